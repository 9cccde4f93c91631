/*
 * Shows the alarm clocks stored for the currently connecting device and lets the user add, edit,
 * delete or toggle them. refreshData parses the JSON list in the device's stored settings into the
 * adapter. Taps go to HD through detailActivityLauncher, whose result is applied to the adapter.
 * After every change, saveData writes the adapter's list back to storage and sends it to the
 * device. A device event listener closes the page when the device state is anything but connected,
 * and reloads the list after a settings-change event.
 */
package cj

import a.TopBar
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.DeviceInfoDao
import com.evvara.common.storage.DeviceSettingDao
import com.evvara.common.storage.model.DeviceSettingModel
import com.evvara.common.temp.model.ClockModel
import com.evvara.common.utils.RxTimerUtil
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.commponent.module.device.work.GetDeviceDataBiz
import com.evvara.feature.device.adapter.ClockAdapter
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityClockBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registered in loadData and unregistered in onDestroy.
 */
class HF :
    BaseActivity<BaseViewModel, ActivityClockBinding>() {

    /**
     * Loaded by refreshData; saveData dereferences it, so a save only works after a refresh has
     * found settings for the MAC.
     */
    private var deviceSettingModel: DeviceSettingModel? = null
    private var adapter = ClockAdapter()
    private val detailActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data!!
                val position = intent.getIntExtra("position", 0)
                // HD's result encodes the action: position -1 means a new clock, another position
                // with a clockModel extra means replace that row, and another position without it
                // means remove that row.
                if (position == -1) {
                    //add
                    val clockModel = intent.getSerializableExtra("clockModel") as ClockModel
                    adapter.addData(clockModel)
                } else {
                    if (intent.hasExtra("clockModel")) {
                        //update
                        val clockModel = intent.getSerializableExtra("clockModel") as ClockModel
                        adapter.setData(position, clockModel)
                    } else {
                        //delete
                        adapter.removeAt(position)
                    }
                }
                // Runs after the adapter change so the empty view, the menu limit and the saved
                // JSON all reflect the new list.
                updateEmptyView()
                saveData()
            }
        }

    override fun initViews() {
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_DEVICE_ALARM)
        val deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(
            ServiceManager.getDeviceService().connectingMac
        )
        // Without stored device info for the connecting MAC, a tip is shown and the page is
        // closed.
        if (deviceInfoModel == null) {
            ToastUtils.showToast(getString(R.string.tip18))
            finish()
        }
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                // A position of -1 tells HD this is a new clock, matching the add branch of the
                // result handler.
                detailActivityLauncher.launch(
                    Intent(
                        context,
                        HD::class.java
                    ).putExtra("position", -1)
                )
            }
        })
        adapter.setCallBack(object : ClockAdapter.OnClockAdapterCallBack {
            override fun onClickItem(position: Int, clockModel: ClockModel?) {
                detailActivityLauncher.launch(
                    Intent(
                        context,
                        HD::class.java
                    ).putExtra("position", position).putExtra("clockModel", clockModel)
                )
            }

            override fun onChangeSwitch(clockModel: ClockModel?) {
                // Flips isOpen on the model passed in by the adapter, then saves the whole adapter
                // list, not just this entry.
                clockModel!!.isOpen = !clockModel.isOpen
                saveData()
            }
        })
        mBinding.recyclerView.adapter = adapter
    }

    override fun loadData() {

        refreshData()
        ServiceManager.getDeviceService().registerListener(
            callback,
            EventType.TYPE_DEVICE_STATE,
            EventType.TYPE_SICHE_SETTING_CHANGE
        )
    }

    private fun refreshData() {
        deviceSettingModel =
            DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().connectingMac)
        val gson = Gson()
        // The TypeToken keeps the generic List<ClockModel> type so Gson can build ClockModel
        // elements instead of untyped maps.
        val clockModels: List<ClockModel> = gson.fromJson(
            deviceSettingModel?.clockJson,
            object : TypeToken<List<ClockModel?>?>() {}.type
        )
        adapter.setList(clockModels)
        updateEmptyView()
    }

    private fun saveData() {
        // Storage and the device call run on the IO dispatcher. Both use adapter.data as it is
        // when the coroutine runs.
        GlobalScope.launch(Dispatchers.IO) {
            deviceSettingModel!!.clockJson = Gson().toJson(adapter.data)
            DeviceSettingDao.save(deviceSettingModel)
            GetDeviceDataBiz.setClock(adapter.data)
        }
    }

    private fun updateEmptyView() {
        if (adapter.data.isEmpty()) {
            mBinding.ivEmptyData.visibility = View.VISIBLE
            mBinding.llData.visibility = View.GONE

        } else {
            mBinding.ivEmptyData.visibility = View.GONE
            mBinding.llData.visibility = View.VISIBLE
        }
        // The add menu shows only while fewer than 8 clocks exist. For example, 7 clocks keep it
        // visible and 8 hide it.
        mBinding.mTopBar.isShowMenu(adapter.data.size < 8)
    }

    private val rxTimerUtil = RxTimerUtil()
    private val callback = OnEventListener { type, code, data ->
        when (type) {
            EventType.TYPE_DEVICE_STATE -> when (code) {
                DeviceState.STATE_CONNECTED -> {}
                else -> finish()
            }

            else -> {
                // Debounces setting changes: each event cancels the pending timer and starts a new
                // 200 one. A burst of events therefore causes a single refreshData after the last.
                rxTimerUtil.cancel()
                rxTimerUtil.timer(200) {
                    LogUtils.i(TAG, "refreshData")
                    refreshData()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in initViews.
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_DEVICE_ALARM)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.getDeviceService().unregisterListener(callback)
    }
}
