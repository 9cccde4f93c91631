/*
 * Runs a Bluetooth device scan, lists the devices it finds with the strongest signal first, and
 * hands the one the user picks to ConnectActivity for connecting, with a QR scan as another way
 * in. loadData calls startScan, which resets the screen and calls mViewModel.scanDevice. Each
 * value later posted to bleNameListData starts deviceService.scanDevice with it. Scan events come
 * back through callback, registered in initData and removed in onDestroy, and update deviceList
 * and the status texts. deviceList is shared by the event callback and the item click handler.
 */
package cd

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.evvara.common.base.BaseFragment
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.utils.BleUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.commponent.module.device.ScanDevice
import com.evvara.commponent.module.temp.QRHandler
import com.evvara.feature.device.adapter.DeviceScanAdapter
import com.evvara.feature.device.dialog.ScanTipDialog
import com.evvara.feature.device.viewModel.DeviceScanViewModel
import com.hh.hre.che.R
import com.hh.hre.che.databinding.FragmentDeviceScanBinding

class DeviceScanFragment : BaseFragment<DeviceScanViewModel, FragmentDeviceScanBinding>() {
    private val mAdapter: DeviceScanAdapter by lazy { DeviceScanAdapter() }
    /**
     * Click positions index straight into this list, so the adapter is handed it again after every
     * change to keep both in the same order.
     */
    private val deviceList = mutableListOf<ScanDevice>()
    private val scanLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Whatever result the QR screen returns goes to QRHandler.analysis along with the
            // fragment's context.
            QRHandler.analysis(mContext, it)
        }

    // Scan events: -1 = failed, 0 = device found, 1 = scan finished
    private val callback = object : OnEventListener {
        override fun onEvent(type: EventType, code: Int, data: Any?) {
            when (type) {
                EventType.TYPE_DEVICE_SCAN -> when (code) {
                    // Code 0 casts data to ScanDevice, so any other payload type on this code
                    // throws a ClassCastException.
                    0 -> refreshList(data as ScanDevice)
                    -1 -> showScanFail()
                    1 -> when {
                        // A finished scan that found nothing shows the failure state, which offers
                        // the tip and restart buttons.
                        CollectionUtils.isEmpty(deviceList) -> showScanFail()
                        else -> showScanEnd()
                    }
                }
                else -> {}
            }
        }
    }

    override fun initData() {
        ServiceManager.deviceService.registerListener(callback, EventType.TYPE_DEVICE_SCAN)
    }

    override fun initViews() {
        mBinding.rvScanDevice.layoutManager = LinearLayoutManager(context)
        mBinding.rvScanDevice.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val device = deviceList[position]
            // A device that DeviceDao already holds is not connected again; a toast is shown
            // instead.
            if (DeviceDao.getDevice(device.mac) != null) {
                ToastUtils.showToast(mContext.getString(R.string.tip_1111_1))
                return@setOnItemChildClickListener
            }
            // The running scan is stopped before the connect is handed off to the activity.
            ServiceManager.deviceService.stopScanDevice()
            (activity as? ConnectActivity)?.startConnect(device.mac, device.bleName)
        }
        mBinding.tvScanTip.setOnClickListener {
            ScanTipDialog(mContext).show()
        }
        mBinding.tvRestart.setOnClickListener {
            startScan()
        }
        mBinding.tvQr.setOnClickListener {
            startScanQr()
        }
    }

    override fun loadData() {
        startScan()
    }

    override fun addObserve() {
        super.addObserve()
        // Uses the fragment as lifecycle owner, so scans start only while it is active.
        mViewModel.bleNameListData.observe(this) {
            ServiceManager.deviceService.scanDevice(it)
        }
    }

    private fun startScan() {
        // Clearing first keeps results from a previous run from showing under the new scan.
        deviceList.clear()
        mAdapter.setList(deviceList)
        mBinding.tvScanTip.visibility = View.GONE
        mBinding.tvRestart.visibility = View.GONE
        mBinding.tvState.text = getString(R.string.device_scan_ing)
        mBinding.tvStateDesc.text = getString(R.string.device_scan_ing_desc)
        mBinding.scanView.start()
        mViewModel.scanDevice()
    }

    private fun refreshList(device: ScanDevice) {
        deviceList.add(device)
        // Sorts by rssi in descending order, so -40 comes before -70. The list is sorted again on
        // every add, so a device's position can move between adds.
        deviceList.sortWith { o1, o2 ->
            when {
                o1.rssi > o2.rssi -> -1
                o1.rssi < o2.rssi -> 1
                else -> 0
            }
        }
        mAdapter.setList(deviceList)
    }

    private fun showScanFail() {
        mBinding.scanView.stop()
        mBinding.tvState.text = mContext.getString(R.string.device_scan_fail)
        mBinding.tvStateDesc.text = mContext.getString(R.string.device_scan_fail_desc)
        mBinding.tvScanTip.visibility = View.VISIBLE
        mBinding.tvRestart.visibility = View.VISIBLE
    }

    private fun showScanEnd() {
        mBinding.scanView.stop()
        mBinding.tvState.text = mContext.getString(R.string.device_scan_end)
        mBinding.tvStateDesc.text = mContext.getString(R.string.device_scan_end_desc)
        mBinding.tvScanTip.visibility = View.VISIBLE
        mBinding.tvRestart.visibility = View.VISIBLE
    }

    private fun startScanQr() {
        val callback = object : PermissionsManager.Callback {
            override fun onGranted() {
                // If Bluetooth is off, the code only tries to turn it on, showing a toast when
                // openBle returns false, and returns without opening the QR screen.
                if (!BleUtils.isBlueEnable()) {
                    if (!BleUtils.openBle(mContext)) {
                        ToastUtils.showToast(mContext.getString(R.string.device_not_open_tip))
                    }
                    return
                }
                // The device scan is stopped before the QR screen opens.
                ServiceManager.deviceService.stopScanDevice()
                val intent = Intent()
                intent.setClassName(mContext, "h.ScanActivity")
                intent.putExtra("title", "")
                scanLaunch.launch(intent)
            }

            // A denied camera permission does nothing.
            override fun onDenied() {
            }
        }
        val ss = PermissionGroup.MultipleBuild().append(PermissionGroup.CAMERA_PERMISSIONS).build()
        PermissionsManager.queryPermission(callback, *ss)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the animation and removing the listener keeps late scan events from updating
        // this fragment's views after it is destroyed.
        mBinding.scanView.stop()
        ServiceManager.deviceService.unregisterListener(callback)
    }
}
