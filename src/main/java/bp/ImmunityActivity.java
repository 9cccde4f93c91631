/*
 * Shows a static information screen. initViews styles the top bar, sets its title and one body
 * text from string resources, then wires the bar's buttons. Back closes the screen, and the expand
 * button opens ImmunityInfoActivity. onResume and onPause bracket the visible period with page
 * start and end events for one page constant.
 */
package bp;

import a.TopBar;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.utils.StringUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.feature.health.viewmodel.HealthBaseViewModel;
import com.hh.hre.thh.R;
import com.hh.hre.thh.databinding.ActivityImmunityBinding;

public class ImmunityActivity extends BaseActivity<HealthBaseViewModel, ActivityImmunityBinding> {

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.mianyili));
        mBinding.tv6.setText(StringUtils.getString(R.string.tip_21_0622_liu_4));

        // Runs last in initViews, after the bar and text are set up.
        initListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same constant as onPageEnd in onPause, so each start reported here has a
        // matching end.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_IMMUNITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_IMMUNITY);
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }

            @Override
            public void onClickExpand() {
                // Opens the detail screen without finishing this one.
                Navigator.start(context, ImmunityInfoActivity.class);
            }
        });
    }

}
