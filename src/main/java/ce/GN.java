/*
 * Shows a detail page for one watch application and lets the user toggle its install state. open
 * packs the ApplicationModel into the intent. initData reads it back and, by id, calls one detail
 * method that fills the text and image fields, or falls back to values from the model for other
 * ids. initViews then copies those fields into the views, so it depends on initData having run
 * first. The install button flips the flag, saves it to the shared "market_application"
 * preferences, and sends the watch a bitmask rebuilt from all of those preferences, which GM reads
 * on its next resume.
 */
package ce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evvara.common.PreferencesUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.mine.ApplicationModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityApplicationtypeBinding;

public class GN extends BaseActivity<BaseViewModel, ActivityApplicationtypeBinding> {
    private static final String TAG = "GN";
    private int id;
    private String applicationName;
    private String tip;
    private String tip1;
    private String tip2;
    private String title;
    private int backgroundResource;
    private int imageResource1;
    private int imageResource2;
    private int imageResource3;
    private int installNum;
    private ApplicationModel applicationModel;
    /**
     * Controls only image3: when false, initViews hides it whatever imageResource3 holds; it stays
     * false unless a detail method sets it.
     */
    boolean isVisibility3;

    /**
     * 跳转APP应用详情页
     *
     * @param activity         上下文
     * @param applicationModel APP应用model
     */
    public static void open(Activity activity, ApplicationModel applicationModel) {
        // Only the model is passed, under the same key initData reads it from.
        Bundle args = new Bundle();
        args.putSerializable("applicationModel", applicationModel);
        Navigator.start(activity, GN.class, args);
    }

    @Override
    protected void initData() {
        setStatusBarColor(false);
        id = getIntent().getIntExtra("id", 0);
        // A missing extra leaves applicationModel null, and the next line would then throw.
        applicationModel = (ApplicationModel) getIntent().getSerializableExtra("applicationModel");
        installNum = applicationModel.getDownNum();
        LogUtils.i(TAG, "手表应用详情---" + applicationModel.getApplicationName() + "--" + applicationModel.getId());
        // Ids 1 to 6, 9 and 10 have fixed content; any other id takes the default branch.
        switch (applicationModel.getId()) {
            case 1:
                detailOne();
                break;
            case 2:
                detailTwo();
                break;
            case 3:
                detailThree();
                break;
            case 4:
                detailFour();
                break;
            case 5:
                detailFive();
                break;
            case 6:
                interactiveNovel();
                break;
            case 9:
                detailChat();
                break;
            case 10:
                temperature();
                break;
            default:
                // Unlisted ids get name, image and description from the model itself; tip1 and
                // tip2 stay unset and isVisibility3 keeps false, so image3 is hidden even though a
                // resource is assigned.
                title = applicationName = applicationModel.getApplicationName();
                ImageUtil.load(context, applicationModel.getImgUrl(), mBinding.ivApplicationImage);
                tip = applicationModel.getDescInfo();
                backgroundResource = R.drawable.bg_breath;
                imageResource1 = R.drawable.icon_location_1;
                imageResource2 = R.drawable.icon_yam_2;
                imageResource3 = R.drawable.icon_location_3;
                break;
        }

    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(title);
        mBinding.tvApplicationName.setText(applicationName);
        mBinding.tvTip.setText(tip);
        // The download count is placed before a string resource, e.g. 120 followed by that
        // resource's text.
        mBinding.tvInstallNum.setText(installNum + StringUtils.getString(R.string.tip88));
        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0819_13));
        mBinding.tv2.setText(tip1);
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0728_05));
        mBinding.tv4.setText(tip2);
        mBinding.llMain.setBackgroundResource(backgroundResource);
        mBinding.image1.setImageResource(imageResource1);
        mBinding.image2.setImageResource(imageResource2);
        mBinding.image3.setImageResource(imageResource3);
        // image3 is the only image whose visibility is set here; the GONE states that detail
        // methods put on tv3, tv4 and image2 survive, because this method only sets their text or
        // resource.
        mBinding.image3.setVisibility(isVisibility3 ? View.VISIBLE : View.GONE);
        // The label follows the model's current flag; the click listener updates it again after
        // each toggle.
        mBinding.tvInstall.setText(StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_01 : R.string.tip56));

        initListener();
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(() -> finish());
        // Each tap flips the flag at once, while the label and dialog only catch up after the
        // fixed 3000 ms delay; a second tap within that time flips it again and schedules another
        // update.
        mBinding.tvInstall.setOnClickListener(view -> {
            applicationModel.setInstall(!applicationModel.isInstall());
            LoadingDialog.showLoading(this, StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_02 : R.string.yg_21_0831_03));
            mBinding.mTopBar.postDelayed(() -> {
                LoadingDialog.dismissLoading();
                mBinding.tvInstall.setText(StringUtils.getString(applicationModel.isInstall() ? R.string.yg_21_0831_01 : R.string.tip56));
            }, 3000);
            // Must run before the reads below, otherwise the mask would carry this app's previous
            // state.
            PreferencesUtils.putInt("market_application" + applicationModel.getId(), (applicationModel.isInstall() ? 1 : 0));
            // Bits match GM: ids 1 to 6 give 1, 2, 4, 8, 16, 32, id 10 gives 64 and id 9 gives
            // 128. Unlike GM, the mask comes from stored preferences rather than a list of models.
            int one = PreferencesUtils.getInt("market_application1") == 1 ? 1 : 0;
            int two = PreferencesUtils.getInt("market_application2") == 1 ? 2 : 0;
            int three = PreferencesUtils.getInt("market_application3") == 1 ? 4 : 0;
            int four = PreferencesUtils.getInt("market_application4") == 1 ? 8 : 0;
            int five = PreferencesUtils.getInt("market_application5") == 1 ? 0x10 : 0;
            int six = PreferencesUtils.getInt("market_application6") == 1 ? 32 : 0;
            int ten = PreferencesUtils.getInt("market_application10") == 1 ? 64 : 0;
            // App 9 reads as installed when nothing is stored. Example: apps 2 and 10 stored as 1,
            // app 9 never stored, all others 0, gives 2|64|128 = 194.
            int nine = PreferencesUtils.getInt(context, "market_application9", 1) == 1 ? 128 : 0;

            // One bit per installed application
            int setAsFavorite = one | two | three | four | five | six | nine | ten;
            // Sent without waiting for the delayed label update; the first and last arguments are
            // fixed at 2 and 0.
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().marketInstall(2, setAsFavorite, 0));

        });
    }

    /**
     * Besides detailChat, the only fixed entry that shows a third image.
     */
    private void detailOne() {
        title = applicationName = StringUtils.getString(R.string.tip_21_0819_01);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_yam2);
        tip = StringUtils.getString(R.string.tip_21_0819_04);
        tip1 = StringUtils.getString(R.string.tip_21_0819_07);
        tip2 = StringUtils.getString(R.string.tip_21_0819_08);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.icon_location_1;
        imageResource2 = R.drawable.icon_yam_2;
        imageResource3 = R.drawable.icon_location_3;
        isVisibility3 = true;

    }

    private void detailTwo() {
        title = applicationName = StringUtils.getString(R.string.tip_21_0819_02);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_bs);
        tip = StringUtils.getString(R.string.tip_21_0819_05);
        tip1 = StringUtils.getString(R.string.tip_21_0819_09);
        tip2 = StringUtils.getString(R.string.tip_21_0819_10);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.icon_bs_1;
        imageResource2 = R.drawable.icon_bs_2;
        // A zero resource is paired with isVisibility3 false, so image3 stays hidden.
        imageResource3 = 0;
        isVisibility3 = false;
    }

    /**
     * 呼吸训练补充说明
     */
    private void detailThree() {
        title = applicationName = StringUtils.getString(R.string.tip_21_0819_03);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_breath);
        tip = StringUtils.getString(R.string.tip_21_0819_06);
        tip1 = StringUtils.getString(R.string.tip_21_0819_11);
        tip2 = StringUtils.getString(R.string.tip_21_0819_12);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.icon_breath_1;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
    }

    /**
     * 视频控制补充说明
     */
    private void detailFour() {
        // These lookups use the activity's own getString, while the earlier detail methods go
        // through StringUtils.
        title = applicationName = getString(R.string.video_control);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_video_control);
        tip = getString(R.string.video_control_tips);
        // Three lines joined with newlines, leaving a trailing newline in the text of tv2.
        tip1 = getString(R.string.video_control_tips1) + "\n"
                + getString(R.string.video_control_tips2) + "\n"
                + getString(R.string.video_control_tips3) + "\n";
        tip2 = getString(R.string.video_control);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.video_control_img;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
        // Hidden directly because initViews never sets the visibility of tv3, tv4 or image2; tip2
        // and imageResource2 are still assigned but not shown.
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
        mBinding.image2.setVisibility(View.GONE);
    }

    /**
     * 气象补充说明
     */
    private void detailFive() {
        title = applicationName = getString(R.string.meteorological);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_meteorological);
        tip = getString(R.string.meteorological_tips);
        tip1 = getString(R.string.meteorological_tips1);
        tip2 = getString(R.string.meteorological);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.meteorological_img;
        imageResource2 = R.drawable.icon_breath_2;
        imageResource3 = 0;
        isVisibility3 = false;
        // Same hiding as detailFour, so of the numbered text and image views only tv1, tv2 and
        // image1 remain visible.
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
        mBinding.image2.setVisibility(View.GONE);
    }

    /**
     * 互动小说补充说明
     */
    private void interactiveNovel() {
        // Unlike detailFour and detailFive, all four text views and both first images stay
        // visible.
        title = applicationName = getString(R.string.app_novel_name);
        mBinding.ivApplicationImage.setImageResource(R.drawable.icon_application_novel);
        tip = getString(R.string.app_novel_tip1);
        tip1 = getString(R.string.app_novel_tip2);
        tip2 = getString(R.string.app_novel_tip3);
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.icon_novel_introduce_1;
        imageResource2 = R.drawable.icon_novel_introduce_2;
        imageResource3 = 0;
        isVisibility3 = false;
    }

    /**
     * 即时通讯（语音对讲）补充说明
     */
    private void detailChat() {
        // The title is a fixed literal instead of a string resource, and the header image is
        // loaded from the model's URL as in the default branch.
        title = applicationName = "语音对讲";
        ImageUtil.load(context, applicationModel.getImgUrl(), mBinding.ivApplicationImage);
        tip = getString(R.string.app_market_im_info);
        tip1 = getString(R.string.app_market_im_desc);
        // Empty because tv4 is hidden below; tv3 is hidden too, yet all three images are shown.
        tip2 = "";
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.ic_chat_desc_01;
        imageResource2 = R.drawable.ic_chat_desc_02;
        imageResource3 = R.drawable.ic_chat_desc_03;
        isVisibility3 = true;
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
    }

    /**
     * 体温补充说明
     */
    private void temperature() {
        title = applicationName = getString(R.string.app_market_temperature_name);
        mBinding.ivApplicationImage.setImageResource(R.drawable.ic_application_temperature);
        tip = getString(R.string.app_market_temperature_info);
        tip1 = getString(R.string.app_market_temperature_desc);
        tip2 = "";
        backgroundResource = R.drawable.bg_breath;
        imageResource1 = R.drawable.ic_application_temperature_info1;
        imageResource2 = R.drawable.ic_application_temperature_info2;
        imageResource3 = 0;
        isVisibility3 = false;
        // tv3 and tv4 are hidden, but image2 stays visible with its own resource.
        mBinding.tv3.setVisibility(View.GONE);
        mBinding.tv4.setVisibility(View.GONE);
    }
}
