/*
 * Abstract dial-customization screen that shows three fragment pages in a ViewPager, highlights
 * the selected tab and switches the install button between an idle look and a progress look. A
 * subclass passes its data to initViewPager and does the transfer in install(). It reports through
 * startPush and setProgress, then ends with installSuccess or installFail, and both restore the
 * idle button. The static shapeType and resolution fields are shared with showStyle, a static
 * helper that sizes and places a style preview image. initData overwrites resolution from the
 * launching intent.
 */
package cg;

import a.TopBar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.DebouncingUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.entity.device.DialPositionModel;
import com.evvara.common.network.entity.device.DialStyleModel;
import com.evvara.common.storage.model.CustomDialModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.utils.ImageUtil;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCustomizedialBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class NT extends BaseActivity<BaseViewModel, ActivityCustomizedialBinding> {
    /**
     * Static, so every instance and showStyle share it: 0 takes margins from width/6, 1 and 2 from
     * height/12, and any other value leaves the margins as they were.
     */
    public static int shapeType;
    /**
     * Static {width, height} pair that starts as {0, 0}, which matches no case in showStyle and so
     * gives width/2; initData replaces it with the "resolution" intent extra.
     */
    public static int[] resolution = new int[]{0, 0};
    /**
     * Pages in tab order (0, 1, 2), matching llItem1..3, tvLabel1..3 and line1..3; initViewPager
     * fills it and the adapter reads from it.
     */
    private List<Fragment> fragmentList;

    /**
     * Only the view for mLocation (1 top, 2 center, 3 bottom) is made VISIBLE. Any other value
     * hides all three, yet the callback still sizes and loads the bottom view. The image is
     * fetched as a Bitmap first, only to learn its aspect ratio.
     */
    public static void showStyle(Activity context, int width, int height, ImageView ivStyleTop, ImageView ivStyleCenter,
                                 ImageView ivStyleBottom, String url, int mLocation) {
        // A missing or destroyed activity returns before any view changes or any load starts.
        if (context == null || context.isDestroyed()) {
            return;
        }
        ivStyleTop.setVisibility(mLocation == 1 ? View.VISIBLE : View.INVISIBLE);
        ivStyleCenter.setVisibility(mLocation == 2 ? View.VISIBLE : View.INVISIBLE);
        ivStyleBottom.setVisibility(mLocation == 3 ? View.VISIBLE : View.INVISIBLE);
        //根据分辨率设置宽
        int w = resolution[0] == 240 && resolution[1] == 240 ? width / 2 :
                resolution[0] == 360 && resolution[1] == 360 ? width / 2 :
                        resolution[0] == 80 && resolution[1] == 160 ? width * 2 / 3 :
                                resolution[0] == 135 && resolution[1] == 240 ? width * 2 / 3 :
                                        resolution[0] == 240 && resolution[1] == 288 ? width / 2 :
                                                resolution[0] == 240 && resolution[1] == 283 ? width / 2 :
                                                        resolution[0] == 320 && resolution[1] == 380 ? width / 2 :
                                                                resolution[0] == 320 && resolution[1] == 385 ? width / 2 : width / 2;
        // w is half of width for every listed resolution except 80x160 and 135x240, which take two
        // thirds: width 600 gives 300, or 400 for 135x240. Glide delivers the bitmap later on the
        // main thread, so the sizing below runs after showStyle returns.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Takes the params of the same view chosen by mLocation; the next line
                        // casts them to RelativeLayout params.
                        ViewGroup.LayoutParams layoutParams_0 = mLocation == 1 ? ivStyleTop.getLayoutParams() : mLocation == 2 ? ivStyleCenter.getLayoutParams() : ivStyleBottom.getLayoutParams();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams_0;
                        lp.width = w;
                        // Integer math keeps the bitmap's aspect ratio: a 200x100 bitmap with w
                        // 300 gives height 150.
                        lp.height = w * resource.getHeight() / resource.getWidth();
                        // Only top and bottom margins are set, and left and right stay 0; shape 0
                        // with width 600 gives 100, and shapes 1 and 2 with height 1200 give 100.
                        if (shapeType == 0) {
                            lp.setMargins(0, width / 6, 0, width / 6);
                        } else if (shapeType == 1) {
                            lp.setMargins(0, height / 12, 0, height / 12);
                        } else if (shapeType == 2) {
                            lp.setMargins(0, height / 12, 0, height / 12);
                        }

                        (mLocation == 1 ? ivStyleTop : mLocation == 2 ? ivStyleCenter : ivStyleBottom).setLayoutParams(lp);
                        // The bitmap above only supplied dimensions; the shown image comes from a
                        // second load through ImageUtil into the resized view.
                        ImageUtil.load(context, url, mLocation == 1 ? ivStyleTop : mLocation == 2 ? ivStyleCenter : ivStyleBottom);

                    }
                });
    }

    @Override
    protected void initData() {
        // Overwrites the static field, so showStyle calls made afterwards use this screen's
        // resolution.
        resolution = getIntent().getIntArrayExtra("resolution");
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.tip81));
        mBinding.tvLabel1.setText(StringUtils.getString(R.string.tip_1021_1));
        mBinding.tvLabel2.setText(StringUtils.getString(R.string.tip_1021_2));
        mBinding.tvLabel3.setText(StringUtils.getString(R.string.tip_1021_3));
        // Sets the idle button look before the listeners are wired.
        initBtnInstall();
        initListener();
    }

    /**
     * Wires the back arrow, page changes, the three tab rows and the debounced install button.
     */
    protected void initListener() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickMenu() {

            }
        });
        mBinding.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps (through setCurrentItem) both end here, so the tab highlight
                // always follows the current page.
                selectChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab row jumps to the page with the same index in fragmentList.
        mBinding.llItem1.setOnClickListener(view -> {
            mBinding.mViewPager.setCurrentItem(0);
        });
        mBinding.llItem2.setOnClickListener(view -> {
            mBinding.mViewPager.setCurrentItem(1);
        });
        mBinding.llItem3.setOnClickListener(view -> {
            mBinding.mViewPager.setCurrentItem(2);
        });
        mBinding.btnInstall.setOnClickListener(view -> {
            // DebouncingUtils accepts one tap per key within 500 ms, so a quick double tap starts
            // install only once.
            if (!DebouncingUtils.isValid("setLikeClickListener", 500)) {
                return;
            }
            install();
        });
    }

    /**
     * Idle look: progress bar hidden, default label, white text on the filled background; shown at
     * start and after each install ends.
     */
    public void initBtnInstall() {
        mBinding.mProgressBar.setVisibility(View.GONE);
        mBinding.btnInstall.setText(StringUtils.getString(R.string.tip56));
        mBinding.btnInstall.setTextColor(getResources().getColor(R.color.white));
        mBinding.btnInstall.setBackgroundResource(R.drawable.shape_ec7445_r12);
    }

    /**
     * Pages are built in fixed order: NQ with the device MAC and custom dials, NS with styles, NR
     * with positions. An offscreen limit of 3 keeps all three pages created while swiping.
     * selectChange is called directly because the page listener does not fire for the first page.
     */
    public void initViewPager(DeviceModel device, List<CustomDialModel> customList, List<DialStyleModel> styleList, List<DialPositionModel> positionList) {
        fragmentList = new ArrayList<>();
        fragmentList.add(NQ.newInstance(device.getMac(), customList));
        fragmentList.add(NS.newInstance(styleList));
        fragmentList.add(NR.newInstance(positionList));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(mFragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mBinding.mViewPager.setAdapter(adapter);
        mBinding.mViewPager.setOffscreenPageLimit(3);
        selectChange();
    }

    /**
     * Colors the label and shows the underline of the current page and grays the others; a
     * position outside 0..2 grays all three.
     */
    public void selectChange() {
        int position = mBinding.mViewPager.getCurrentItem();
        mBinding.tvLabel1.setTextColor(this.getResources().getColor(position == 0 ? R.color.color_ec7445 : R.color.textGray));
        mBinding.tvLabel2.setTextColor(this.getResources().getColor(position == 1 ? R.color.color_ec7445 : R.color.textGray));
        mBinding.tvLabel3.setTextColor(this.getResources().getColor(position == 2 ? R.color.color_ec7445 : R.color.textGray));
        mBinding.line1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mBinding.line2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        mBinding.line3.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Disabling the button blocks repeat taps until installFail or installSuccess enables it
     * again; the bar then starts at 0%.
     */
    public void startPush() {
        mBinding.btnInstall.setEnabled(false);
        setProgress(StringUtils.getString(R.string.tip75), 0);
    }

    /**
     * The label reads msg + "..." + progress + "%", so 45 gives a label ending "...45%". The
     * outlined background and accent text mark the busy state, and the enabled state is left
     * unchanged.
     */
    public void setProgress(String msg, int progress) {
        mBinding.mProgressBar.setVisibility(View.VISIBLE);
        mBinding.mProgressBar.setProgress(progress);
        mBinding.btnInstall.setText(msg + "..." + progress + "%");
        mBinding.btnInstall.setBackgroundResource(R.drawable.shape_bg_ffffff_line_00bbff_r12);
        mBinding.btnInstall.setTextColor(this.getResources().getColor(R.color.color_ec7445));
    }

    /**
     * Subclass hook, run only from the debounced install button.
     */
    protected abstract void install();

    /**
     * Re-enables the button and returns it to the idle look; installSuccess does the same, so the
     * button looks the same after either outcome.
     */
    public void installFail() {
        mBinding.btnInstall.setEnabled(true);
        initBtnInstall();
    }

    public void installSuccess() {
        mBinding.btnInstall.setEnabled(true);
        initBtnInstall();
    }
}
