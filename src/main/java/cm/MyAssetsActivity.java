/*
 * Shows the user's redemption codes in three swipeable pages under tabs for to be used, used and
 * expired. Each page is a MyAssetsOrderFragment built with status 0, 1 or 2, matching the tab
 * order. The back button finishes the screen, and the top-bar menu opens AssetsRecordActivity.
 */
package cm;

import android.content.Intent;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.adapter.ViewPagerAdapter;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivityMyassetsBinding;

/**
 * 我的资产
 */
public class MyAssetsActivity extends BaseActivity<NoViewModel, ActivityMyassetsBinding> {

    /**
     * 初始化VIEW
     */
    @Override
    protected void initViews() {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The status passed here is the filter each page sends to the server. Its order must match
        // the tab titles below.
        adapter.addFragment(MyAssetsOrderFragment.newInstance(0))
                .addFragment(MyAssetsOrderFragment.newInstance(1))
                .addFragment(MyAssetsOrderFragment.newInstance(2));
        mBinding.viewpage.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate a page and
        // repeat its first load.
        mBinding.viewpage.setOffscreenPageLimit(3);

        String[] tabs = {getString(R.string.code_to_be_used), getString(R.string.code_used), StringUtils.getString(R.string.code_expired)};
        mBinding.slidingTabLayout.setViewPager(mBinding.viewpage, tabs);

        mBinding.topBar.setCallBack(this::finish);

        mBinding.topBar.getIvMenu().setOnClickListener(v -> {
            Intent intent = new Intent(context, AssetsRecordActivity.class);
            startActivity(intent);
        });
    }
}
