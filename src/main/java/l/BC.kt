/*
 * Runs a device log transfer screen and shows its progress. loadData marks a transfer as running
 * and asks the device service for the log. The registered callback then receives progress or
 * result codes and updates the progress ring and percentage text. A dropped connection or a
 * nonzero log code switches to the failure layout, where the user can retry or skip. Reaching 100
 * opens EditHelpActivity. While isTransfer is true, the top bar back and the system back key do
 * nothing.
 */
package l

import android.view.View
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.device.DeviceState
import com.evvara.commponent.module.device.EventType
import com.evvara.commponent.module.device.OnEventListener
import com.hh.hts.R
import com.hh.hts.databinding.ActivityHelpLogCollectResultBinding

class BC : BaseActivity<BaseViewModel, ActivityHelpLogCollectResultBinding>() {
    /**
     * True while a log transfer runs. It blocks leaving the screen and is cleared on any failure
     * or when progress reaches exactly 100.
     */
    var isTransfer = false
    override fun initData() {
        super.initData()
        // One listener covers both device state and log events, and onEvent tells them apart by
        // type. It is unregistered in onDestroy so the service stops calling into a finished
        // screen.
        ServiceManager.getDeviceService().registerListener(
            callback,
            EventType.TYPE_DEVICE_STATE,
            EventType.TYPE_SICHE_LOG
        )
    }


    override fun initViews() {
        mBinding.mTopBar.setCallBack {
            if (isTransfer) {
                return@setCallBack
            }
            finish()
        }
        mBinding.tvRecollection.setOnClickListener {
            // With no device connected, retry only shows a toast. The failure layout stays and
            // isTransfer remains false.
            if (!ServiceManager.getDeviceService().isConnected) {
                ToastUtils.showToast(
                    StringUtils.getString(R.string.tip_21_0204_01)
                )
                return@setOnClickListener
            }
            isTransfer = true
            // Resets the ring to 0 and hides the retry and skip buttons before the new request.
            // This stops the last attempt's progress from showing.
            showRetry()
            ServiceManager.getDeviceService().getSicheLog()
        }
        mBinding.tvSkip.setOnClickListener {
            Navigator.start(context, EditHelpActivity::class.java)
            finish()
        }
    }

    /**
     * Failure layout: progress text is reset to 0% and hidden with the ring, and the fail icon,
     * retry and skip are shown.
     */
    private fun showFail() {
        mBinding.tvProgressVal.text = "0%"
        mBinding.tvTitle.text = getString(R.string.log_collection_fail)
        mBinding.circleProgress.visibility = View.INVISIBLE
        mBinding.tvProgressVal.visibility = View.INVISIBLE
        mBinding.ivFail.visibility = View.VISIBLE
        mBinding.tvRecollection.visibility = View.VISIBLE
        mBinding.tvSkip.visibility = View.VISIBLE
    }

    private fun showRetry() {
        mBinding.tvTitle.text = getString(R.string.log_collection)
        mBinding.circleProgress.visibility = View.VISIBLE
        mBinding.tvProgressVal.visibility = View.VISIBLE
        mBinding.circleProgress.setProgressA(0,false)
        mBinding.ivFail.visibility = View.GONE
        mBinding.tvRecollection.visibility = View.GONE
        mBinding.tvSkip.visibility = View.GONE
    }

    override fun loadData() {
        super.loadData()
        isTransfer = true
        // getSicheLog returns nothing. Progress and the result arrive only through
        // callback.
        ServiceManager.getDeviceService().getSicheLog()
    }

    override fun onBackPressed() {
        if (isTransfer) {
            return
        }
        super.onBackPressed()
    }

    val callback: OnEventListener = object : OnEventListener {
        override fun onEvent(type: EventType, code: Int, data: Any?) {
            // Any device state other than connected ends the transfer and shows the failure
            // layout. This also happens when a state event arrives while no transfer is running.
            if (type == EventType.TYPE_DEVICE_STATE && code != DeviceState.STATE_CONNECTED) {
                isTransfer = false
                showFail()
                return
            }
            if (type == EventType.TYPE_SICHE_LOG) {
                // For log events only code 0 means progress, and then data holds the percentage.
                // Every other code is treated as a failed collection.
                if (code != 0) {
                    isTransfer = false
                    showFail()
                    return
                }
                // data is cast straight to Int. For example, data 45 sets the text to "45%" and
                // the ring to 45.
                val schedule = data as Int
                mBinding.tvProgressVal.text = "$schedule%"
                mBinding.circleProgress.setProgressA(schedule,false)
                // Only exactly 100 completes. A value of 99 keeps the screen waiting for further
                // events.
                if (schedule == 100) {
                    isTransfer = false
                    Navigator.start(context, EditHelpActivity::class.java)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.getDeviceService().unregisterListener(callback)
    }
}
