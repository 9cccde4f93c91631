/*
 * Shows the signed-in user's QR code card and shares it as an image. initViews wires the top bar
 * and share button, then draws the card from the model cached by HttpCacheManager. loadData asks
 * the view model for a fresh model, and addObserve redraws the card with each result, so the
 * cached content shows first and is replaced when the request answers. Sharing captures the card
 * view as a bitmap, saves it as a JPEG in the app image cache and hands that path to the share
 * helper. Page tracking starts in onResume and ends in onPause.
 */
package cl;

import a.TopBar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.TimeUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.network.entity.QrCodeModel;
import com.evvara.common.storage.HttpCacheManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.ShareUtils;
import com.evvara.common.work.IntegralTaskBiz;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.feature.user.viewmodel.MyQrCodeViewModel;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivityQrBinding;
import com.king.zxing.util.CodeUtils;

public class MyQrCodeActivity extends BaseActivity<MyQrCodeViewModel, ActivityQrBinding> {

    @Override
    public void initViews() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                share();
            }
        });
        mBinding.btnShare.setOnClickListener(v -> share());
        // The cached model may be null. showQrCode then returns at once, leaving the card empty
        // until the view model delivers a result.
        showQrCode(HttpCacheManager.getQrCodeModel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MINE_QR_CODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MINE_QR_CODE);
    }

    @Override
    public void loadData() {
        mViewModel.qrCode();
    }

    @Override
    public void addObserve() {
        mViewModel.getQrCodeResult().observe(this, this::showQrCode);
    }

    private void share() {
        Bitmap bitmap = ImageUtils.getBitmapFromView(mBinding.mCardView);

        // The current time in milliseconds goes into the file name, so shares made in different
        // milliseconds write separate files.
        String path = AppPath.getAppImageCache() + System.currentTimeMillis() + "_my_qrcode_share.jpg";
        com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        ShareUtils.shareImage(this, path);

        // Tasks 3 and 9 are reported each time share runs, right after the share call returns.
        IntegralTaskBiz.integralTaskDone(3);
        IntegralTaskBiz.integralTaskDone(9);
    }

    private void showQrCode(QrCodeModel qrCodeModel) {
        // A null model leaves every view on the card as it was.
        if (qrCodeModel == null) {
            return;
        }
        ImageUtil.loadHead(mBinding.ivAvatar, qrCodeModel.getAvatar());
        mBinding.tvName.setText(qrCodeModel.getNickname());
        mBinding.tvId.setText(String.format("ID:%s", qrCodeModel.getUid()));

        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The encoded text is the server's qrcode string with "?WKUserID=" and the locally stored
        // uid appended. It is drawn at 400 pixels with the launcher icon as the centre logo.
        Bitmap bitmap = CodeUtils.createQRCode(qrCodeModel.getQrcode()+"?WKUserID="+UserDao.getUid(), 400, logoBitmap);
        mBinding.ivQr.setImageBitmap(bitmap);
        // The logo bitmap is recycled once the QR bitmap has been created from it.
        if (!logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }

        mBinding.tvStepCount.setText(String.valueOf(qrCodeModel.getTotalSteps()));
        mBinding.tvKcal.setText(String.valueOf(qrCodeModel.getTotalCalories()));
        // The distance uses two decimals in the default locale, so 3.14159 shows as "3.14".
        mBinding.tvKm.setText(String.format("%.2f", qrCodeModel.getTotalDistance()));
        // The timestamp is in seconds and is multiplied by 1000 for millis2String. A zero or
        // negative value leaves the tip text unchanged.
        if (qrCodeModel.getTimestamp() > 0) {
            String name = TimeUtils.millis2String(qrCodeModel.getTimestamp() * 1000, "yyyy.MM.dd");
            String text = name + " " + getString(R.string.qr_jiaru) + getString(R.string.app_name) + "\n" + getString(R.string.qr_saomiaoerweima);
            mBinding.tvTip.setText(text);
        }
    }

}
