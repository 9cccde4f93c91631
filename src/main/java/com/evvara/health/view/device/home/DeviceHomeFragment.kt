/*
 * Runs the device tab around a single current watch from DeviceDao. refresh rebuilds the watch
 * row, the feature grid, the dial strip and all setup rows from stored data and the device
 * service's link state. A listener registered in initData and removed in onDestroyView calls
 * refresh on every state or battery event; on a new connection it also stores the watch and
 * reloads the account's watch list from the server. onResume refreshes again and reloads the
 * installed dials. Feature taps require a link and dispatch by function code to an action, a
 * dialog or a screen.
 */
package com.evvara.health.view.device.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import c.NotifyView
import cc.GK
import cc.GP
import cc.GQ
import ce.GM
import cf.GO
import ch.GZ
import ci.HP
import ci.HQ
import cj.HF
import cd.ConnectActivity
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.device.DialModel
import com.evvara.common.network.entity.mine.ApplicationModel
import com.evvara.common.storage.CacheManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceSettingDao
import com.evvara.common.storage.NotifyViewManager
import com.evvara.common.storage.model.DeviceModel
import com.evvara.common.utils.BleUtils
import com.evvara.common.utils.NotificationsUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commonui.utils.UIHelper
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.feature.device.bean.DeviceApplicationModel
import com.evvara.feature.device.dialog.ScheduleListDialog
import com.evvara.feature.device.dialog.WearTipDialog
import com.evvara.health.R
import com.evvara.health.view.device.home.adapter.DeviceFeaturesAdapter
import com.evvara.health.view.device.home.adapter.DeviceHomeDialAdapter
import com.evvara.health.view.device.home.adapter.MineDeviceAdapter
import com.evvara.health.view.user.login.viewmodel.LoginDataSource
import com.hh.hts.databinding.FragmentDeviceHomeBinding
import com.tormeria.module.religion.ReligionActivity
import h.NavigationManager
import k.UnitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import x.DialDetailActivity

/**
 * Device tab (main tab 3): the current watch with its link state and battery, its features, dials and setup rows.
 */
class DeviceHomeFragment : BaseFragment<BaseViewModel, FragmentDeviceHomeBinding>() {

    companion object {
        /** Grid features whose action is in the build: weather push, reminders (today's calendar schedules), the watch app market, watch settings. */
        private const val FEATURE_WEATHER = 6
        private const val FEATURE_SCHEDULE = 10001
        private const val FEATURE_APP_MARKET = 45
        /**
         * Both codes open the same settings menu.
         */
        private val FEATURE_SETTINGS = setOf(14, 10002)

        /** Screens of the other grid features: contacts and business card on their device-page routes, then notifications, alarms, camera, card bag, religion. */
        private val SCREENS = mapOf(10 to "/devicePage/contact", 63 to "/devicePage/qrList", 11 to GQ::class.java, 83 to GQ::class.java,
            13 to HF::class.java, 17 to HQ::class.java, 62 to GZ::class.java, 134 to ReligionActivity::class.java)

        /** The watch apps by the id the watch's install mask uses, with their names. */
        private val APPS = mapOf(1 to R.string.tip_21_0819_01, 2 to R.string.tip_21_0819_02, 3 to R.string.tip_21_0819_03, 4 to R.string.video_control,
            5 to R.string.meteorological, 6 to R.string.app_novel_name, 9 to R.string.app_market_im_name, 10 to R.string.app_market_temperature_name)
    }

    private val featuresAdapter = DeviceFeaturesAdapter()
    private val dialAdapter = DeviceHomeDialAdapter()
    /**
     * Set by any button of the audio tip and never reset, so the tip stays hidden for the life of
     * this fragment instance.
     */
    private var audioTipClosed = false

    /**
     * Built lazily on first use, which is in initViews.
     */
    private val deviceAdapter by lazy {
        MineDeviceAdapter(mContext, mutableListOf(), object : MineDeviceAdapter.OnMineDeviceAdapterCallBack {
            override fun onClickConnect(model: HomeDeviceItem) {
                // With Bluetooth off, the tap only tries to turn it on and toasts when openBle
                // returns false; it never connects in the same tap, so the user has to tap again.
                if (!BleUtils.isBlueEnable()) {
                    if (!BleUtils.openBle(mContext)) ToastUtils.showToast(getString(R.string.device_not_open_tip))
                    return
                }
                ServiceManager.getDeviceService().connectDevice(model.mac)
            }

            override fun onClickDevice(model: HomeDeviceItem) = addDevice()

            override fun removeDevice(model: HomeDeviceItem) = confirmRemove(model.mac)
        })
    }

    /**
     * Both registered event types land here. Only a connection saves the watch and reloads the
     * server list, but every event, battery events included, refreshes the screen.
     */
    private val listener = OnEventListener { type, code, _ ->
        if (type == EventType.TYPE_DEVICE_STATE && code == DeviceState.STATE_CONNECTED) {
            saveConnectedDevice()
            loadDevices()
        }
        refresh()
    }

    override fun initData() {
        // Registered for state and battery events only, and each of them reaches the listener
        // above.
        ServiceManager.getDeviceService().registerListener(listener, EventType.TYPE_DEVICE_STATE, EventType.TYPE_DEVICE_BATTERY)
    }

    override fun initViews() {
        UIHelper.setViewSize(mBinding.statusBarLayout.statusBar, ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.getStatusBarHeight())
        mBinding.rvDevice.layoutManager = LinearLayoutManager(mContext)
        mBinding.rvDevice.adapter = deviceAdapter
        mBinding.rvFeatures.layoutManager = GridLayoutManager(mContext, 4)
        mBinding.rvFeatures.adapter = featuresAdapter
        featuresAdapter.setOnItemClickListener { _, _, position -> onFeatureClick(featuresAdapter.data[position].type) }
        mBinding.rvDial.layoutManager = GridLayoutManager(mContext, 3)
        mBinding.rvDial.adapter = dialAdapter
        // Three placeholder dials fill the strip until loadDials replaces them.
        dialAdapter.setList(List(3) { DialModel() })
        // A default dial opens the market, a dial of the watch its detail.
        dialAdapter.setOnItemClickListener { _, _, position ->
            val dial = dialAdapter.data[position]
            if (dial.id == 0) NavigationManager.goPage(mContext, "21")
            else Navigator.start(mContext, DialDetailActivity::class.java, Bundle().apply {
                // The detail screen receives the dial id as a string and the current watch's mac.
                putString("id", dial.id.toString())
                putString("mac", DeviceDao.getCurrentDeviceMac())
            })
        }
        mBinding.clDailTitle.setOnClickListener { NavigationManager.goPage(mContext, "21") }
        // Reset has no command in the build yet.
        mBinding.deviceResetLayout.visibility = View.GONE
        mBinding.deviceInfoLayout.setOnClickListener {
            Navigator.start(mContext, GK::class.java, Bundle().apply { putString("mac", DeviceDao.getCurrentDeviceMac()) })
        }
        mBinding.deviceUpdateLayout.setOnClickListener { GO.open(mContext, DeviceDao.getCurrentDeviceMac()) }
        mBinding.deviceKeepAliveLayout.setOnClickListener { Navigator.start(mContext, GP::class.java) }

        mBinding.ivMenu.setOnClickListener { addDevice() }
        mBinding.tvAddDevice.setOnClickListener { addDevice() }
        mBinding.tvDelDevice.setOnClickListener { DeviceDao.getCurrentDevice()?.let { confirmRemove(it.mac) } }
        mBinding.deviceGuideTip.text = getString(R.string.device_wear_tip_title)
        mBinding.deviceGuideLayout.setOnClickListener { WearTipDialog(mContext) {}.show() }
        mBinding.tvPermissionSettings.setOnClickListener {
            // Opens this app's system details page, where its permissions can be granted.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.packageName, null)))
        }
        mBinding.notifyView.setTitle(R.string.device_notify_access_title)
            .setContentHint(R.string.device_notify_access_content)
            .setBtnClickListener(object : NotifyView.BtnClickListener() {
                // Closing is left to NotifyViewManager; refresh shows the tip again only when
                // canShowDeiceTip allows it.
                override fun onCloseClick() = NotifyViewManager.closeDeviceTip()

                override fun onConfirmClick() {
                    mBinding.notifyView.visibility = View.GONE
                    // The tip is hidden before leaving for the system screen; on return, refresh
                    // decides whether it shows again.
                    NotificationsUtils.requestNotifyListeners(mContext)
                }
            })
        mBinding.audioNotifyView.setTitle(R.string.device_audio_tip_title)
            .setContentHint(R.string.device_audio_tip_content)
            .setBtnClickListener(object : NotifyView.BtnClickListener() {
                override fun onIgnoreClick() {
                    // Ignore, close and confirm all set the flag, which refresh checks before
                    // showing the tip.
                    audioTipClosed = true
                }

                override fun onCloseClick() {
                    audioTipClosed = true
                }

                override fun onConfirmClick() {
                    audioTipClosed = true
                    mBinding.audioNotifyView.visibility = View.GONE
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the tab, so the link state, the bound watch and the tips reflect
        // changes made on other screens.
        refresh()
        // Dials are reloaded from the server each time.
        loadDials()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed together with the view, matching the register in initData.
        ServiceManager.getDeviceService().unregisterListener(listener)
    }

    /** After a new watch's first-run setup: the watch becomes bound (no longer temporary) and the list shows it. */
    fun beginConnectedProcess() {
        saveConnectedDevice()
        // Only a temporary record is rewritten; a watch that is already bound is left as it is.
        DeviceDao.getCurrentDevice()?.takeIf { it.isTemp }?.let {
            it.isTemp = false
            DeviceDao.saveDevice(it)
        }
        refresh()
    }

    /** A watch connected for the first time is kept as a temporary record until beginConnectedProcess. */
    private fun saveConnectedDevice() {
        // Nothing is saved when no watch is linked.
        val device = ServiceManager.getDeviceService().connectedDevice ?: return
        // A watch already stored, temporary or bound, is never overwritten, so its stored record
        // stays as it was.
        if (DeviceDao.getDevice(device.mac) != null) return
        DeviceDao.saveDevice(DeviceModel().apply {
            mac = device.mac
            name = device.name
            bluetoothName = device.name
            isTemp = true
        })
    }

    /** The account's watches as the server knows them, each with its features (functionList). */
    private fun loadDevices() = MainScope().launch {
        // Any exception on the IO thread becomes null, so a failed request saves nothing but still
        // refreshes.
        val list = runCatching { withContext(Dispatchers.IO) { LoginDataSource().getUserDeviceList() } }.getOrNull()
        // Each server record is saved through DeviceDao; a null data list counts as empty.
        if (list != null && list.isSuccess) list.data.orEmpty().forEach { DeviceDao.saveDevice(it) }
        refresh()
    }

    /** The dials put on the watch (the market's "mine" list), the first three; the three defaults while there are none. */
    private fun loadDials() = MainScope().launch {
        val list = runCatching { withContext(Dispatchers.IO) { RetrofitManager.instance.apiDevice().getDownloadList() } }.getOrNull()
        // A failed or empty answer gives the three placeholders; e.g. five installed dials show
        // only the first three.
        val dials = if (list != null && list.isSuccess) list.data.orEmpty().take(3) else emptyList()
        // The answer can arrive after the view is gone, so the adapter is touched only while a
        // view exists.
        if (view != null) dialAdapter.setList(dials.ifEmpty { List(3) { DialModel() } })
    }

    private fun refresh() {
        // Also called from the device listener and from coroutines, which can run when there is no
        // view.
        if (view == null) return
        val device = DeviceDao.getCurrentDevice()
        // The link state is checked for the current watch's mac, not for any linked watch.
        val connected = device != null && ServiceManager.getDeviceService().isConnected(device.mac)
        // The list always holds one row: an add row without a current watch, else the watch, named
        // by its Bluetooth name when that is set.
        deviceAdapter.setList(listOf(
            if (device == null) HomeDeviceItem(HomeDeviceItem.TYPE_ADD)
            else HomeDeviceItem(HomeDeviceItem.TYPE_DEVICE, device.mac, device.bluetoothName ?: device.name, device.url)
        ))
        featuresAdapter.setHashConnectDevice(connected)
        // Only codes with an action here become tiles; e.g. functionList [6, 11, 99] gives tiles 6
        // and 11, and no current watch gives an empty grid.
        featuresAdapter.setList(device?.functionList.orEmpty().filter {
            it == FEATURE_WEATHER || it == FEATURE_SCHEDULE || it == FEATURE_APP_MARKET || it in FEATURE_SETTINGS || it in SCREENS
        }.map { DeviceFeatureModel(it) })
        // The dial adapter keeps its data and only the flag changes, hence the full redraw.
        dialAdapter.hasConnectDevice = connected
        dialAdapter.notifyDataSetChanged()

        // The setup rows, the delete and add buttons and the dial strip show only with a current
        // watch; otherwise the empty-dial view takes the strip's place.
        val bound = if (device != null) View.VISIBLE else View.GONE
        mBinding.tvAddDevice.visibility = bound
        mBinding.rvDial.visibility = bound
        mBinding.noDataDial.visibility = if (device == null) View.VISIBLE else View.GONE
        mBinding.deviceGuideLayout.visibility = bound
        mBinding.deviceKeepAliveLayout.visibility = bound
        mBinding.deviceInfoLayout.visibility = bound
        mBinding.deviceUpdateLayout.visibility = bound
        mBinding.tvDelDevice.visibility = bound
        // Hidden without a watch or once listener access is on. Otherwise it is shown only when
        // NotifyViewManager allows, which also records the time shown. When neither case holds,
        // the view keeps its previous visibility.
        if (device == null || NotificationsUtils.isNotificationListenersEnabled(mContext)) {
            mBinding.notifyView.visibility = View.GONE
        } else if (NotifyViewManager.canShowDeiceTip()) {
            NotifyViewManager.refreshDeviceTipLastTime()
            mBinding.notifyView.visibility = View.VISIBLE
        }
        // The audio tip needs a live link, no earlier tap on any of its buttons, and the cached
        // isSupportAudi flag.
        mBinding.audioNotifyView.visibility =
            if (connected && !audioTipClosed && CacheManager.getBoolean("isSupportAudi")) View.VISIBLE else View.GONE
    }

    private fun onFeatureClick(type: Int) {
        // Unlike refresh, this asks whether any watch is linked, without checking the current mac.
        if (!ServiceManager.getDeviceService().isConnected) {
            ToastUtils.showToast(getString(R.string.device_connect_first))
            return
        }
        // The branches are not chained, but their codes are distinct, so one type triggers at most
        // one action.
        if (type == FEATURE_WEATHER) {
            ServiceManager.getDeviceService().sendWeather()
            ToastUtils.showToast(getString(R.string.device_weather_sending))
        }
        if (type == FEATURE_SCHEDULE) ScheduleListDialog(mContext).show()
        if (type == FEATURE_APP_MARKET) Navigator.start(mContext, GM::class.java, Bundle().apply {
            // The app market receives every entry of APPS with its name resolved, whatever the
            // watch's function list says.
            putSerializable("deviceApplicationModel", DeviceApplicationModel(APPS.map { (id, name) -> ApplicationModel(id, getString(name)) }))
        })
        if (type in FEATURE_SETTINGS) showSettingsMenu()
        // A code found in SCREENS opens either a route string or an activity class; any other code
        // falls through with no action.
        when (val screen = SCREENS[type]) {
            is String -> Navigator.start(mContext, screen)
            is Class<*> -> Navigator.start(mContext, if (screen == GZ::class.java && com.evvara.common.storage.CardInfoDao.queryAllCard().isEmpty()) ch.GW::class.java else screen)
        }
    }

    /** The watch settings that have a screen: the watch's language and the energy unit. */
    private fun showSettingsMenu() {
        // Item 0 opens the language picker with the current watch's stored settings; item 1 opens
        // the unit screen marked as opened from other settings.
        AlertDialog.Builder(mContext).setItems(arrayOf(getString(R.string.set_language_title), getString(R.string.unit_energy_title))) { _, which ->
            if (which == 0) HP.newInstance(requireActivity(), DeviceSettingDao.getDeviceSettingModel(DeviceDao.getCurrentDeviceMac()))
            else Navigator.start(mContext, UnitActivity::class.java, Bundle().apply { putString("from_other_setting", "FromOrderSetting") })
        }.show()
    }

    private fun addDevice() = Navigator.start(mContext, ConnectActivity::class.java)

    /** After confirming: the watch is forgotten first (so auto-connect leaves it alone), then disconnected. */
    private fun confirmRemove(mac: String) {
        val dialog = CommonTipDialog(
            mContext, null, getString(R.string.device_remove_confirm),
            arrayOf(getString(R.string.dialog_quxiao), getString(R.string.btn_confirm))
        )
        dialog.setCallBack(object : CommonTipDialog.OnCommonTipDialogCallBack {
            override fun onSuccess() {
                // The last-mac check ignores case, so upper- and lower-case forms of one mac
                // match, and only then is the remembered last watch cleared.
                DeviceDao.removeDevice(mac)
                if (mac.equals(DeviceDao.getLastDeviceMac(), true)) DeviceDao.clearLastMac()
                ServiceManager.getDeviceService().disconnectDevice(mac)
                // Refreshes right away instead of waiting for the disconnect event.
                refresh()
            }

            // Cancelling leaves the watch bound and linked.
            override fun onFail() {}
        })
        dialog.show()
    }
}
