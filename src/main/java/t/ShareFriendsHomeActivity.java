/*
 * Builds a share preview screen: a tall share image sized to the screen width, a bottom tip, and a
 * QR code built from a string fetched from the server. The top bar menu captures the whole scroll
 * view as a bitmap and saves it as a JPEG named by the current time in milliseconds. Once file
 * permission is granted, it shares that file and reports two integral tasks as done. If permission
 * is denied, a tip dialog is shown instead.
 */
package t;

import a.TopBar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.net.SysNet;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.utils.ShareUtils;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.common.work.IntegralTaskBiz;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commonui.utils.UIHelper;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityFriendshomeshareBinding;
import com.king.zxing.util.CodeUtils;

/**
 * Describe：分享Friend 主页
 */
public class ShareFriendsHomeActivity extends BaseActivity<BaseViewModel, ActivityFriendshomeshareBinding> {

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.white));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.share_yulan));
        mBinding.mTopBar.setMenuText(StringUtils.getString(R.string.fenxiang));
        // Worked example: on a 1080 px screen at density 3, 48 dp is 144 px, so wd = 936 and he =
        // 936 * 3039 / 656 = 4336.
        int wd= UIHelper.getWindowWidth(context)-UIHelper.dp2px(48);//滚动控件实际宽度(扣除左右边距)
        //按分享图宽高比 656:3039 计算高度
        int he=wd*3039/656;
        UIHelper.setViewSize(mBinding.ivShare,wd,he);
        // The share image is chosen by whether the UI language is Chinese; every other language
        // gets the English image.
        if(CommonUtil.isZh()){
            mBinding.ivShare.setImageResource(R.drawable.icon_gn_zh);
        }else {
            mBinding.ivShare.setImageResource(R.drawable.icon_gn_en);
        }
        mBinding.tvBottomTip.setText(StringUtils.getString(R.string.tip43));
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {

            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // The capture and save happen before the permission check, so the file is written
                // whichever way the permission request goes.
                Bitmap bitmap = ImageUtils.shotNestedScrollView(mBinding.mNestedScrollView);
                String path = ImageUtils.saveBitMap(bitmap, System.currentTimeMillis() + ".jpg");
                PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        ShareUtils.shareImage(ShareFriendsHomeActivity.this.context, path);
                        // Both tasks are reported right after the share call, only on the granted
                        // path.
                        IntegralTaskBiz.integralTaskDone(3);
                        IntegralTaskBiz.integralTaskDone(9);

                    }

                    @Override
                    public void onDenied() {
                        CommonTipDialog.showPermissionsTip(context,null);
                    }
                });

            }
        });
    }

    @Override
    protected void loadData() {
        SysNet.getDownloadQr(new BaseObserver<String>() {
            @Override
            public void onFail(int errCode, String errMessage) {
                // The server's error message is shown to the user as is.
                ToastUtils.showToast(errMessage);
            }

            @Override
            public void onSuccess(String data) {
                Bitmap qrLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // Encodes the fetched string as a 400-pixel QR code with the launcher icon
                // embedded as its logo.
                Bitmap bitmap2 = CodeUtils.createQRCode(data, 400, qrLogo);
                mBinding.ivQr.setImageBitmap(bitmap2);
                // The launcher bitmap is recycled once the QR code has been drawn with it.
                if (!qrLogo.isRecycled()) {
                    qrLogo.recycle();
                }
                if (bitmap2.isRecycled()) {
                    bitmap2.recycle();
                }
            }
        });
    }
}
