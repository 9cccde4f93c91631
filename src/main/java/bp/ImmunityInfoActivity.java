/*
 * Detail screen opened from ImmunityActivity's expand button. It fills eleven text views from
 * string resources and gives the top bar a title and a transparent status bar. All setup happens
 * in initViews, and only the back button acts, closing the screen.
 */
package bp;

import a.TopBar;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.utils.StringUtils;
import com.hh.hre.thh.R;
import com.hh.hre.thh.databinding.ActivityImmunityinfoBinding;

public class ImmunityInfoActivity extends BaseActivity<BaseViewModel, ActivityImmunityinfoBinding> {
    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.mianyili));
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        // Each view gets its text in code, one resource per view, so renaming a view id in the
        // layout changes the binding field used here.
        mBinding.tv4.setText(StringUtils.getString(R.string.mianyili_tip0));
        mBinding.tv5.setText(StringUtils.getString(R.string.mianyili_tip1));
        mBinding.tv6.setText(StringUtils.getString(R.string.mianyili_piandi));
        mBinding.tv7.setText(StringUtils.getString(R.string.mianyili_tip2));
        mBinding.tv8.setText(StringUtils.getString(R.string.mianyili_zhengchang));
        mBinding.tv9.setText(StringUtils.getString(R.string.mianyili_tip3));
        mBinding.tv10.setText(StringUtils.getString(R.string.mianyili_piangao));
        mBinding.tv11.setText(StringUtils.getString(R.string.mianyili_tip4));
        mBinding.tv12.setText(StringUtils.getString(R.string.mianyili_shenqianglizhuang));
        mBinding.tv13.setText(StringUtils.getString(R.string.mianyili_tip5));
        mBinding.tv14.setText(StringUtils.getString(R.string.mianyili_baidubuqin));

        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            // Menu clicks are ignored, and unlike ImmunityActivity this callback has no
            // onClickExpand override.
            @Override
            public void onClickMenu() {

            }
        });
    }
}
