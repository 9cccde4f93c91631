/*
 * Keeps the user's name and content pairs under KEY and the content last sent under KEY_SHOWN. The
 * menu adds an entry through a two-field dialog and saves the whole list. Tapping an entry while a
 * device is connected encodes its content as a SIZE by SIZE QR bitmap, passes it to
 * startSendNucleicAcidCode, records it as shown and redraws the list so the mark moves.
 */
package ci

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import android.widget.LinearLayout
import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.CacheManager
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.ServiceManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityQrListBinding
import com.hh.hre.che.databinding.ItemContactBinding

/** The user's QR codes (payment, social, business card); a tap shows one on the watch (route /devicePage/qrList). */
class QrListActivity : BaseActivity<BaseViewModel, ActivityQrListBinding>() {
    /**
     * Reuses the contact row: name, content and the checkbox as the shown mark.
     */
    private val adapter = object : BaseAdapter<QrCode, ItemContactBinding>(ItemContactBinding::inflate) {
        override fun convert(holder: BaseViewHolder<ItemContactBinding>, item: QrCode) {
            holder.binding.tvName.text = item.name
            holder.binding.tvNumber.text = item.content
            // Compared by content, so entries with the same content are all marked.
            holder.binding.cbSelect.isChecked = item.content == CacheManager.getString(KEY_SHOWN)
            holder.binding.root.setOnClickListener { send(item) }
        }
    }

    override fun initViews() {
        mBinding.mTopBar.setMenuText(getString(R.string.qr_add))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = add()
        })
        mBinding.rvQr.adapter = adapter
        // Loaded once when the screen opens; later changes go through the adapter and are saved
        // from it.
        adapter.setList(CacheManager.getList(KEY, QrCode::class.java))
    }

    private fun add() {
        val name = EditText(context).apply { setHint(R.string.qr_name) }
        val content = EditText(context).apply { setHint(R.string.qr_content) }
        val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(name); addView(content) }
        AlertDialog.Builder(context).setTitle(R.string.qr_add).setView(box)
            .setNegativeButton(R.string.clock_cancel, null)
            .setPositiveButton(R.string.clock_ok) { _, _ ->
                val code = QrCode(name.text.toString().trim(), content.text.toString().trim())
                // Text is trimmed first, so a blank name or content is rejected; the dialog closes
                // either way.
                if (code.name.isEmpty() || code.content.isEmpty()) return@setPositiveButton ToastUtils.showToast(getString(R.string.qr_empty))
                adapter.addData(code)
                // The whole list is stored again after each add; duplicates are kept.
                CacheManager.saveData(KEY, adapter.data)
            }.show()
    }

    /** Draws the code and pushes it to the watch through the image transfer. */
    private fun send(code: QrCode) {
        val service = ServiceManager.getDeviceService()
        if (!service.isConnected) return ToastUtils.showToast(getString(R.string.tip18))
        // The matrix already spans SIZE by SIZE, with the code scaled and centred inside its quiet
        // margin.
        val matrix = QRCodeWriter().encode(code.content, BarcodeFormat.QR_CODE, SIZE, SIZE)
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        // Set modules are black and the rest white, one pixel at a time: 240 × 240 gives 57,600
        // calls.
        for (x in 0 until SIZE) for (y in 0 until SIZE) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        service.startSendNucleicAcidCode(bitmap)
        // Recorded as shown as soon as startSendNucleicAcidCode returns.
        CacheManager.saveString(KEY_SHOWN, code.content)
        // All rows are redrawn so the old mark clears and the new one appears.
        adapter.notifyDataSetChanged()
        ToastUtils.showToast(getString(R.string.qr_sent))
    }

    /**
     * Equal when both name and content match.
     */
    data class QrCode(val name: String, val content: String)

    private companion object {
        const val KEY = "watch_qr_list"
        const val KEY_SHOWN = "watch_qr_shown"
        /**
         * Width and height, in pixels, of both the matrix and the bitmap.
         */
        const val SIZE = 240
    }
}
