/*
 * load sets up the rows first and then fetches the album by albumId. The header, the list and the
 * tap handler are all set in the success block, so rows only become tappable once the album has
 * arrived, and a tap always indexes into that same album.musics list.
 */
package com.evvara.feature.sport.dialog

import android.content.Intent
import android.view.View
import ca.GD
import com.evvara.common.network.RetrofitManager
import com.evvara.common.storage.SportMusicManager
import com.evvara.commonui.utils.ImageUtil
import com.evvara.module.play.MusicPlayManager
import com.evvara.module.play.models.MusicEntity

/** One sport music album's tracks; a tap remembers the album, plays the album from that track and opens the player. */
class AlbumDetailsDialog : SportMusicDialog() {
    /**
     * Must be set before the view is created: onCreateView calls load, which reads it at once; the
     * default 0 is sent as is.
     */
    var albumId = 0L

    override fun load() {
        val adapter = RowAdapter<MusicEntity> { b, music ->
            ImageUtil.loadImage(b.ivCover, music.imgUrl)
            b.tvName.text = music.name
            b.tvSource.text = music.source
        }
        binding.rvList.adapter = adapter
        vm.launchOnlyResult({ RetrofitManager.instance.apiSport().musicAlbum(albumId) }, { album ->
            binding.tvTitle.text = album.name
            binding.ivCover.visibility = View.VISIBLE
            ImageUtil.loadImage(binding.ivCover, album.cover)
            adapter.setList(album.musics)
            // position indexes album.musics, the same list given to setList above, so the row and
            // the track match.
            adapter.setOnItemClickListener { _, _, position ->
                val music = album.musics[position]
                // Album id and cover are saved before playback starts; a null cover is stored as
                // an empty string.
                SportMusicManager.saveAlbumId(albumId)
                SportMusicManager.saveAlbumCover(album.cover ?: "")
                MusicPlayManager.startPlay(album.musics, music.musicId, albumId)
                // GD receives the tapped musicId, albumId and the whole track list;
                // putParcelableArrayListExtra needs album.musics to be an ArrayList of Parcelable
                // items.
                startActivity(Intent(requireContext(), GD::class.java).putExtra("musicId", music.musicId)
                    .putExtra("albumId", albumId).putParcelableArrayListExtra("musicList", album.musics))
            }
        }, isShowDialog = false)
    }
}
