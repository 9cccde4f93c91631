/*
 * Runs the live workout screen against the bound tracking service CS. Once bound, the connection
 * registers a data listener and a status listener, then starts step tracking for type 257 or
 * location tracking for any other type, using the timeStamp extra. Service callbacks update the
 * figures through show, which also extends the map line from SportDataProcessor.track, and
 * heart-rate events from EventBus are passed into the service. Buttons only send requests, and the
 * screen changes when the matching status callback comes back. A finish callback uploads the data
 * and closes the screen.
 */
package bz

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import ba.CS
import ba.SportDataProcessor
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.dialog.CommonBottomTipDialog
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.UIHelper
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.SportData
import com.evvara.module.step.ISportInterface
import com.evvara.module.step.ISportListener
import com.evvara.module.step.ISportStatusListener
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ActivitySportBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The live workout screen (extras type, param_1, timeStamp): binds the tracking service [CS], hands it the watch's real-time heart rate and shows its figures and track; pause, continue, lock, long-press stop. */
open class SportActivity : BaseActivity<NoViewModel, ActivitySportBinding>() {
    /**
     * Null until the service connects and again after it disconnects, so each call goes through ?.
     * and is dropped in those gaps.
     */
    private var sport: ISportInterface? = null
    /**
     * Read from the intent on each access; 256 when the extra is absent.
     */
    private val type get() = intent.getIntExtra("type", 256)
    private var mapView: TextureMapView? = null
    /**
     * Set only when a map exists; showTrack returns early while it is null.
     */
    private var line: Polyline? = null
    /**
     * The fixes already drawn, so their count tells showTrack how many new ones the service's
     * track holds.
     */
    private val points = ArrayList<LatLng>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val s = ISportInterface.Stub.asInterface(binder)
            sport = s
            // The listeners are registered before tracking starts, so callbacks from the start of
            // the workout reach this screen.
            s.registerSport(dataListener)
            s.registerSportStatus(statusListener)
            s.forceForeground()
            // 0 when the extra is absent; it is passed to the service along with the type.
            val ts = intent.getLongExtra("timeStamp", 0L)
            if (type == 257) s.startStep(type, ts) else s.startLocation(type, ts)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            sport = null
        }
    }

    private val dataListener = object : ISportListener.Stub() {
        // Binder callbacks may run off the main thread, so each listener hops to the UI thread
        // before touching views.
        override fun onSportDataChange(data: SportData) = runOnUiThread { show(data) }
    }

    private val statusListener = object : ISportStatusListener.Stub() {
        override fun onSportCreate() {}
        override fun onSportDataCreate(data: SportData) = runOnUiThread { show(data) }
        override fun onSportPause() = runOnUiThread { showPaused(true) }
        override fun onSportContinue() = runOnUiThread { showPaused(false) }
        override fun onFinishData(data: SportData) = runOnUiThread {
            SportDataProcessor.upload(data)
            // LiveData.value may only be set on the main thread, which runOnUiThread also ensures
            // here.
            GlobalLiveDataManager.getInstance().motionRecordLiveData.value = data.type
            finish()
        }

        override fun onUnreasonableData() = runOnUiThread { showUnreasonable() }
    }

    /** Outdoor sports get a map with the track line (indoor run has no location). */
    override fun initViews(savedInstanceState: Bundle?) {
        // The map view gets onCreate with the saved state, and the green line is added once here
        // and reused by showTrack; type 257 gets no map, so mapView and line stay null.
        if (type != 257) mapView = TextureMapView(this).also {
            mBinding.flMapContainer.addView(it)
            it.onCreate(savedInstanceState)
            line = it.map.addPolyline(PolylineOptions().width(12f).color(Color.GREEN))
        }
        super.initViews(savedInstanceState)
    }

    override fun initViews() {
        UIHelper.setViewSize(mBinding.statusBarLayout.statusBar, ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.getStatusBarHeight())
        val indoor = type == 257
        mBinding.indoorRunBg.visibility = if (indoor) View.VISIBLE else View.GONE
        mBinding.indoorRunDesc.visibility = mBinding.indoorRunBg.visibility
        mBinding.gpsLayout.visibility = if (indoor) View.GONE else View.VISIBLE
        // One label serves both distance fields: the kilometre string when getUnit returns 1, the
        // mile string otherwise.
        val unit = getString(if (UnitConvertUtils.getUnit() == 1) R.string.unit_gongli else R.string.mile)
        mBinding.topUnitTv.text = unit
        mBinding.distanceBottomUnit.text = unit
        // Pause and continue only ask the service; the buttons swap when onSportPause or
        // onSportContinue comes back.
        mBinding.ivPause.setOnClickListener { sport?.pauseSport() }
        mBinding.ivContinue.setOnClickListener { sport?.continueSport() }
        // Returning true consumes the long press; a plain tap does nothing.
        mBinding.ivStop.setOnLongClickListener { sport?.stopSport(); true }
        mBinding.ivLock.setOnClickListener { setLocked(true) }
        mBinding.unlockLayout.setOnLongClickListener { setLocked(false); true }
        mBinding.ivSheetFlag.setOnClickListener {
            // Swaps between the full data layout and the folded one, whichever is showing.
            val fold = mBinding.dataLayout.visibility == View.VISIBLE
            mBinding.dataLayout.visibility = if (fold) View.GONE else View.VISIBLE
            mBinding.foldDataLayout.visibility = if (fold) View.VISIBLE else View.GONE
        }
        // The screen starts in the running state until the service reports a pause.
        showPaused(false)
        // BIND_AUTO_CREATE creates the service if needed; setup continues in onServiceConnected.
        bindService(Intent(this, CS::class.java), connection, BIND_AUTO_CREATE)
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    /** The watch's real-time heart rate joins the workout. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealTimeHeart(data: HealthData) {
        // A heart rate that arrives before the service connects is dropped.
        sport?.onReceiveHeart(data.value)
    }

    private fun show(d: SportData) {
        // km holds what Km2Mile returns for the distance in kilometres: 2500 m gives 2.5 when no
        // conversion applies, and both distance fields show it.
        val km = UnitConvertUtils.Km2Mile(d.distance / 1000f)
        mBinding.topTv.text = NumberUtils.formatNumberToStr(km, 2)
        mBinding.distanceBottom.text = mBinding.topTv.text
        mBinding.durationBottom.text = CommonUtil.convertSecond(d.duration)
        mBinding.data1Tv.text = mBinding.durationBottom.text
        // Seconds per distance unit, and 0 when there is no distance yet: with km 2.5 and duration
        // 900, pace is 360, shown as 6'00"; speed on the next lines is 2.5 * 3600 / 900 = 10.00.
        val pace = if (km > 0) (d.duration / km).toInt() else 0
        mBinding.data2Tv.text = String.format("%d'%02d\"", pace / 60, pace % 60)
        mBinding.data3Tv.text = NumberUtils.formatNumberToStr(if (d.duration > 0) km * 3600 / d.duration else 0f, 2)
        mBinding.data4Tv.text = NumberUtils.formatNumberToStr(d.kcal, 1)
        mBinding.data5Tv.text = d.step.toString()
        mBinding.data6Tv.text = if (d.avgHeart > 0) d.avgHeart.toString() else "--"
        // The image level is the accuracy shifted by one, so accuracy 0 selects level 1.
        mBinding.gpsStatus.setImageLevel(d.gpsAccuracy + 1)
        showTrack()
    }

    /** Extends the line with the fixes the service added to its track since the last tick. */
    private fun showTrack() {
        val track = SportDataProcessor.track
        // A track shorter than what is drawn means a new one began, so the mirror is cleared and
        // rebuilt from the start.
        if (track.size < points.size) points.clear()
        if (line == null || track.size == points.size) return
        // Only the new fixes are copied: with 3 drawn and 5 in the track, indices 3 and 4 are
        // added.
        while (points.size < track.size) track[points.size].let { points.add(LatLng(it.lat, it.lon)) }
        line?.points = points
        // points cannot be empty here, because the loop ran at least once.
        mapView?.map?.moveCamera(CameraUpdateFactory.newLatLngZoom(points.last(), 17f))
    }

    private fun showPaused(paused: Boolean) {
        mBinding.ivPause.visibility = if (paused) View.GONE else View.VISIBLE
        mBinding.ivContinue.visibility = if (paused) View.VISIBLE else View.GONE
        mBinding.ivStop.visibility = mBinding.ivContinue.visibility
    }

    private fun setLocked(locked: Boolean) {
        // Locked hides the pause and continue controls and the lock button and shows the cover,
        // whose long press reverses it.
        mBinding.pauseContinueLayout.visibility = if (locked) View.GONE else View.VISIBLE
        mBinding.ivLock.visibility = mBinding.pauseContinueLayout.visibility
        mBinding.unlockLayout.visibility = if (locked) View.VISIBLE else View.GONE
    }

    /** Too short to keep: discard it and leave, or carry on. */
    private fun showUnreasonable() {
        val dialog = CommonBottomTipDialog(this, getString(R.string.tip144), getString(R.string.sport_unreasonable_tip),
            arrayOf(getString(R.string.string_continue), getString(R.string.sport_end)))
        dialog.setCallBack(object : CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
            override fun onSuccess() {
                sport?.stopUnreasonableSport()
                finish()
            }

            override fun onFail() {
                sport?.continueSport()
            }
        })
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = moveTaskToBack(true).let { }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        EventBus.getDefault().unregister(this)
        // unbindService throws if the service was never bound, so the failure is swallowed.
        runCatching { unbindService(connection) }
    }
}
