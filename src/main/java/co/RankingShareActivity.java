/*
 * Composes a ranking share poster. It holds a background sized to the screen, the logged-in user's
 * avatar, name and current time, the rank number and the ranking capture passed in by
 * RankActivity. A QR code arrives asynchronously through the view model. The menu action captures
 * the whole scroll view to a JPEG, opens image sharing, reports integral tasks 3 and 9 done, and
 * closes. initViews reads contentImage, which initData fills from the intent.
 */
package co;

import a.TopBar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.DateUtil;
import com.evvara.common.utils.ShareUtils;
import com.evvara.common.work.IntegralTaskBiz;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commonui.utils.UIHelper;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivityRankingshareBinding;
import com.king.zxing.util.CodeUtils;

public class RankingShareActivity extends BaseActivity<ShareViewModel, ActivityRankingshareBinding> {

    private ShareImage contentImage = null;
    private int ranking;

    @Override
    public void initData() {
        contentImage = (ShareImage) getIntent().getSerializableExtra("contentImage");
        ranking = getIntent().getIntExtra("ranking", 0);
    }

    @Override
    public void initViews() {
        int size = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40);
        // Keeps a 634:451 width-to-height ratio. For example, a width of 1000px gives 711px after
        // integer division.
        int sizePic = size * 451 / 634;
        UIHelper.setViewSize(mBinding.ivBg, size, sizePic);
        ImageUtil.load(RankingShareActivity.this, R.drawable.image_share_ranking_bg, mBinding.ivBg);
        UserModel user = UserDao.getUser();
        ImageUtil.load(RankingShareActivity.this, user.getAvatar(), mBinding.ivAvatar);
        mBinding.tvName.setText(user.getNickname());
        mBinding.tvTime.setText(DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mBinding.tvNo.setText("NO." + ranking);
        // Scales the capture to the poster width while keeping its aspect ratio. For example,
        // 1080x2000 shown at 1000px wide becomes 1851px tall, because multiplication happens
        // before the integer division.
        int sizePostPic = contentImage.getHeight() * size / contentImage.getWidth();
        UIHelper.setViewSize(mBinding.ivContent, size, sizePostPic);
        ImageUtil.load(RankingShareActivity.this, contentImage.getPath(), mBinding.ivContent);

        mBinding.topBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // Captures the full scroll content, not just the visible part, so the whole poster
                // is shared.
                Bitmap bitmap = ImageUtils.shotNestedScrollView(mBinding.mNestedScrollView);
                String savePath = AppPath.getAppImageCache() + System.currentTimeMillis() + "_rank_share_temp.jpg";
                com.blankj.utilcode.util.ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                ShareUtils.shareImage(context, savePath);
                // Tasks are reported as done once sharing is launched, not after the share
                // completes.
                IntegralTaskBiz.integralTaskDone(3);
                IntegralTaskBiz.integralTaskDone(9);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        mViewModel.qrCodeUrl();
    }

    @Override
    public void addObserve() {
        mViewModel.getQrCodeUrlResult().observe(this, qrCodeUrl -> {
            // Encodes the returned URL as a 400px QR code with the app launcher icon as its logo.
            Bitmap bitmap = CodeUtils.createQRCode(qrCodeUrl, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            mBinding.ivQr.setImageBitmap(bitmap);
        });
    }
}
