/*
 * SportMusicDialog is the shared shell. onCreateView inflates one layout, gives the list a
 * vertical layout manager and then calls the subclass's load, so load can use binding but runs
 * before the view is returned. Each subclass supplies a row binder to RowAdapter. Dismissing any
 * of these dialogs also finishes the activity that hosts it. AlbumListDialog fills the shell with
 * the server's album list.
 */
package com.evvara.feature.sport.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ca.GC
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.DialogSportAlbumBinding
import com.hh.hre.rht.databinding.ItemSportAlbumBinding

/** Base of the sport music dialogs: a title, a cover and a list; closing it closes its host screen. */
abstract class SportMusicDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: DialogSportAlbumBinding
    /**
     * Created lazily on first use and scoped to this fragment by ViewModelProvider(this); here it
     * is only used to run launchOnlyResult requests.
     */
    protected val vm by lazy { ViewModelProvider(this).get(BaseViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSportAlbumBinding.inflate(inflater, container, false)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        // load runs after the layout manager is set, so a subclass can attach its adapter straight
        // away.
        load()
        return binding.root
    }

    abstract fun load()

    /**
     * Every way of closing the dialog (back, outside tap, dismiss) ends here; activity is null
     * once the fragment is detached, and then nothing is finished.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    /** A list row: cover, name and a second line. */
    class RowAdapter<T>(private val bind: (ItemSportAlbumBinding, T) -> Unit) :
        BaseAdapter<T, ItemSportAlbumBinding>(ItemSportAlbumBinding::inflate) {
        /**
         * Each row is handed to the lambda given by the subclass, together with its view binding.
         */
        override fun convert(holder: BaseViewHolder<ItemSportAlbumBinding>, item: T) = bind(holder.binding, item)
    }
}

/** The sport music albums from the server; a tap opens that album. */
class AlbumListDialog : SportMusicDialog() {
    override fun load() {
        binding.tvTitle.setText(R.string.sport_music_albums)
        val adapter = RowAdapter<BasicResponse.SportAlbum> { b, album ->
            ImageUtil.loadImage(b.ivCover, album.cover)
            b.tvName.text = album.name
            b.tvSource.text = getString(R.string.sport_music_count, album.count)
        }
        // The listener is set before any data arrives, but it reads adapter.data at tap time, so
        // it always uses the current list.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), GC::class.java).putExtra("albumId", adapter.data[position].id))
        }
        binding.rvList.adapter = adapter
        // The list is filled only on success; no error block is given.
        vm.launchOnlyResult({ RetrofitManager.instance.apiSport().musicAlbums() }, { adapter.setList(it) }, isShowDialog = false)
    }
}
