/*
 * Runs a device's firmware update screen. It asks whether a newer version exists, downloads the
 * package into the OTA cache, hands it to the OTA service, and shows the install progress reported
 * through EventBus. The static open looks up the device models by MAC and passes them in the
 * launch bundle. initData reads them back and registers for EventBus, device-state callbacks and
 * the OTA local broadcast, and onDestroy undoes all three. deviceUpdataModel is the shared state:
 * loadData fills it, needUpdateView renders it, the update button downloads it, and a successful
 * OTA clears it so initUpdateView falls back to the up-to-date view.
 */
package cf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.DebouncingUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.other.DeviceUpdataModel;
import com.evvara.common.permissions.PermissionGroup;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.temp.DownloadHelp;
import com.evvara.common.temp.Tools;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.common.temp.model.DeviceKeyInfo;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.DateUtil;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ResponseErrorUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.commponent.module.device.work.DialUtil;
import com.evvara.commponent.module.temp.BleNet;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityDeviceUpdateBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：设备更新
 */
public class GO extends BaseActivity<BaseViewModel, ActivityDeviceUpdateBinding> {

    private static final String TAG = GO.class.getSimpleName();

    /**
     * Taken from the launch intent; supplies the MAC, Bluetooth name and image URL used for
     * display and for starting OTA.
     */
    private DeviceModel deviceModel;
    /**
     * Taken from the launch intent; its version code is shown as the current version, and
     * analyzeByte11().isOta() decides the retry, battery and disconnect branches.
     */
    private DeviceInfoModel deviceInfoModel;
    /**
     * True between a start event and a success or failure event in onOTAEvent.
     */
    protected boolean isOTA = false;
    /**
     * Null until a version query succeeds, and null again after a successful OTA; while null, the
     * update button calls loadData instead of downloading.
     */
    private DeviceUpdataModel deviceUpdataModel = null;

    /**
     * Returns without navigating when the MAC is empty or either DAO lookup returns null, so the
     * screen only starts with both models present; the bundle keys must match those read in
     * initData.
     */
    public static void open(Context context, String mac) {
        LogUtils.d(TAG, "DeviceUpdate Open");
        if (TextUtils.isEmpty(mac)) return;
        DeviceModel deviceModel = DeviceDao.getDevice(mac);
        if (deviceModel == null) return;
        DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(mac);
        if (deviceInfoModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceModel", deviceModel);
        bundle.putSerializable("deviceInfoModel", deviceInfoModel);
        Navigator.start(context, GO.class, bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The bundle is non-null only when the activity is recreated, and onSaveInstanceState
        // always stores true, so a recreated screen starts with mIsAberrant set and needUpdateView
        // keeps the button disabled.
        if (savedInstanceState != null) {
            mIsAberrant = savedInstanceState.getBoolean("isAberrant");
            LogUtils.i(TAG, "是否异常状态进入 - " + mIsAberrant);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Later view methods dereference both models without null checks, so they rely on the
        // extras written by open.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
        deviceInfoModel = (DeviceInfoModel) getIntent().getSerializableExtra("deviceInfoModel");
        EventBus.getDefault().register(this);

        // mCallback receives device-state changes; this registration and the OTA broadcast are
        // released in onDestroy.
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_STATE);
        ServiceManager.getOtaService().registerDfuLocalBroadCast(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBinding.titleBar.setStatusBarColor(getResources().getColor(R.color.white));
        mBinding.titleBar.setTitle(StringUtils.getString(R.string.deviceupdata_shebeibanbenshengji));
        mBinding.tvStatus.setText(StringUtils.getString(R.string.deviceupdata_zhengzaixiazai));
        mBinding.tv1.setText(StringUtils.getString(R.string.device_zhuyishixiang));
        mBinding.tv2.setText(StringUtils.getString(R.string.device_banbenxinxi));
        mBinding.tv3.setText(StringUtils.getString(R.string.device_xinzengjiyouhua));
        initListener();
    }

    /**
     * After file permission is granted, opens the system content picker for any MIME type with
     * request code 0, which onActivityResult matches; denial does nothing.
     */
    private void onLocalFileClick(View v) {
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 0);
            }

            @Override
            public void onDenied() {
            }
        }, PermissionGroup.FILE_PERMISSIONS);
    }

    /**
     * Queries for an update with the second argument false. Any success stores the model and shows
     * the new-version view. Failures other than code 10008 only show a toast and leave the view as
     * it was.
     */
    @Override
    protected void loadData() {
        super.loadData();
        LogUtils.d(TAG, "DeviceUpdate loadData()");
        new BleNet().getDeviceUpdate(deviceInfoModel, false, new BleNet.OnGetDeviceUpdataCallBack() {
            @Override
            public void onFail(int code, String errMsg) {
                // For code 10008, a device not in OTA state gets the up-to-date view. A device in
                // OTA state gets a second query with true, and any failure of that query also
                // shows the up-to-date view.
                if (code == 10008) {
                    if (!deviceInfoModel.analyzeByte11().isOta()){
                        noneUpdateView();
                        return;
                    }
                    LogUtils.d(TAG, "OTA状态 再次请求");
                    new BleNet().getDeviceUpdate(deviceInfoModel, true, new BleNet.OnGetDeviceUpdataCallBack() {
                        @Override
                        public void onFail(int code, String errMsg) {
                            noneUpdateView();
                        }

                        @Override
                        public void onSuccess(DeviceUpdataModel model) {
                            deviceUpdataModel = model;
                            needUpdateView();
                        }
                    });
                    return;
                }
                // Code -1 gets a fixed message; any other code is mapped through
                // ResponseErrorUtils together with the server text.
                if (code == -1) {
                    ToastUtils.showToast(GO.this.getString(R.string.tip_1026_1));
                } else {
                    ToastUtils.showToast(ResponseErrorUtils.getErrorMsg(code, errMsg));
                }
            }

            @Override
            public void onSuccess(DeviceUpdataModel model) {
                deviceUpdataModel = model;
                needUpdateView();
            }
        });
    }

    /**
     * The update button checks, in order: debounce, connection, a loaded model (otherwise it
     * reloads and returns), and battery. Only then does it disable itself and start the download.
     */
    protected void initListener() {
        mBinding.titleBar.setCallBack(this::onBackPressed);
        mBinding.btnUpdata.setOnClickListener(v -> {
            LogUtils.i(TAG, "点击更新按钮");
            if (!DebouncingUtils.isValid(mBinding.btnUpdata)) return;
            if (!ServiceManager.getDeviceService().isConnected()) {
                LogUtils.i(TAG, "未连接设备");
                ToastUtils.showToast(getString(R.string.headphone_reconnect_content));
                return;
            }
            if (deviceUpdataModel == null) {
                loadData();
                return;
            }

            //电量
            if (!deviceInfoModel.analyzeByte11().isOta() && DeviceDao.isSupport(123)) {
                // The battery check runs only when the device is not in OTA state and
                // isSupport(123) holds; the level comes from the cache key for this MAC. For
                // example, 49 shows the low-battery toast and stops, while 50 proceeds.
                int battery = CacheManager.INSTANCE.getInt(DeviceKeyInfo.getBatteryKey(deviceModel.getMac()));
                if (battery<50){
                    ToastUtils.showToast(getString(R.string.siche_ota_low_battery));
                    return;
                }
            }

            // The button is greyed and unclickable before the download so repeated taps cannot
            // start another one; only onDownloadFail makes it clickable again.
            mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_dddddd_r12);
            mBinding.btnUpdata.setText(StringUtils.getString(R.string.device_gengxin));
            mBinding.btnUpdata.setClickable(false);
            downloadFile(deviceUpdataModel);

        });

    }

    /**
     * Picks the view by whether a version model is held; onOTAEvent calls it after success and
     * failure.
     */
    public void initUpdateView() {
        if (deviceUpdataModel == null)
            noneUpdateView();
        else
            needUpdateView();
    }

    private void noneUpdateView() {
        // loadData callbacks can arrive after the screen has closed, so view updates stop once the
        // activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) return;
        mBinding.llProgress.setVisibility(View.GONE);
        mBinding.ivDeviceImage.setVisibility(View.VISIBLE);

        ImageUtil.load(this, deviceModel.getUrl(), mBinding.ivDeviceImage);
        mBinding.mCircleScaleProgressBar.setProgress(0);
        // Vertical layout and a hidden message area show only the current version, and the button
        // is disabled because there is nothing to install.
        mBinding.llValue.setOrientation(LinearLayout.VERTICAL);
        mBinding.line.setVisibility(View.INVISIBLE);

        mBinding.tvTip.setText(StringUtils.getString(R.string.device_dangqianyishizuixinbanben));
        mBinding.tvValue.setText(deviceInfoModel.getOtaVersionCode());
        mBinding.llMessage.setVisibility(View.INVISIBLE);
        mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_dddddd_r12);
        mBinding.btnUpdata.setText(StringUtils.getString(R.string.device_gengxin));
        mBinding.btnUpdata.setClickable(false);

        mBinding.llCurrentVersion.setVisibility(View.GONE);
    }

    private void needUpdateView() {
        // Same guard as noneUpdateView, since this also runs from asynchronous callbacks.
        if (isDestroyed() || isFinishing()) return;
        mBinding.llProgress.setVisibility(View.GONE);
        ImageUtil.load(this, deviceModel.getUrl(), mBinding.ivDeviceImage);
        mBinding.ivDeviceImage.setVisibility(View.VISIBLE);
        mBinding.mCircleScaleProgressBar.setProgress(0);
        mBinding.llValue.setOrientation(LinearLayout.HORIZONTAL);

        mBinding.tvTip.setText(StringUtils.getString(R.string.deviceupdata_faxianxinbanben));
        mBinding.tvValue.setText(deviceUpdataModel.getNextVersion());
        mBinding.line.setVisibility(View.VISIBLE);
        mBinding.llMessage.setVisibility(View.VISIBLE);
        mBinding.tvNote.setText(deviceUpdataModel.getNoteMsg());
        // The size line passes the sum of four model sizes to Kb2Mb. The release time is
        // multiplied by 1000, so a value of 1000 becomes 1000000 milliseconds before formatting as
        // year.month.day.
        String message = StringUtils.getString(R.string.device_banbenhao) + deviceUpdataModel.getNextVersion() + "\n" +
                StringUtils.getString(R.string.device_wenjiandaxiao) + CommonUtil.Kb2Mb(deviceUpdataModel.getFileSize() + deviceUpdataModel.getUserDataSize() + deviceUpdataModel.getConfgFileSize() + deviceUpdataModel.getPatchFileSize()) + "\n" +
                StringUtils.getString(R.string.device_fabushijian) + DateUtil.toString(deviceUpdataModel.getReleaseTime() * 1000L, "yyyy.MM.dd");
        mBinding.tvFileMessage.setText(message);
        mBinding.tvNewMessage.setText(deviceUpdataModel.getUpdateMsg());
        mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_00bbff_r12);
        mBinding.btnUpdata.setClickable(true);
        mBinding.btnUpdata.setText(StringUtils.getString(R.string.device_gengxin));
        mBinding.llCurrentVersion.setVisibility(View.VISIBLE);
        mBinding.tvCurrentVersion.setText(deviceInfoModel.getOtaVersionCode());

        // Runs after the button was enabled above and overrides that: a recreated screen or an
        // install already in progress leaves it greyed and unclickable.
        if (mIsAberrant || ServiceManager.getOtaService().isInstalling()) {
            mBinding.btnUpdata.setClickable(false);
            mBinding.btnUpdata.setBackgroundResource(R.drawable.shape_dddddd_r12);
        }
    }

    /**
     * Swaps the device image for the progress ring; a progress of 42 displays "42%".
     * setOTAProgressUI differs only in the status text.
     */
    public void setDownloadProgressUI(int progress) {
        mBinding.ivDeviceImage.setVisibility(View.INVISIBLE);
        mBinding.llProgress.setVisibility(View.VISIBLE);
        mBinding.mCircleScaleProgressBar.setProgress(progress);
        mBinding.tvProgress.setText(progress + "%");
        mBinding.tvStatus.setText(StringUtils.getString(R.string.deviceupdata_zhengzaixiazai));
    }

    public void setOTAProgressUI(int progress) {
        mBinding.ivDeviceImage.setVisibility(View.INVISIBLE);
        mBinding.llProgress.setVisibility(View.VISIBLE);
        mBinding.mCircleScaleProgressBar.setProgress(progress);
        mBinding.tvProgress.setText(progress + "%");
        mBinding.tvStatus.setText(StringUtils.getString(R.string.tip_1123_1));

    }

    protected void downloadFile(DeviceUpdataModel deviceUpdataModel) {
        // Prefixing the current milliseconds gives each download a new file name in the OTA cache,
        // and the same name plus the cache path is handed to the OTA service on success.
        String file = System.currentTimeMillis() + "_dial.zip";
        LoadingDialog.showLoading(context);
        new DownloadHelp(new DownloadHelp.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                LoadingDialog.dismissLoading();
                // Checked again after the download because an install or dial transfer may have
                // begun meanwhile; no OTA starts then, and the button stays disabled.
                if (ServiceManager.getOtaService().isInstalling() || DialUtil.getInstance().isStart()) {
                    LogUtils.i(TAG, "正在OTA中 , 不进行升级");
                    ToastUtils.showToast(StringUtils.getString(R.string.tip75));
                    return;
                }
                // isSupport(123) selects startSiChe with the context and path; otherwise start
                // also receives the Bluetooth name and an empty last argument.
                if (DeviceDao.isSupport(123)) {
                    LogUtils.i(TAG, "思澈新固件机器 来OTA升级");
                    ServiceManager.getOtaService().startSiChe(context, deviceModel.getMac(), AppPath.getAppOTACache() + file);
                } else
                    ServiceManager.getOtaService().start(deviceModel.getMac(), deviceModel.getBluetoothName(), AppPath.getAppOTACache() + file, "");
            }

            @Override
            public void onDownloading(int progress) {
                setDownloadProgressUI(progress);
            }

            @Override
            public void onDownloadFail() {
                ToastUtils.showToast(StringUtils.getString(R.string.deviceupdata_xiazaishibai));
                mBinding.btnUpdata.setClickable(true);
                LoadingDialog.dismissLoading();
            }
        }).download(deviceUpdataModel.getFileUrl(), file, AppPath.getAppOTACache());
    }

    @Override
    public void onBackPressed() {
        // Both the title-bar back (bound in initListener) and the system back end here, so neither
        // can leave while installing.
        if (ServiceManager.getOtaService().isInstalling()) {
            LogUtils.i(TAG, "OTA中 不准退出");
            ToastUtils.showToast(getString(R.string.device_update_tips));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        ServiceManager.getDeviceService().unregisterListener(mCallback);

        ServiceManager.getOtaService().unRegisterLocalBroadCastReceiver(this);
        // Clears the service's installing flag on exit so later isInstalling checks, including the
        // one in a reopened screen, do not block.
        ServiceManager.getOtaService().setInstalling(false);
    }

    /**
     * Ignores other event types. When isSupport(123) holds, state changes never close the screen,
     * which keeps it open through the deliberate disconnect after a successful OTA. Otherwise, any
     * state other than connected finishes the activity.
     */
    private final OnEventListener mCallback = (type, state, data) -> {
        if (type != EventType.TYPE_DEVICE_STATE) return;

        if (DeviceDao.isSupport(123)) {
            return;
        }

        if (state != DeviceState.STATE_CONNECTED) {
            LogUtils.i(TAG, "蓝牙断开 退出设备更新界面");
            finish();
        }
    };

    /**
     * Set only from a restored bundle; needUpdateView reads it to keep the button disabled.
     */
    private boolean mIsAberrant = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.w(TAG, "onSaveInstanceState 异常");
        // Always stores true; the value is read back only when the system recreates this activity.
        outState.putBoolean("isAberrant", true);
    }

    /**
     * Delivered on the main thread because every branch updates views; event types other than
     * start, progress, success and failure are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        switch (event.getType()) {
            case "开始OTA":
                isOTA = true;
                LogUtils.i(TAG, "开始OTA");
                setOTAProgressUI(0);
                break;
            case "正在OTA":
                setOTAProgressUI(event.getProgress());
                break;
            case "OTA成功":
                isOTA = false;
                LogUtils.i(TAG, "OTA成功");
                // For isSupport(123) devices, asks the device for fresh info and disconnects if
                // the locally held info still reports OTA state; this check happens before the
                // flag is cleared below.
                if (DeviceDao.isSupport(123)) {
                    ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().getDeviceInfoData());
                    LogUtils.i(TAG, "设备状态 = " + deviceInfoModel.analyzeByte11().isOta());
                    if (deviceInfoModel.analyzeByte11().isOta()) {
                        LogUtils.d(TAG, "主动断开蓝牙");
                        ServiceManager.getDeviceService().disconnectDevice();
                    }
                }

                // Clearing the model and the local OTA flag makes initUpdateView show the
                // up-to-date view; a later button tap would call loadData again.
                deviceUpdataModel = null;
                deviceInfoModel.analyzeByte11().setOta(false);
                initUpdateView();
                break;
            case "OTA失败":
                isOTA = false;
                LogUtils.i(TAG, "OTA失败");
                // The model is kept on failure, so the new-version view returns with the button
                // enabled unless the screen was recreated or an install is running.
                initUpdateView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker from onLocalFileClick. The chosen file's path goes
        // straight to the same OTA start split as downloadFile, without a download or the
        // in-progress check.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = Tools.getFilePathFromURI(getApplicationContext(), uri);
            Log.i("GO", "本地OTA =: " + path);
            if (DeviceDao.isSupport(123)) {
                LogUtils.i(TAG, "思澈新固件机器 来OTA升级");
                ServiceManager.getOtaService().startSiChe(context, deviceModel.getMac(), path);
            } else
                ServiceManager.getOtaService().start(deviceModel.getMac(), deviceModel.getBluetoothName(), path, "");
        }
    }
}
