/*
 * Downloads a friend's avatar on the IO pool, scales it and prepends the slot key and message
 * keys, then hands the file to FileTransfer on the UI thread. A missing URL, a failed download or
 * a busy watch ends the push with at most a log line.
 */
package com.evvara.module.device.work.friends

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ThreadUtils
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.friend.FriendUserAllDataBean
import com.evvara.commponent.ServiceManager
import com.evvara.module.device.work.nucleicAcid.NucleicAcidHandler
import com.evvara.module.device.work.transfer.FileTransfer
import java.net.URL

/**
 * Puts a family member's picture on the watch: [slot key][n][n message keys] then the avatar as
 * 120x120 RGB565, sent as a friend-image file.
 */
class FriendImagePushBiz private constructor() {

    fun startPush(friend: FriendUserAllDataBean, key: Int, msgKeys: List<Int>) {
        val url = friend.friendUserBasicData?.userAvatar ?: return
        // The address is read now, so the file goes to the watch that was current when the push
        // was asked for.
        val mac = ServiceManager.getDeviceService().currentDeviceMac
        ThreadUtils.getIoPool().execute {
            val avatar = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            if (avatar == null) {
                LogUtils.w(TAG, "no avatar for ${friend.userId}")
                return@execute
            }
            // Key 3 with message keys 5 and 9 gives 03 02 05 09, then 120 x 120 x 2 = 28,800
            // picture bytes.
            val head = byteArrayOf(key.toByte(), msgKeys.size.toByte()) + ByteArray(msgKeys.size) { msgKeys[it].toByte() }
            val file = head + NucleicAcidHandler.rgb565(Bitmap.createScaledBitmap(avatar, SIZE, SIZE, true))
            ThreadUtils.runOnUiThread {
                val started = FileTransfer.start(mac, FileTransfer.KIND_FRIEND_IMAGE, file, object : FileTransfer.Listener {
                    override fun onProgress(progress: Int) {}

                    override fun onEnd(code: Int) = LogUtils.i(TAG, "friend ${friend.userId} picture: $code")
                })
                if (!started) LogUtils.w(TAG, "watch busy or gone, picture of ${friend.userId} not sent")
            }
        }
    }

    companion object {
        private const val TAG = "FriendImagePushBiz"
        private const val SIZE = 120
        private val holder by lazy { FriendImagePushBiz() }

        @JvmStatic
        fun getInstance() = holder
    }
}
