/*
 * An activity that shows and edits the notification settings of the currently connected device. It
 * loads the device's stored setting model and mirrors three flags onto switches. Each user toggle
 * writes its flag into the model, sends a three-value push command through the device service, and
 * saves the model. A view model loads the per-app message list, and its arrival fills the adapter
 * and starts the notification-listener access check. That check may open system settings, and
 * onResume then uses isOpenSetting and showTipDialogType to choose the next dialog.
 */
package cc

import android.view.View
import com.google.gson.Gson
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.event.MainNavigationClassify
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.log.LogUtils
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.DeviceSettingDao
import com.evvara.common.storage.model.DeviceSettingModel
import com.evvara.common.utils.NotificationsUtils
import com.evvara.commonui.dialog.CommonBottomTipDialog
import com.evvara.commonui.dialog.LoadingDialog
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.feature.device.adapter.DeviceNotifyAdapter
import com.evvara.feature.device.dialog.NotifyOpenTipDialog
import com.evvara.feature.device.viewModel.DeviceNotifyViewModel
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityDeviceNotifyBinding
import androidx.recyclerview.widget.LinearLayoutManager

class GQ : BaseActivity<DeviceNotifyViewModel, ActivityDeviceNotifyBinding>(){
    private lateinit var adapter: DeviceNotifyAdapter
    /**
     * Records which dialog sent the user to system settings: 1 for the first tip, 2 for the
     * repeated tip, 0 before any request.
     */
    private var showTipDialogType = 0
    /**
     * Set just before leaving for system settings and cleared on the next resume, so only that one
     * resume runs the re-check.
     */
    private var isOpenSetting = false
    /**
     * Read from the "isFirst" intent extra. When true, the back arrow is hidden, the back key is
     * ignored and the confirm button is the way out.
     */
    private var isFirst = false
    /**
     * The handlers below edit and save this same object, and refreshData replaces it with a fresh
     * copy from storage.
     */
    private var mDeviceModel: DeviceSettingModel? =
        DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService()
            .getCurrentDeviceMac())


    /**
     * Any setting-change event from the device service reloads the model and the switches; the
     * event arguments are not used.
     */
    private val callback =   OnEventListener{ _, _, _ ->
        refreshData()
    }
    override fun initData() {
        super.initData()
        isFirst = intent.getBooleanExtra("isFirst", false)
        // The push-settings section and its change listener are only set up when the device
        // reports support for this feature id; otherwise the section stays hidden.
        if (DeviceDao.isSupport(123)) {
            mBinding.llPushSettings.visibility = View.VISIBLE
            refreshData()

            ServiceManager.getDeviceService().registerListener(callback, EventType.TYPE_SICHE_SETTING_CHANGE)
        } else {
            mBinding.llPushSettings.visibility = View.GONE
        }

    }

    /**
     * Reads the model from storage again, so changes saved elsewhere appear here. Each flag shows
     * as checked only when it equals 1. The switch listeners fire on these updates but return
     * early because the button is not pressed.
     */
    private fun refreshData() {
        mDeviceModel = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac())
        mBinding.redDotSwitch.isChecked = mDeviceModel!!.redPointShowControl == 1
        mBinding.notificationSwitch.isChecked = mDeviceModel!!.notificationRemindControl == 1
        mBinding.hideNotificationSwitch.isChecked = mDeviceModel!!.hideNotificationContentControl == 1

    }

    override fun initViews() {
        super.initViews()
        if (isFirst) {
            mBinding.titleBar.ivBack.visibility = View.GONE
            mBinding.deviceNotifyConfirm.visibility = View.VISIBLE
        }
        mBinding.titleBar.setCallBack { finish() }
        adapter = DeviceNotifyAdapter(mCheckedChangeListener)
        mBinding.rvDeviceNotify.layoutManager = LinearLayoutManager(context)
        mBinding.rvDeviceNotify.adapter = adapter
        // This listener has no pressed check, so the isChecked updates in init and onResume are
        // saved too.
        mBinding.deviceNotifySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mDeviceModel!!.noticeControl = isChecked
            DeviceSettingDao.save(mDeviceModel!!)
        }

        // Posts a device-connected navigation event before closing this screen.
        mBinding.deviceNotifyConfirm.setOnClickListener { //完成
            GlobalLiveDataManager.getInstance().mainNavigationLiveData.postValue(MainNavigationEvent.createEvent(
                MainNavigationClassify.CLASSIFY_DEVICE_CONNECTED))
            finish()
        }
        // Each list delivery hides the loading dialog opened in loadData, refills the adapter and
        // runs the permission check in init again.
        mViewModel.msgModelList.observe(this
        ) { list ->
            LoadingDialog.dismissLoading()
            adapter.setList(list)
            init()
        }

        // The isPressed guard lets only real taps through, so refreshData never sends commands
        // back to the device. The command carries all three flags: the new value here and the
        // stored values of the other two. For example, switching on while the others are 0 and 1
        // sends (1, 0, 1).
        mBinding.redDotSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }

            mDeviceModel!!.redPointShowControl = if ((isChecked)) 1 else 0
            ServiceManager.getDeviceService()
                .sendData(BleOrderManager.getWatchService()!!.mesNotifyPush(
                    if ((isChecked)) 1 else 0,
                    mDeviceModel!!.notificationRemindControl,
                    mDeviceModel!!.hideNotificationContentControl))
            DeviceSettingDao.save(mDeviceModel!!)
        }


        // Same pattern, with the new value in the second position of the command.
        mBinding.notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            mDeviceModel!!.notificationRemindControl = if ((isChecked)) 1 else 0
            ServiceManager.getDeviceService()
                .sendData(BleOrderManager.getWatchService()!!.mesNotifyPush( mDeviceModel!!.redPointShowControl,
                    if ((isChecked)) 1 else 0,
                    mDeviceModel!!.hideNotificationContentControl))
            DeviceSettingDao.save(mDeviceModel!!)
        }

        // Same pattern, with the new value in the third position of the command.
        mBinding.hideNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            mDeviceModel!!.hideNotificationContentControl = if ((isChecked)) 1 else 0
            ServiceManager.getDeviceService()
                .sendData(BleOrderManager.getWatchService()!!.mesNotifyPush( mDeviceModel!!.redPointShowControl,
                    mDeviceModel!!.notificationRemindControl,
                    if ((isChecked)) 1 else 0))
            DeviceSettingDao.save(mDeviceModel!!)
        }
    }


    /**
     * The changed item is updated in place. A copy of the whole adapter list is then saved with
     * the model, and the command covers only that one app.
     */
    private val mCheckedChangeListener =
        DeviceNotifyAdapter.onAppMsgCheckedChangeListener( // 应用通知开关切换：保存设置并下发指令
            { appMsgModel, isChecked ->
                appMsgModel.isOpen = isChecked
                LogUtils.i(TAG, "save: " + Gson().toJson(adapter.data.toList()))
                mViewModel.saveSetting(mDeviceModel!!, adapter.data.toList())
                mViewModel.sendOrder(appMsgModel, isChecked)
            })

    /**
     * Without listener access, the tip dialog must be answered before system permissions are
     * requested. With access, the request starts at once. The master switch then shows the model's
     * stored value.
     */
    fun init() {// 检查通知权限
        if (!NotificationsUtils.isNotificationListenersEnabled(context)) {
            showTipDialog()
        } else {
            queryPermissions()
        }
        mBinding.deviceNotifySwitch.isChecked = mDeviceModel!!.isNoticeControl
    }

    override fun loadData() {
        super.loadData()
        // This dialog stays up until msgModelList delivers a list.
        LoadingDialog.showLoading(this@GQ, getString(R.string.tip63))
        mViewModel.loadAppList(context)
    }

    /**
     * The dialog cannot be dismissed. Confirm opens settings with type 1, and cancel moves on to
     * the system permission request.
     */
    private fun showTipDialog() {
        val title = getString(R.string.device_notify_dialog_title)
        val desc = getString(R.string.device_notify_dialog_desc1)
        val dialog = CommonBottomTipDialog(context,
            title,
            desc,
            arrayOf(getString(R.string.dialog_quxiao),
                getString(R.string.tip123)))
        dialog.setCallBack(object : CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
            override fun onSuccess() {
                queryNotifyPermission(1)
            }

            override fun onFail() {
                queryPermissions()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shown after the first trip to settings returns without access. Confirming records type 2, so
     * a second failure goes straight to queryPermissions without another dialog.
     */
    private fun showAgainTipDialog() {
        val title = getString(R.string.device_notify_dialog_title)
        val desc = getString(R.string.device_notify_dialog_desc2)
        val dialog = CommonBottomTipDialog(context,
            title,
            desc,
            arrayOf(getString(R.string.dialog_quxiao),
                getString(R.string.tip123)))
        dialog.setCallBack(object : CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
            override fun onSuccess() {
                queryNotifyPermission(2)
            }

            override fun onFail() {
                queryPermissions()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Closing this dialog leads to queryPermissions, so in each flow above the call, contacts and
     * SMS request comes last.
     */
    private fun showOpenSuccessDialog() {
        val dialog = NotifyOpenTipDialog(context) { queryPermissions() }
        dialog.show()
    }

    /**
     * Builds one array from the call, contacts and SMS groups and passes it as varargs in a single
     * request.
     */
    fun queryPermissions() {// 校验系统权限
        val callback: PermissionsManager.Callback = Callback()
        PermissionsManager.queryPermission(callback,
            *PermissionGroup.MultipleBuild()
                .append(PermissionGroup.CALL_PERMISSIONS)
                .append(PermissionGroup.CONTACTS_PERMISSIONS)
                .append(PermissionGroup.SMS_PERMISSIONS)
                .build())
    }

    /**
     * The result is only known when the activity resumes, so the dialog source and the trip flag
     * are stored before settings open.
     */
    private fun queryNotifyPermission(type: Int) {
        showTipDialogType = type
        isOpenSetting = true
        NotificationsUtils.requestNotifyListeners(this)
    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_DEVICE_NOTIFICATION)
        // If access is still off, type 1 shows the second dialog and type 2 moves on to system
        // permissions. Checking the master switch here also saves it through its listener.
        if (isOpenSetting) {
            isOpenSetting = false
            if (NotificationsUtils.isNotificationListenersEnabled(context)) {
                mBinding.deviceNotifySwitch.isChecked = true
                showOpenSuccessDialog()
            } else if (showTipDialogType == 1) {
                showAgainTipDialog()
            } else if (showTipDialogType == 2) {
                queryPermissions()
            }
        }
    }

    override fun onBackPressed() {
        if (!isFirst) {
            super.onBackPressed()
        }
    }

    /**
     * Pairs with the onPageStart call in onResume.
     */
    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_DEVICE_NOTIFICATION)
    }

    /**
     * Saves the model and the current app list once more, then unregisters the change listener so
     * events no longer reach this closed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.saveSetting(mDeviceModel!!, adapter.data.toList())
        ServiceManager.getDeviceService().unregisterListener(callback)
    }

    private class Callback : PermissionsManager.Callback {
        override fun onGranted() {}
        override fun onDenied() {

        }
    }
}
