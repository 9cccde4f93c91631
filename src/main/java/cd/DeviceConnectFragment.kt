/*
 * Shows the progress of connecting to one device, whose mac, display name and scan flag arrive as
 * fragment arguments. initData registers a device-state listener, and loadData starts the
 * connection, scanning first when isScan is set. Events from the device service then switch the
 * view between the connecting, success and failure layouts. Buttons let the user retry, cancel,
 * open a tip dialog or, after success, move on to GQ. onDestroy unregisters the listener, cancels
 * any connection and stops the animation.
 */
package cd

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import cc.GQ
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.NotifyViewManager
import com.evvara.common.utils.BleUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.evvara.feature.device.dialog.ConnectTipDialog
import com.hh.hre.che.R
import com.hh.hre.che.databinding.FragmentDeviceConnectBinding

class DeviceConnectFragment : BaseFragment<BaseViewModel, FragmentDeviceConnectBinding>() {

    private var animation: AnimationDrawable? = null

    /**
     * Read on first access, so the arguments bundle must be set before mac, bleName or isScan is
     * used; a missing key gives null, or false for isScan.
     */
    private val mac: String? by lazy {
        requireArguments().getString("mac")
    }
    private val bleName: String? by lazy {
        requireArguments().getString("bleName")
    }
    private val isScan: Boolean by lazy {
        requireArguments().getBoolean("isScan")
    }

    override fun initData() {
        ServiceManager.getDeviceService().registerListener(callback, EventType.TYPE_DEVICE_STATE)
    }

    override fun initViews() {
        mBinding.deviceConnectSuccess.setOnClickListener {
            // Success opens GQ with isFirst=true, resets the device tip, turns the home's
            // keep-alive tip on, then closes the host activity.
            Navigator.start(requireContext(), GQ::class.java, Bundle().apply {
                putBoolean("isFirst", true)
            })
            NotifyViewManager.resetDeviceTip()
            NotifyViewManager.setKeepAliveTip(true)
            requireActivity().finish()
        }
        mBinding.deviceConnectCancel.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.deviceConnectRetry.setOnClickListener {
            // With Bluetooth off, the tap only tries to switch it on and shows a toast when that
            // fails; the user has to tap retry again to reconnect.
            if (!BleUtils.isBlueEnable()) {
                if (!BleUtils.openBle(mContext)) {
                    ToastUtils.showToast(mContext.getString(R.string.device_not_open_tip))
                }
            } else {
                ServiceManager.getDeviceService().connectDevice(mac)
                showConnectView()
            }
        }
        mBinding.deviceConnectFailTip.setOnClickListener {
            ConnectTipDialog(mContext).show()
        }
    }

    override fun loadData() {
        // With isScan the service is asked to scan for and then connect to this mac, otherwise to
        // connect directly; either way the connecting view is shown at once.
        if (isScan) {
            ServiceManager.getDeviceService().scanAndConnectDevice(mac)
        } else {
            ServiceManager.getDeviceService().connectDevice(mac)
        }
        showConnectView()
    }

    private fun showConnectView() {
        mBinding.deviceConnectStateImg.setBackgroundResource(R.drawable.animation_device_connect)
        // The cast needs the drawable resource to inflate to an AnimationDrawable; the reference
        // is kept so onDestroy can stop it.
        animation = mBinding.deviceConnectStateImg.background as AnimationDrawable
        animation!!.start()
        mBinding.deviceConnectState.text = mContext.getString(R.string.device_connect_ing)
        mBinding.deviceConnectStateDesc.text = mContext.getString(R.string.device_connect_ing_desc)
        mBinding.deviceConnectStateDesc.visibility = View.VISIBLE
        mBinding.deviceConnectBleName.visibility = View.VISIBLE
        mBinding.deviceConnectBleName.text =
            String.format(mContext.getString(R.string.device_connect_ble_name), bleName)
        // Hiding both failure widgets lets a retry after a failure return to the connecting
        // layout.
        mBinding.deviceConnectFailTip.visibility = View.GONE
        mBinding.deviceConnectFailBtnLayout.visibility = View.GONE

    }

    /**
     * Created with the fragment, so it already exists when initData registers it. Connected shows
     * success, while connect-fail and no-connection both show the failure layout; other codes and
     * event types change nothing.
     */
    private val callback = object : OnEventListener {
        override fun onEvent(type: EventType, code: Int, data: Any?) {
            when (type) {
                EventType.TYPE_DEVICE_STATE -> {
                    if (code == DeviceState.STATE_CONNECTED) {
                        showConnectSuccess()
                    } else if (code == DeviceState.STATE_CONNECT_FAIL) {
                        showConnectFail()
                    } else if (code == DeviceState.STATE_NO_CONNECTION) {
                        showConnectFail()
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Replaces the connecting animation with a static image, shows the success button that the
     * connecting layout leaves untouched, and hides the name, the tip and the fail buttons.
     */
    private fun showConnectSuccess() {
        mBinding.deviceConnectStateImg.setBackgroundResource(R.drawable.ic_device_connect_success)
        mBinding.deviceConnectState.text = mContext.getString(R.string.device_connect_success)
        mBinding.deviceConnectStateDesc.text =
            mContext.getString(R.string.device_connect_success_desc)
        mBinding.deviceConnectStateDesc.visibility = View.VISIBLE
        mBinding.deviceConnectBleName.visibility = View.GONE
        mBinding.deviceConnectFailBtnLayout.visibility = View.GONE
        mBinding.deviceConnectFailTip.visibility = View.GONE
        mBinding.deviceConnectSuccess.visibility = View.VISIBLE
    }

    /**
     * Hides the success button and the description and shows the tip and the fail button layout,
     * from which retry calls showConnectView again.
     */
    private fun showConnectFail() {
        mBinding.deviceConnectStateImg.setBackgroundResource(R.drawable.ic_device_connect_fail)
        mBinding.deviceConnectState.text = mContext.getString(R.string.device_connect_fail)
        mBinding.deviceConnectStateDesc.visibility = View.GONE
        mBinding.deviceConnectBleName.visibility = View.GONE
        mBinding.deviceConnectSuccess.visibility = View.GONE
        mBinding.deviceConnectFailTip.visibility = View.VISIBLE
        mBinding.deviceConnectFailBtnLayout.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.getDeviceService().unregisterListener(callback)
        // The listener is removed first, then any connection still in progress is cancelled when
        // the fragment goes away.
        ServiceManager.getDeviceService().cancelConnect()
        if (animation != null) {
            animation!!.stop()
            animation = null
        }
    }

}
