/*
 * Hosts a device flow that shows either a scan fragment or a connect fragment in one container,
 * picked from the launching intent's "mac" extra, and picks again on each new intent. Automatic
 * connection in the device service is paused from initData until onDestroy. Once a connect starts,
 * back presses are swallowed. Otherwise back also stops scanning and cancels any connection.
 */
package cd

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.commponent.ServiceManager
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityDeviceConnectBinding

class ConnectActivity : BaseActivity<BaseViewModel, ActivityDeviceConnectBinding>() {

    companion object {
        const val TAG = "GL"
    }

    /**
     * Set by startConnect and cleared on each incoming intent; while true, onBackPressed does
     * nothing.
     */
    private var isConnecting = false

    private val SCAN_FRAGMENT_TAG = "SCAN_FRAGMENT_TAG"

    private val scanFragment: DeviceScanFragment by lazy {
        DeviceScanFragment()
    }

    private val connectFragment: DeviceConnectFragment by lazy {
        DeviceConnectFragment()
    }

    override fun initData() {
        ServiceManager.getDeviceService().setPauseAutoConnect(true)
        analysisData(intent)
    }

    override fun initViews() {
        super.initViews()
        mBinding.titleBar.setCallBack {
            onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        analysisData(intent)
    }

    /**
     * A non-empty "mac" goes to startConnect, and anything else (missing or "") goes to startScan;
     * isScan defaults to false when the extra is absent.
     */
    private fun analysisData(intent: Intent) {
        isConnecting = false
        val mac = intent.getStringExtra("mac")
        val bleName = intent.getStringExtra("bleName")
        val isScan = intent.getBooleanExtra("isScan", false)
        if (!TextUtils.isEmpty(mac)) {
            startConnect(mac!!, bleName!!, isScan)
        } else {
            startScan()
        }
    }

    private fun startScan() {
        // Two checks keep a repeated intent from adding a second scan fragment: the cached
        // instance being added, and any fragment already registered under the tag.
        if (!scanFragment.isAdded) {
            if (supportFragmentManager.findFragmentByTag(SCAN_FRAGMENT_TAG) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container_layout, scanFragment, SCAN_FRAGMENT_TAG)
                    .commitNow()
            }
        }
    }

    fun startConnect(mac: String, bleName: String, isScan: Boolean = false) {
        if (scanFragment.isAdded) {
            scanFragment.onDestroy()
        }
        isConnecting = true
        //不允许返回
        mBinding.titleBar.ivBack.visibility = View.GONE

        // Arguments are set before the commit because DeviceConnectFragment reads them lazily through
        // requireArguments().
        connectFragment.arguments = Bundle().apply {
            putString("mac", mac)
            putString("bleName", bleName)
            putBoolean("isScan", isScan)
        }
        // commitNow runs the replace synchronously, so the connect fragment holds the container
        // before this method returns.
        supportFragmentManager.beginTransaction().replace(R.id.container_layout, connectFragment)
            .commitNow()
    }

    override fun onBackPressed() {
        if (isConnecting) {
            return
        }
        super.onBackPressed()
        // Runs only when back was not blocked, after the default back handling.
        stopActive()
    }

    private fun stopActive() {
        //停止服务
        ServiceManager.getDeviceService().stopScanDevice()
        ServiceManager.getDeviceService().cancelConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceManager.getDeviceService().setPauseAutoConnect(false)
    }

}
