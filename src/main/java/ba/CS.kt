/*
 * Runs a bound foreground service that records one workout at a time. Clients drive it through the
 * ISportInterface binder: it restores or creates a SportData record, then feeds it from a
 * step-counter sensor, a continuous location source and a one-second ticker on its own
 * HandlerThread. Each tick passes the latest location and step count to SportDataProcessor, pushes
 * the data to the registered ISportListener and refreshes a custom notification. Pause and
 * continue can come from the binder or from the notification button through a broadcast, and both
 * flip the shared isRunning flag. stopSport finalises the record, and onUnbind tears everything
 * down.
 */
package ba

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.PowerManager
import android.os.RemoteException
import android.os.SystemClock
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.evvara.common.base.BaseApplication
import com.evvara.common.base.BaseCallback
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.UIHelper
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData
import com.evvara.commponent.module.sport.LocationEntity
import com.evvara.module.step.ISportInterface
import com.evvara.module.step.ISportListener
import com.evvara.module.step.ISportStatusListener
import com.hhh.lhe.ehp.R

import y.CoordinateConverter
import y.LI
import y.LJ
import y.LK

class CS : Service() {
    private var notificationManager: NotificationManager? = null
    private var remoteView: RemoteViews? = null
    /**
     * The same id is used for startForeground and for every later notify, so updates replace the
     * foreground notification instead of adding new ones.
     */
    private val notifyId = 1000

    private val channelId = "sportChannelId"
    private val channelName = "sport_channel_name"

    /**
     * Action string shared by the button's PendingIntent in createRemoteView and the IntentFilter
     * in initNotification; the two must match for the button to reach receiveBroadcast.
     */
    private val pauseOrContinueClick = "pauseOrContinueClick"

    private var notificationBuild: Notification.Builder? = null
    private var notification: Notification? = null
    private var notifyUpdateTime = 0L
    /**
     * Built lazily on first use with onceLocation set to false, so it keeps delivering fixes to
     * mListener until stopLocation is called.
     */
    private val mLocationManager: LK by lazy {
        LK.Builder().apply { onceLocation = false }.build()
    }
    private var mSensorManager: SensorManager? = null
    /**
     * Replaced with a fresh instance each time startStepDetector succeeds in finding a sensor, so
     * other code must read currentStep from this field rather than keep an older reference.
     */
    private var mStepCounter = StepCounter()
    private var mSportStatusListener: ISportStatusListener? = null
    private var mSportListener: ISportListener? = null
    private lateinit var mHandler: Handler
    private lateinit var mHandlerThread: HandlerThread
    private var mTicker: TickerRunnable? = null

    /**
     * Written by binder threads, the broadcast receiver and the pause and continue paths, and read
     * by the ticker on the handler thread, hence volatile.
     */
    @Volatile
    private var isRunning = false

    /**
     * Set once a valid stop or an unbind has happened, so a repeated stopSport call returns
     * without processing the record twice.
     */
    @Volatile
    private var isFinish = false
    private var mSportData = SportData()
    private var mLocationEntity: LocationEntity? = null


    companion object {
        private const val TAG = "CS";
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i(TAG, "onCreate")
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Every tick of the sport timer runs on this background looper, not on the main thread.
        mHandlerThread = HandlerThread("count_sport")
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)
        mSportData = SportData()
    }

    /**
     * Synchronized on the service, the same lock the ticker and stopSport hold while they change
     * mSportData.
     */
    @Synchronized
    private fun initNotification() {
        val resultIntent = Intent(Intent.ACTION_VIEW, Uri.parse("evvara://sample.example/def"))
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT)
        val resultPendingIntent =
            PendingIntent.getActivity(this, 100, resultIntent, PendingIntent.FLAG_IMMUTABLE)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createRemoteView()
        val mIntentFilter = IntentFilter().apply {
            addAction(pauseOrContinueClick)
        }
        // Registered only here, so the notification button works only after forceForeground has
        // called this method; onUnbind unregisters the same receiver.
        registerReceiver(receiveBroadcast, mIntentFilter)
        updateRemoteView()
        notifyUpdateTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with high importance but lowered to low, with lights,
            // vibration and sound off, before it is registered, so the system stores it as a quiet
            // channel.
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.importance = NotificationManager.IMPORTANCE_LOW
            notificationManager?.createNotificationChannel(channel)
            notificationBuild = Notification.Builder(this, channelId).setSmallIcon(R.mipmap.ic_notify).setCustomContentView(remoteView)
                .setPriority(Notification.PRIORITY_LOW).setContentText(getString(R.string.content_notification_bar))
                .setContentTitle(getString(R.string.title_notification_bar))
        } else {
            notificationBuild = Notification.Builder(Utils.getApp()).setSmallIcon(R.mipmap.ic_notify).setContent(remoteView)
                .setPriority(Notification.PRIORITY_LOW).setContentText(getString(R.string.content_notification_bar))
                .setContentTitle(getString(R.string.title_notification_bar))
        }

        // The content intent opens the app through an implicit VIEW intent; startForeground then
        // promotes the service with this notification.
        notification = notificationBuild!!.setContentIntent(resultPendingIntent).build()
        startForeground(notifyId, notification)
    }

    private fun createRemoteView() {
        remoteView = null
        // RomUtils reports the device ROM name, and two specific ROM names get their own layout
        // with 12 dp vertical padding. Every other ROM uses the default layout with 6 dp of
        // vertical padding on one ROM family and 12 dp elsewhere.
        if (RomUtils.getRomInfo().name.lowercase() == "huawei" || RomUtils.getRomInfo().name.lowercase() == "honor") {
            remoteView = RemoteViews(packageName, R.layout.layout_notification_hw_view)
            remoteView?.setViewPadding(R.id.rl_step_notify_root, UIHelper.dp2px(16f), UIHelper.dp2px(12f), UIHelper.dp2px(16f), UIHelper.dp2px(12f))
        } else {
            remoteView = RemoteViews(packageName, R.layout.layout_notification_view)
            val newHeight = if (RomUtils.isXiaomi()) UIHelper.dp2px(6f) else UIHelper.dp2px(12f)
            remoteView?.setViewPadding(R.id.rl_step_notify_root, UIHelper.dp2px(16f), newHeight, UIHelper.dp2px(16f), newHeight)
        }

        // Unit setting 1 shows kilometres; any other value shows miles, as Km2Mile converts.
        remoteView?.setTextViewText(R.id.distance_unit, getString(if (UserDao.getUnit() == 1) R.string.unit_gongli else R.string.mile));
        // An implicit broadcast carrying only the action; receiveBroadcast decides from isRunning
        // whether it means pause or continue.
        val pauseOrContinue =
            PendingIntent.getBroadcast(this, 0, Intent(pauseOrContinueClick), PendingIntent.FLAG_IMMUTABLE)
        remoteView?.setOnClickPendingIntent(R.id.btn, pauseOrContinue)
    }

    private fun updateNotification() {
        val pm = BaseApplication.getContext().getSystemService(POWER_SERVICE) as PowerManager
        val mWakeLock: PowerManager.WakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "MyApp::MyWakelockTag"
        )
        // The 10 ms timeout bounds the lock even if release below is never reached; not reference
        // counted, so releasing it after the timeout has passed does not throw.
        mWakeLock.setReferenceCounted(false)
        mWakeLock.acquire(10)
        // The views are rebuilt only after a gap of more than 60 s since the last refresh. For
        // example, if the last update was 65 s ago the views are recreated; during normal
        // one-second ticks updateRemoteView keeps resetting notifyUpdateTime, so this branch is
        // skipped.
        if (System.currentTimeMillis() - notifyUpdateTime > 60 * 1000) {
            createRemoteView()
            notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuild!!.setCustomContentView(remoteView).build()
            } else {
                notificationBuild!!.setContent(remoteView).build()
            }
        }
        updateRemoteView()
        // The rebuilt Notification keeps its reference to remoteView, so this notify shows the
        // texts just set by updateRemoteView.
        notificationManager?.notify(notifyId, notification)

        mWakeLock.release()
    }

    private fun updateRemoteView() {
        // Distance is stored in metres and divided by 1000 before conversion. For example, 2500
        // becomes 2.5, passes through Km2Mile for the user's unit and is shown with two decimals.
        remoteView?.setTextViewText(
            R.id.distance,
            NumberUtils.formatNumberToStr(UnitConvertUtils.Km2Mile(mSportData.distance / 1000f), 2)
        )
        remoteView?.setTextViewText(R.id.duration, CommonUtil.convertSecond(mSportData.duration))
        remoteView?.setTextViewText(R.id.kcal, NumberUtils.formatNumberToStr(mSportData.kcal, 2))
        notifyUpdateTime = System.currentTimeMillis()
    }

    override fun onBind(intent: Intent): IBinder {
        LogUtils.i(TAG, "onBind");
        return mIBinder.asBinder()
    }

    override fun onUnbind(intent: Intent): Boolean {
        LogUtils.i(TAG, "onUnbind");
        // Teardown order: stop the step listener and location, clear pending ticks, quit the
        // handler thread, then drop the listeners and mark the session finished.
        SportWakeLock.getLock(this).release();
        mStepCounter.resetData()
        mSensorManager?.unregisterListener(mStepCounter)
        mLocationManager.stopLocation()
        mLocationManager.removeListener(mListener)
        mHandler.removeCallbacksAndMessages(null)
        // After quitSafely this handler thread cannot run new work; onCreate is the only place
        // that creates a new thread.
        mHandlerThread.quitSafely()
        mSportStatusListener = null
        mSportListener = null
        isRunning = false
        isFinish = true
        unregisterReceiver(receiveBroadcast)
        return super.onUnbind(intent)
    }


    private val receiveBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Toggles: a running session is paused and a paused one is continued, so each tap
            // flips the state.
            if (intent.action == pauseOrContinueClick) {
                if (isRunning) {
                    onPauseSport()
                } else {
                    onContinueSport()
                }
            }
        }
    }

    override fun onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        cleanNotification()
        super.onDestroy()
    }

    @Synchronized
    private fun cleanNotification() {
        // Passing true also removes the foreground notification.
        stopForeground(true)
    }

    private val mIBinder: ISportInterface.Stub = object : ISportInterface.Stub() {
        override fun startStep(type: Int, timeStamp: Long) {
            // Both start calls are ignored while a session is running, so a second start cannot
            // replace mSportData or restart the sensors.
            if (isRunning) return
            judgeSportData(type, timeStamp)
        }


        override fun continueSport() {
            onContinueSport()
        }

        override fun pauseSport() {
            onPauseSport()
        }

        override fun startLocation(type: Int, timeStamp: Long) {
            if (isRunning) return
            judgeSportData(type, timeStamp)
        }

        override fun forceForeground() {
            // Starts the service as a foreground service and then calls startForeground through
            // initNotification in the same call, as Android requires after startForegroundService.
            ContextCompat.startForegroundService(this@CS, Intent(this@CS, CS::class.java))
            initNotification()
        }

        override fun stopSport() {
            if (isFinish) return
            // Stopping first marks the session not running, so the ticker stops adding data before
            // the record is finalised.
            this@CS.isRunning = false
            mStepCounter.isRunning = isRunning
            val minDistance: Int = when (mSportData.type) {
                258 -> {
                    300//m
                }

                else -> {
                    100//m
                }
            }
            // Example: a session of type 258 with 250 m is below 300 m, so onUnreasonableData is
            // sent; any other type with 250 m is above 100 m and is finalised.
            if (mSportData.distance > minDistance) {//大于标准距离才认为有效
                isFinish = true;
                try {
                    // Held on the service lock so that a ticker running at the same moment cannot
                    // change mSportData during the finishing steps, which run in this order before
                    // the record is written with replaceSportData.
                    synchronized(this@CS) {
                        SportDataProcessor.finishSportOperation(mSportData)
                        SportDataProcessor.dealKmPaceLocation(mSportData)
                        SportDataProcessor.finishSportData(mSportData, mLocationEntity, mStepCounter.currentStep)
                        HiDataManager.replaceSportData(mSportData)
                    }
                    mSportStatusListener?.onFinishData(mSportData)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    LogUtils.e(TAG, "onFinishData RemoteException: " + e.message)
                }
            } else {
                try {
                    mSportStatusListener?.onUnreasonableData()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    LogUtils.e(TAG, "onUnreasonableData RemoteException: " + e.message)
                }
            }
        }

        override fun stopUnreasonableSport() {
            // Removes the current record from storage, so a client can discard a session after it
            // has been told the data is unreasonable.
            HiDataManager.deleteSportData(arrayListOf(mSportData))
        }

        override fun registerSport(listener: ISportListener) {
            mSportListener = listener
        }

        override fun registerSportStatus(listener: ISportStatusListener) {
            mSportStatusListener = listener
            try {
                // The listener is told right away that the service exists; a RemoteException from
                // a dead client is only printed.
                mSportStatusListener!!.onSportCreate()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onReceiveHeart(heart: Int) {
            SportDataProcessor.dealSportHeart(heart, mSportData)
        }

        override fun onBindDeviceMac(mac: String) {
            mSportData.getOtherEntity().bindDeviceMac = mac
            // Binding a device clears any earlier disconnect time; onRecordDisConnectTime sets it
            // again when a disconnect is reported.
            mSportData.getOtherEntity().unBindDeviceTime = 0
        }

        override fun onRecordDisConnectTime(timeStamp: Long) {
            mSportData.getOtherEntity().unBindDeviceTime = timeStamp
        }

        override fun getSportData(): SportData {
            return mSportData
        }

        override fun isRunning(): Boolean {
            return this@CS.isRunning
        }
    }

    private val mListener = LI { location: LJ ->
        LogUtils.e(TAG, "LI = $location");
        // The fix is converted from WGS-84 to GCJ-02 coordinates, and the two results are passed
        // to LocationEntity in swapped order. Time is divided by 1000, the same scale startTime
        // uses, and missing speed, altitude or accuracy fall back to 0.
        val ds = CoordinateConverter.wgs84ToGcj02(location.lon, location.lat)
        mLocationEntity = LocationEntity(ds[1], ds[0], location.time / 1000, location.speed ?: 0f, NumberUtils.formatNumber(location.altitude ?: 0.0, 1), location.accuracy ?: 0f)
    }

    private fun startStepDetector() {
        val countSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // Without a step-counter sensor the method returns early; the previous StepCounter stays
        // in place and location and the timer still start.
        if (null == countSensor) {
            LogUtils.e(TAG, "startStepDetector countSensor is null")
            return
        }
        mSensorManager!!.unregisterListener(mStepCounter)
        mStepCounter = StepCounter()
        val success = mSensorManager!!.registerListener(
            mStepCounter,
            countSensor,
            SensorManager.SENSOR_DELAY_FASTEST
        )
        // Seeds the new counter with the steps already stored in mSportData, so a restored session
        // continues from its saved count.
        mStepCounter.setCounterStep(mSportData.step)
        LogUtils.i(TAG, "startStepDetector registerListener isSuccess: $success");
    }

    private fun judgeSportData(type: Int, timeStamp: Long) {
        LogUtils.e(TAG, "judgeSportData type = $type ; timeStamp = $timeStamp")
        if (timeStamp > 0) {
            // With a timestamp, it looks for the record of this type whose start and end bounds
            // both equal that timestamp. Only an entry with bit 0x40 set is resumed; otherwise a
            // new record is created.
            HiDataManager.querySportData(SportConfig.Builder(arrayListOf(type), timeStamp, timeStamp).build(), object : BaseCallback<List<SportData>>() {
                override fun callback(code: Int, t: List<SportData>) {
                    // 0x40 marks temporary (unfinished) sport data
                    val currentData = t.firstOrNull { item ->
                        (item.syncState and 0x40) == 64
                    }
                    mSportData = currentData ?: initSportData(type)
                    SportDataProcessor.dealTemporaryData(mSportData)
                    startSport(type)
                    SportDataProcessor.saveTemporaryData(mSportData)
                    mSportStatusListener?.onSportDataCreate(mSportData)
                }
            })
        } else {
            HiDataManager.requestUncompletedData(object : BaseCallback<List<SportData>>() {
                override fun callback(code: Int, t: List<SportData>) {
                    LogUtils.i(TAG, "UncompletedData size = ${t.size}")
                    // Without a timestamp, it resumes the first unfinished record with that
                    // record's own type, or starts a new one with the requested type and saves it
                    // at once as temporary data.
                    if (t.isNotEmpty()) {
                        mSportData = t[0]
                        SportDataProcessor.dealTemporaryData(mSportData)
                        startSport(mSportData.type)
                    } else {
                        // The return value is not needed here because initSportData also assigns
                        // mSportData itself.
                        initSportData(type)
                        startSport(type)
                        SportDataProcessor.saveTemporaryData(mSportData)
                    }
                    mSportStatusListener?.onSportDataCreate(mSportData)
                }
            })
        }
    }


    private fun startSport(type: Int) {//开启定位、步数监听
        SportWakeLock.getLock(this);
        isRunning = true
        isFinish = false
        // The flags are set before the detector and timer start, so the first tick already sees a
        // running session.
        startStepDetector()
        if (type == 257) {//不开启定位
            mLocationManager.stopLocation()
        } else {
            mLocationManager.startLocation(mListener)
        }
        startTimer(object : TickerRunnable(mHandler) { //将方法封装成Runnable传入
            override fun run() {
                super.run()
                synchronized(this@CS) {
                    // While paused the tick still reschedules in TickerRunnable.run but returns
                    // here, so nothing is added, sent or shown until continue.
                    if (!isRunning) return
                    mLocationEntity?.apply {
                        // Example: an accuracy of 8 m gives 1, 25 m gives 0, and 40 m gives -1.
                        mSportData.gpsAccuracy = when {
                            this.accuracy <= 10f -> 1
                            this.accuracy <= 30f -> 0
                            else -> -1
                        }
                    }
                    SportDataProcessor.dealLocationEntity(mLocationEntity, mSportData, mStepCounter.currentStep)
                }
                try {
                    mSportListener?.onSportDataChange(mSportData)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    LogUtils.e(TAG, "startStep RemoteException: " + e.message)
                }
                // Called on every running tick, so the notification texts refresh about once per
                // second.
                updateNotification()
            }
        })
    }

    private fun onPauseSport() {
        isRunning = false
        mStepCounter.isRunning = isRunning;
        SportDataProcessor.dealPauseLocation(mSportData)
        SportDataProcessor.dealPauseOperation(mSportData)
        try {
            mSportStatusListener?.onSportPause()
        } catch (e: RemoteException) {
            e.printStackTrace()
            LogUtils.e(TAG, "pauseSport RemoteException: " + e.message)
        }
        remoteView?.apply {
            // isRunning is already false at this point, so the button always shows the continue
            // icon after a pause.
            this.setImageViewResource(R.id.btn, if (isRunning) R.drawable.ic_sport_pause else R.drawable.ic_sport_continue)
        }
        updateNotification()
    }

    private fun onContinueSport() {
        isRunning = true
        mStepCounter.isRunning = isRunning;
        SportDataProcessor.dealContinueOperation(mSportData)
        try {
            mSportStatusListener?.onSportContinue()
        } catch (e: RemoteException) {
            e.printStackTrace()
            LogUtils.e(TAG, "continueSport RemoteException: " + e.message)
        }
        remoteView?.apply {
            this.setImageViewResource(R.id.btn, if (isRunning) R.drawable.ic_sport_pause else R.drawable.ic_sport_continue)
        }
        // Unlike pause this does not call notify, so the new icon and texts appear on the shade
        // with the next tick's updateNotification.
        updateRemoteView()
    }

    private fun startTimer(runnable: TickerRunnable) {
        // Only one ticker chain may exist: the old runnable is removed before the new one is
        // posted.
        mTicker?.let { mHandler.removeCallbacks(it) }
        mTicker = runnable
        // An uptime of 1000 ms has already passed on a running device, so the first tick runs as
        // soon as the looper reaches it.
        mHandler.postAtTime(runnable, 1000)
    }

    private open class TickerRunnable(private val mHandler: Handler) : Runnable {
        /**
         * Reschedules before the subclass body runs, so the ticker keeps firing while paused; it
         * stops when onUnbind clears the handler's callbacks or a newer ticker replaces it.
         */
        override fun run() {
            val now = SystemClock.uptimeMillis();
            // Aligns the next run to the next whole second of uptime. For example, now 12345 gives
            // 12345 + 655 = 13000, and now exactly 13000 gives 14000.
            val next = now + (1000 - now % 1000);
            mHandler.postAtTime(this, next);
        }
    }

    private fun initSportData(type: Int): SportData {
        mSportData = SportData().apply {
            // Start time is stored in seconds, and the uid falls back to 0 when no user is stored.
            // The record is marked as coming from the phone itself with sourceType 1.
            startTime = System.currentTimeMillis() / 1000
            uid = UserDao.getUser()?.uid ?: 0
            this.mac = "Phone"
            this.otherEntity.name = "Phone"
            this.otherEntity.sourceType = 1
            this.type = type
        }
        return mSportData
    }
}
