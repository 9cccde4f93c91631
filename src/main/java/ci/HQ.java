/*
 * Runs a camera preview that a connected device can trigger remotely, saving each photo and making
 * it visible to the media scanner. onStart sends setSharkTakePhoto(1) to the device and onStop
 * sends setSharkTakePhoto(0), so the device is told whether this screen is in the foreground.
 * Device events drive the shared CameraView: a take event calls takePicture, and any state other
 * than connected closes the screen. onPictureTaken writes the JPEG bytes to the app image cache,
 * then publishes them by one of two routes depending on the API level. A 70dp focus indicator is
 * added to rlMain at each autofocus start and removed at its end. The isShowing flag stops it from
 * being added twice.
 */
package ci;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCameraBinding;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

public class HQ extends BaseActivity<BaseViewModel, ActivityCameraBinding> {
    private static final String TAG = "HQ";
    /**
     * True while ivAutoFocus is attached to rlMain. Adding a view that already has a parent throws
     * IllegalStateException, so a second focus start must not add it again.
     */
    private boolean isShowing = false;

    /**
     * Handles only the two event types registered in initViews. Every other type falls through and
     * is ignored.
     */
    private final OnEventListener mCallback = (eventType, state, data) -> {
        if (eventType == EventType.TYPE_DEVICE_STATE) {
            if (state != DeviceState.STATE_CONNECTED) {
                finish();
            }
        } else if (eventType == EventType.TYPE_DEVICE_TAKE) {
            // Remote take requests are dropped in video mode and while a capture is in progress,
            // so taps arriving close together produce only one photo.
            if (mBinding.mCameraView.getMode() == Mode.VIDEO) {
                return;
            }
            if (mBinding.mCameraView.isTakingPicture()) {
                return;
            }
            mBinding.mCameraView.takePicture();
        }
    };

    @Override
    protected void initViews() {
        // Registered before the camera is set up and removed in onDestroy.
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_STATE, EventType.TYPE_DEVICE_TAKE);
        initAutoFocusView();
        initCameraView();
        initListener();
    }

    private void initListener() {
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.ivSwitchCamera.setOnClickListener(v -> {
            toggleCamera();
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so page analytics cover only the time the screen is in
        // the foreground.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_DEVICE_CAMERA);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_DEVICE_CAMERA);
    }

    /**
     * These three objects are built once in initAutoFocusView and reused for every focus event.
     */
    private Animation animationStart;
    private RelativeLayout.LayoutParams layoutParams;
    private ImageView ivAutoFocus;

    private void initAutoFocusView() {
        animationStart = AnimationUtils.loadAnimation(this, R.anim.btn_show2);
        ivAutoFocus = new ImageView(this);
        ivAutoFocus.setImageResource(R.drawable.ic_autofocus);
        // layoutParams is the same object the indicator keeps, so later setMargins calls move it
        // without creating new params.
        layoutParams = new RelativeLayout.LayoutParams(UIHelper.dp2px(70), UIHelper.dp2px(70));
        ivAutoFocus.setLayoutParams(layoutParams);
    }

    private void initCameraView() {
        // Binding to the activity lifecycle lets CameraView open and close the camera itself as
        // the activity resumes and pauses.
        mBinding.mCameraView.setLifecycleOwner(this);
        mBinding.mCameraView.addCameraListener(new CameraListener() {

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                LogUtils.i(TAG, "onPictureTaken");
                // Null or empty picture data is ignored, and nothing is written or announced.
                if (result.getData() != null && result.getData().length > 0) {
                    // If the file cannot be created (null), the photo is silently discarded with
                    // no toast.
                    File file = CommonUtil.createFile(AppPath.getAppImageCache(), result.getData());
                    if (file == null) {
                        return;
                    }
                    String targetPath = file.getAbsolutePath();
                    // On API 29 and above the cached file is copied into shared storage through
                    // AppPath and the returned Uri is scanned. Below 29 the cached file itself is
                    // scanned through a file Uri, and its full path is shown in the toast.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ToastUtils.showToast(StringUtils.getString(R.string.tip17) + "DCIM");
                        Uri publicFileUri = AppPath.copyPrivateToDownload(HQ.this, targetPath);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, publicFileUri));
                    } else {
                        ToastUtils.showToast(StringUtils.getString(R.string.tip17) + targetPath);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath))));
                    }
                }
            }

            @Override
            public void onAutoFocusStart(@NonNull PointF point) {
                super.onAutoFocusStart(point);
                LogUtils.i(TAG, "onAutoFocusStart    x = " + point.x + "    y = " + point.y);
                if (isShowing) {
                    return;
                }
                isShowing = true;

                // The indicator's top-left corner goes at the focus point. For example, a focus at
                // (300.7, 520.2) gives margins 300 and 520 after the int casts drop the fractions.
                layoutParams.setMargins((int) point.x, (int) point.y, 0, 0);
                ivAutoFocus.startAnimation(animationStart);
                mBinding.rlMain.addView(ivAutoFocus);
            }

            @Override
            public void onAutoFocusEnd(boolean successful, @NonNull PointF point) {
                super.onAutoFocusEnd(successful, point);
                LogUtils.i(TAG, "onAutoFocusEnd    successful = " + successful);
                // Removing the view and clearing the flag lets the next focus start show the
                // indicator again.
                mBinding.rlMain.removeView(ivAutoFocus);
                isShowing = false;
            }
        });
    }


    private void toggleCamera() {
        // Switching lenses is allowed only while the camera is open and not capturing, so an
        // in-flight picture or video is never interrupted.
        if (mBinding.mCameraView.isOpened() && !mBinding.mCameraView.isTakingPicture() && !mBinding.mCameraView.isTakingVideo()) {
            mBinding.mCameraView.toggleFacing();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
        // Sent on every start, including return from the background, so the device is told again
        // each time the screen becomes visible.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setSharkTakePhoto(1));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setSharkTakePhoto(0));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        ServiceManager.getDeviceService().unregisterListener(mCallback);
        // The listener is unregistered first so no device take event can reach the camera after it
        // is closed and destroyed.
        mBinding.mCameraView.close();
        mBinding.mCameraView.destroy();
    }

}
