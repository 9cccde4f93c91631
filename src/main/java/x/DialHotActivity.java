/*
 * Hosts the dial market as two tabs in a ViewPager: a recommended page that gets both the device
 * and its info model, and a my-dials page that gets only the device. Both models arrive as
 * serializable intent extras. The screen closes when the device leaves the connected state.
 */
package x;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityDialhotBinding;

import java.util.ArrayList;
import java.util.List;

public class DialHotActivity extends BaseActivity<BaseViewModel, ActivityDialhotBinding> {

    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    private DeviceModel deviceModel;
    private DeviceInfoModel deviceInfoModel;
    /**
     * Finishes the screen on any device state other than connected; removed again in onDestroy.
     */
    private final OnEventListener mCallback = (type, state, object) -> {
        if (state != DeviceState.STATE_CONNECTED) {
            finish();
        }
    };

    @Override
    protected void initData() {
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
        deviceInfoModel = (DeviceInfoModel) getIntent().getSerializableExtra("deviceInfoModel");
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_STATE);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.device_biaopanshichang));
        mBinding.mTopBar.setCallBack(() -> {
            onBackPressed();
        });

        // Tab order here must match the titles array below, since the sliding tab layout labels
        // pages by index.
        fragmentList = new ArrayList<>();
        fragmentList.add(RecommendDialFragment.newInstance(deviceInfoModel, deviceModel));
        fragmentList.add(MyDialFragment.newInstance(deviceModel));
        // getItem and getCount read fragmentList, so both fragments are built up front instead of
        // on demand.
        pagerAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

        };
        // Exceptions from attaching the adapter or the tabs are only printed, which leaves the
        // screen without working tabs.
        try {
            mBinding.mViewPager.setAdapter(pagerAdapter);
            //自动适配关联到ViewPager;
            String[] titles = new String[]{StringUtils.getString(R.string.activity_tuijian), StringUtils.getString(R.string.main_wode)};
            mBinding.mSlidingTabLayout.setViewPager(mBinding.mViewPager, titles);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceManager.getDeviceService().unregisterListener(mCallback);
    }
}
