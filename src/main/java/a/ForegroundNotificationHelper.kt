/*
 * Posts a silent, ongoing foreground notification for a service and can cancel the app's
 * notifications. On Android O and later, createForegroundNotification registers a low-importance
 * channel before building. On N and later it attaches a custom layout. It then adds a deep-link
 * click intent and starts the service in the foreground. The builder, the built notification and
 * the post time stay in fields, and the companion's getInstance returns one shared instance.
 */
package a

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.evvara.common.base.BaseApplication
import com.evvara.commonui.utils.UIHelper
import com.hh.uhi.R
import java.util.Locale

class ForegroundNotificationHelper {

    private var notifyUpdateTime = 0L
    /**
     * Assigned in createForegroundNotification before any use, which is why the later `!!`
     * dereferences cannot see null there.
     */
    private var builder: Notification.Builder? = null
    private val channelId = "101"
    private val channelName by lazy { Utils.getApp().getString(R.string.message_notify) }
    val notificationId = 101
    var notification: Notification? = null

    fun createForegroundNotification(service: Service) {
        val notificationManager =
            Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is constructed as IMPORTANCE_HIGH but lowered to IMPORTANCE_LOW before
            // registration, so the registered channel carries LOW.
            val notificationChannel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(false) // 不使用呼吸灯
            notificationChannel.enableVibration(false) // 是否允许震动
            notificationChannel.setSound(null, null) // 静音,无提示音
            notificationChannel.importance = NotificationManager.IMPORTANCE_LOW //通知等级
            notificationManager.createNotificationChannel(notificationChannel) // 创建渠道

            // Both branches set the same extras, icon, priority, ongoing flag and text; only this
            // one binds the channel id, which O and later require.
            Notification.Builder(Utils.getApp(), channelId)
                .setExtras(Bundle().apply { putBoolean("isClear", true) })
                .setSmallIcon(R.mipmap.ic_notify)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true) // 禁止用户清除此通知
                .setContentText(StringUtils.getString(R.string.app_name))
        } else {
            Notification.Builder(Utils.getApp())
                .setExtras(Bundle().apply { putBoolean("isClear", true) })
                .setSmallIcon(R.mipmap.ic_notify)
                .setPriority(Notification.PRIORITY_LOW)
                .setOngoing(true) // 禁止用户清除此通知
                .setContentText(StringUtils.getString(R.string.app_name))
        }
        // setCustomContentView exists only from API 24, so older devices keep the standard layout
        // with the app name as text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder!!.setCustomContentView(createRemoteView())
        }
        // The built notification is kept in the public field so callers can reuse it after the
        // service is started.
        val builtNotification = builder!!.setContentIntent(getClickPendingIntent(Utils.getApp())).build()
        notification = builtNotification
        // The same id 101 is used on every call, so a repeat call replaces the earlier
        // notification instead of adding another.
        service.startForeground(notificationId, builtNotification)
        notifyUpdateTime = System.currentTimeMillis()
    }

    // 创建自定义的view
    private fun createRemoteView(): RemoteViews {
        val remoteView = RemoteViews(
            BaseApplication.getContext().packageName, R.layout.step_notify_layout
        )
        // The ROM name is lowercased before matching. Huawei or Honor gets 16/12/16/12 dp padding.
        // Xiaomi gets 16/6/16/6 dp, and every other ROM gets 16/12/16/12 dp.
        when (RomUtils.getRomInfo().name.lowercase(Locale.getDefault())) {
            "huawei", "honor" -> {
                remoteView.setViewPadding(
                    R.id.rl_step_notify_root,
                    UIHelper.dp2px(16F), UIHelper.dp2px(12F), UIHelper.dp2px(16F), UIHelper.dp2px(12F)
                )
            }

            else -> {
                // 小米系统顶部自带留白，上下内边距比其他系统小
                val top = if (RomUtils.isXiaomi()) UIHelper.dp2px(6F) else UIHelper.dp2px(12F)
                remoteView.setViewPadding(
                    R.id.rl_step_notify_root, UIHelper.dp2px(16F), top, UIHelper.dp2px(16F), top
                )
            }
        }
        return remoteView
    }

    private fun getClickPendingIntent(context: Context): PendingIntent {
        val clickIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/def")
        )
        clickIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // Request code 0 with FLAG_IMMUTABLE yields one immutable intent that opens whichever
        // activity handles the deep-link URI.
        return PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun cancelNotification() {
        val manager =
            Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only id 101.
        manager.cancelAll()

    }

    companion object {
        /**
         * The holder object is initialized on first access, so the instance is created lazily on
         * the first getInstance call.
         */
        private object SingletonHolder {
            private val instance = ForegroundNotificationHelper()

            fun getInstance() = instance
        }

        fun getInstance() = SingletonHolder.getInstance()
    }
}
