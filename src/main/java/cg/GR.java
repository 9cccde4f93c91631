/*
 * Lets the user preview a custom watch face, made of a background image, a colour-and-font style
 * and a position, and install it on the connected device. go() checks the mac, the stored device
 * records and the screen resolution, then starts the screen with them as extras. initData reads
 * those extras and registers the device-state listener and EventBus. loadData fetches the style
 * list, and initDialStyleModelList then picks the starting background and style. EventBus events
 * change bgPath, dialStyle, location and mListDial, and each one redraws the preview through
 * refreshDial. install sends the selection through ScreensaverPushBiz, whose ScreensaverPushEvent
 * status codes then drive the progress, failure and success callbacks.
 */
package cg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.device.DialPositionModel;
import com.evvara.common.network.entity.device.DialStyleModel;
import com.evvara.common.storage.CustomDialDao;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.CustomDialModel;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.temp.event.RefreshCustomizeDialEvent;
import com.evvara.common.temp.event.ScreensaverPushEvent;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.commponent.module.temp.BleNet;
import com.evvara.commponent.module.temp.ScreensaverPushBiz;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCustomizedialBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GR extends NT {
    private static final String TAG = "GR";
    private String bgPath;
    private DeviceModel deviceModel;
    private List<DialStyleModel> dialStyleModelList;
    private DialStyleModel dialStyle;
    private Integer location;
    public static DeviceInfoModel deviceInfoModel;

    /**
     * Any state other than connected closes the screen and destroys the ScreensaverPushBiz
     * singleton.
     */
    private final OnEventListener mListener = (type, state, data) -> {
        if (state != DeviceState.STATE_CONNECTED) {
            finish();
            ScreensaverPushBiz.getInstance().destroy();
        }
    };

    /**
     * Stops with a toast at the first failed check. The resolution must be exactly two values and
     * neither may be zero before it goes into the bundle as "resolution".
     */
    public static void go(Context context, String mac) {
        if (TextUtils.isEmpty(mac)) {
            ToastUtils.showToast("mac is null");
            return;
        }
        DeviceModel deviceModel = DeviceDao.getDevice(mac);
        if (deviceModel == null) {
            ToastUtils.showToast("deviceModel is null");
            return;
        }
        DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(mac);
        if (deviceInfoModel == null) {
            ToastUtils.showToast("deviceInfoModel is null");
            return;
        }
        int[] resolution = deviceInfoModel.analyzeByte18().getResolution();
        if (resolution == null || resolution.length != 2) {
            ToastUtils.showToast("resolution Exception 1");
            return;
        }
        if (resolution[0] == 0 || resolution[1] == 0) {
            ToastUtils.showToast("resolution Exception 2");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceModel", deviceModel);
        bundle.putSerializable("deviceInfoModel", deviceInfoModel);
        bundle.putIntArray("resolution", resolution);
        Navigator.start(context, GR.class, bundle);
    }

    /**
     * Every fallback case (null, a non-GR activity or an exception from the getter) gives "", so
     * callers always get a non-null string.
     */
    public static String getPath(Activity activity) {
        if (activity == null) {
            return "";
        } else if (activity instanceof GR) {
            try {
                return ((GR) activity).getDialBgPath();
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Follows the same pattern as getPath. The fallback of 2 matches the default location in
     * initData and the position that initPosition marks true.
     */
    public static int getLocation(Activity activity) {
        if (activity == null) {
            return 2;
        } else if (activity instanceof GR) {
            try {
                return ((GR) activity).getDialLocation();
            } catch (Exception e) {
                return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * Returns null in every fallback case, so callers must handle having no style.
     */
    public static DialStyleModel getStyle(Activity activity) {
        if (activity == null) {
            return null;
        } else if (activity instanceof GR) {
            try {
                return ((GR) activity).getDialStyle();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void initData() {
        bgPath = "";
        location = 2;
        dialStyle = null;
        dialStyleModelList = null;
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
        deviceInfoModel = (DeviceInfoModel) getIntent().getSerializableExtra("deviceInfoModel");
        // deviceInfoModel is a static field, so each new instance overwrites it for every reader.
        shapeType = deviceInfoModel.analyzeByte18().getScreenType();
        ServiceManager.getDeviceService().registerListener(mListener, EventType.TYPE_DEVICE_STATE);
        super.initData();
        EventBus.getDefault().register(this);
        // Speed 1 is requested on open; onBackPressed sends switchSpeed(0) when the user leaves
        // with no install running.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(1));
    }

    @Override
    protected void loadData() {
        // A list that is already loaded is reused. Otherwise it is fetched with the band version
        // code, bluetooth name and mac. On failure the code only shows a toast and logs, so the
        // list stays null and no preview pager is built.
        super.loadData();
        if (dialStyleModelList != null) {
            initDialStyleModelList();
        } else {
            new BleNet().getCustomizeDialList(String.valueOf(deviceInfoModel.getBandVersionCode()), deviceModel.getBluetoothName(),
                    deviceModel.getMac(), new BaseObserver<List<DialStyleModel>>() {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showToast(msg);
                    LogUtils.w(TAG, "getCustomizeDialList    onFail");
                }

                @Override
                public void onSuccess(List<DialStyleModel> list) {
                    dialStyleModelList = list;
                    initDialStyleModelList();
                }
            });
        }
    }

    /**
     * The order matters: initPath sets bgPath from storage first, then the first style is taken
     * only if none was chosen yet, and only then are the pager and preview built. An empty style
     * list leaves dialStyle null, which both install paths report with tip84.
     */
    private void initDialStyleModelList() {
        if (dialStyleModelList == null) {
            return;
        }
        List<CustomDialModel> bgList = CustomDialDao.getDialBgList(deviceModel.getMac());
        initPath(bgList);
        if (dialStyle == null && !dialStyleModelList.isEmpty()) {
            dialStyle = dialStyleModelList.get(0);
        }
        List<DialPositionModel> dialPositionModelList = initPosition();
        initViewPager(deviceModel, bgList, dialStyleModelList, dialPositionModelList);
        refreshDial();
        LogUtils.i(TAG, "getCustomizeDialList    onSuccess");
    }

    /**
     * Takes the first entry flagged as selected and falls back to the first entry when the result
     * is still empty. For example, [A, B selected] gives B, and [A, B] with nothing selected gives
     * A. A null or empty list leaves bgPath unchanged.
     */
    private void initPath(List<CustomDialModel> bgList) {
        if (bgList == null || bgList.isEmpty()) {
            return;
        }
        for (CustomDialModel cdm : bgList) {
            if (cdm.isSelect()) {
                bgPath = cdm.getPath();
                break;
            }
        }
        if (TextUtils.isEmpty(bgPath)) {
            bgPath = bgList.get(0).getPath();
        }
    }

    /**
     * Builds three positions numbered 1 to 3, with only position 2 marked true, which matches the
     * default location.
     */
    private List<DialPositionModel> initPosition() {
        List<DialPositionModel> list = new ArrayList<>();
        list.add(new DialPositionModel(1, false));
        list.add(new DialPositionModel(2, true));
        list.add(new DialPositionModel(3, false));
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialSelectBgEvent(CustomDialModel bg) {
        // A single background only replaces bgPath. mListDial is left as it was, so the multiple
        // install still uses the last list event.
        bgPath = bg.getPath();
        refreshDial();
    }
    /**
     * mListDial holds the backgrounds that multipleInstall sends, and its size is reported to the
     * device first.
     */
    private List<CustomDialModel> mList=new ArrayList<>();
    private List<CustomDialModel> mListDial=new ArrayList<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialSelectBgListEvent(List<CustomDialModel> list) {
        mList=list;
        mListDial=new ArrayList<>();
        for (int i=1;i<mList.size();i++) {
            if (mList.get(i).isSelect()){
                mListDial.add(mList.get(i));
            }
        }
        if (mListDial.size()>0) {
            bgPath = mListDial.get(0).getPath();
        }
        refreshDial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialSelectStyleEvent(DialStyleModel style) {
        dialStyle = style;
        refreshDial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialPositionModelEvent(DialPositionModel event) {
        // location takes the chosen position number, which refreshDial and both install paths
        // read.
        location = event.getPosition();
        refreshDial();
    }

    @Override
    protected void install() {
        // A watchfaceBgNum of 1 or more chooses the multi-background path. A value of 0 or a null
        // deviceInfoModel falls back to the single-image push.
        if (deviceInfoModel != null && deviceInfoModel.getWatchfaceBgNum() >= 1) {
            //多背景
            multipleInstall();
        }else{
            oldInstall();
        }
    }

    /**
     * Checks the style before the background, the reverse of oldInstall. The colour string is
     * split on commas, so "255,128,0" gives r=255, g=128, b=0. With fewer than three parts or a
     * non-numeric part, the code throws, only logs the error and starts no push.
     */
    private void multipleInstall() {
        if (dialStyle == null) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip84));
        } else if (TextUtils.isEmpty(bgPath)||CollectionUtils.isEmpty(mListDial)) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip83));
        } else {
            LogUtils.i(TAG, "点击安装");
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(1));
            LoadingDialog.dismissLoading();
            // The background count reaches ScreensaverPushBiz before the multiple push starts.
            ScreensaverPushBiz.getInstance().sendMultipleWatchBitmapNum(mListDial.size());
            try {
                String[] startColor = dialStyle.getColor().split(",");
                int r = Integer.valueOf(startColor[0]);
                int g = Integer.valueOf(startColor[1]);
                int b = Integer.valueOf(startColor[2]);
                ScreensaverPushBiz.getInstance().startMultiplePush(mListDial, resolution, r, g, b, dialStyle.getFont(), location,0);
            } catch (Exception e) {
                LogUtils.e(TAG, "instal error" + e.getMessage());
            }
        }
    }

    /**
     * Pushes only the single bgPath, and rejects an empty background before it checks the style.
     * The colour is parsed the same way, and a failure is only logged.
     */
    private void oldInstall() {
        if (TextUtils.isEmpty(bgPath)) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip83));
        } else if (dialStyle == null) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip84));
        } else {
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(1));
            LoadingDialog.dismissLoading();
            LogUtils.i(TAG, "点击安装");
            try {
                String[] startColor = dialStyle.getColor().split(",");
                int r = Integer.valueOf(startColor[0]);
                int g = Integer.valueOf(startColor[1]);
                int b = Integer.valueOf(startColor[2]);
                ScreensaverPushBiz.getInstance().startPush(bgPath, resolution, r, g, b, dialStyle.getFont(), location);
            } catch (Exception e) {
                LogUtils.e(TAG, "instal error" + e.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreensaverPushEvent(ScreensaverPushEvent event) {
        // Status 1 starts the push UI, 2 reports progress, 3 marks failure and disconnects the
        // device, and 4 marks success. Any other value is ignored.
        switch (event.getStatus()) {
            case 1:
                startPush();
                break;
            case 2:
                setProgress(StringUtils.getString(R.string.tip75), event.getProgress());
                break;
            case 3:
                LogUtils.i(TAG, "安装自定义屏保失败");
                installFail();
                ServiceManager.getDeviceService().disconnectDevice();
                break;
            case 4:
                LogUtils.i(TAG, "安装自定义屏保成功");
                installSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Returns early once the activity is finishing or destroyed, since network callbacks and
     * events can still arrive then. The longer side is fitted to 200dp and the other is scaled by
     * the resolution ratio, multiplying before the integer division. For example, 240x280 with
     * dp2px(200)=400 gives a height of 400 and a width of 400*240/280=342.
     */
    public void refreshDial() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int width;
        int height;
        if (resolution[0] >= resolution[1]) {
            width = UIHelper.dp2px(200);
            height = width * resolution[1] / resolution[0];
        } else {
            height = UIHelper.dp2px(200);
            width = height * resolution[0] / resolution[1];
        }
        ActivityCustomizedialBinding binding = (ActivityCustomizedialBinding) mBinding;
        UIHelper.setViewSize(binding.ivBg, width, height);
        // A shapeType of 0 gets a circle crop. Other shapes load through ImageUtil unchanged.
        if (shapeType == 0) {
            Glide.with(this).load(bgPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.ivBg);
        } else {
            ImageUtil.load(this, bgPath, binding.ivBg);
        }
        // When no style or image URL exists, an empty URL is passed to showStyle.
        String styleUrl = "";
        if (dialStyle != null && !TextUtils.isEmpty(dialStyle.getImgUrl())) {
            styleUrl = dialStyle.getImgUrl();
        }
        showStyle(this, width, height, binding.ivStyleTop, binding.ivStyleCenter, binding.ivStyleBottom,
                styleUrl, location);
        // Every redraw posts RefreshCustomizeDialEvent.
        EventBus.getDefault().post(new RefreshCustomizeDialEvent());
    }

    @Override
    public void onBackPressed() {
        // The back press is blocked with a toast while ScreensaverPushBiz reports an install in
        // progress.
        if (ScreensaverPushBiz.getInstance().isInstalling()) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip_1102_1));
        } else {
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(0));
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the installing flag on the shared singleton, so a later instance's back press is
        // not blocked by it, and removes both registrations made in initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ScreensaverPushBiz.getInstance().setInstalling(false);
        ServiceManager.getDeviceService().unregisterListener(mListener);
    }

    public String getDialBgPath() {
        // Turns a null path into "" and stores it, so getPath always returns a non-null string.
        if (bgPath == null) {
            bgPath = "";
        }
        return bgPath;
    }

    public int getDialLocation() {
        // Turns a null location into the default 2 and stores it.
        if (location == null) {
            location = 2;
        }
        return location;
    }

    public DialStyleModel getDialStyle() {
        return dialStyle;
    }
}
