/*
 * Lists the dials of one category in a three-column paged grid and opens DialDetailActivity for a
 * tapped dial. open() passes mac, title and type as extras. initData reads them and sets up the
 * grid, and initViews loads the first page. Pull-to-refresh resets or advances pageNum before
 * calling DialViewModel.getTypeList, and each published page is tagged with the mac and its free
 * or install state before the adapter gets it. Successful OTA events mark the matching dial
 * installed in place.
 */
package x;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.storage.FreeDeviceDao;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.health.util.AutoInstallBiz;
import com.evvara.health.view.adapter.MarketListAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityDialtypeBinding;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialTypeActivity extends BaseActivity<DialViewModel, ActivityDialtypeBinding> {

    private MarketListAdapter adapter;
    /**
     * Page index starting at 1; refresh resets it and load-more increments it before each request.
     */
    private int pageNum = 1;
    private String type;
    private String mac;
    private String title;
    private final OnEventListener mCallback = (type, state, object) -> {
        if (state != DeviceState.STATE_CONNECTED) {
            finish();
        }
    };

    public static void open(Context context, String mac, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("title", title);
        bundle.putString("type", type);
        Navigator.start(context, DialTypeActivity.class, bundle);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_STATE);
        mac = getIntent().getStringExtra("mac");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // Each cell gets a third of the window width to fit the three grid columns, so a
        // 1080-pixel window gives 360-pixel cells.
        int width = (UIHelper.getWindowWidth(context) / 3);
        adapter = new MarketListAdapter(width);
        mBinding.mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        mBinding.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        mBinding.mTopBar.setTitle(title);
        loadData(true);
        initListener();
    }

    protected void loadData(boolean isRefresh) {
        mViewModel.getTypeList(isRefresh, type, pageNum);
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(() -> {
            finish();
        });
        mBinding.mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh restarts at page 1 with isRefresh true; load-more bumps pageNum first,
                // so its request asks for the next page.
                pageNum = 1;
                loadData(true);
            }

            @Override
            public void loadMore() {
                pageNum++;
                loadData(false);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the id, as a string, and the mac are passed, and DialDetailActivity loads the
            // full dial itself.
            DialModel dialModel = (DialModel) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(dialModel.getId()));
            bundle.putString("mac", mac);
            Navigator.start(context, DialDetailActivity.class, bundle);
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        // Only successful installs whose payload is a DialModel are handled here.
        if (event.getObject() == null) {
            return;
        }
        if (!(event.getObject() instanceof DialModel)) {
            return;
        }
        if (!"OTA成功".equals(event.getType())) {
            return;
        }

        DialModel model = (DialModel) event.getObject();
        // Searches the view model's current list by id, and nothing changes if the dial is not in
        // it.
        List<DialModel> data = mViewModel.getTypeData().getValue();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            DialModel item = data.get(i);
            if (item.getId() == model.getId()) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        // Updates the item in place and redraws just that row instead of reloading the page.
        data.get(position).setDialType("已安装");
        data.get(position).setIsStep(1);
        data.get(position).setProgress(0);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void addObserve() {
        super.addObserve();
        mViewModel.getTypeData().observe(this, typeModels -> {
            // Both finish calls run on every result, so whichever spinner is active always stops.
            mBinding.mPullToRefreshLayout.finishRefresh();
            mBinding.mPullToRefreshLayout.finishLoadMore();
            // An empty result shows the empty image and resets pageNum to 1, leaving the adapter's
            // current items in place.
            if (CollectionUtils.isEmpty(typeModels)) {
                // 空数据
                mBinding.ivEmptyData.setVisibility(View.VISIBLE);
                pageNum = 1;
                return;
            }

            mBinding.ivEmptyData.setVisibility(View.GONE);
            // The free-device check runs once per result. On such devices every dial becomes type
            // 1 before AutoInstallBiz.setDialType runs on it.
            boolean isFreeDevice = FreeDeviceDao.isFreeDial(mac);
            for (DialModel dialModel : typeModels) {
                if (isFreeDevice) {
                    dialModel.setType(1);
                }
                AutoInstallBiz.setDialType(dialModel);
                dialModel.setMac(mac);
            }
            // setNewInstance replaces the adapter's list with this result.
            adapter.setNewInstance(typeModels);
            return;
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceManager.getDeviceService().unregisterListener(mCallback);
    }
}
