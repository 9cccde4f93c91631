/*
 * Builds a dial market page with a banner, a customize tile and seven three-column grids, each fed
 * from one list of the market response. The MAC and device info come in through arguments.
 * initData creates the adapters, and initViews sets up the banner, the customize visibility and
 * the listeners. loadData requests the market list, and onResume calls it again. The observer tags
 * each list, gives it to its adapter, and hides that section when the list is empty. Item taps
 * open the detail screen with the dial id and MAC. Header and tile taps go through onClick, and
 * banner autoplay follows onStart and onStop.
 */
package x;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.GR;

import com.blankj.utilcode.util.CollectionUtils;
import com.evvara.common.base.BaseFragment;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.FreeDeviceDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.utils.BannerGlideImageLoader;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.health.util.AutoInstallBiz;
import com.evvara.health.view.adapter.MarketListAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.FragmentDialhotBinding;

import java.util.ArrayList;
import java.util.List;

public class RecommendDialFragment extends BaseFragment<LA, FragmentDialhotBinding> implements View.OnClickListener {
    /**
     * May be null if the argument was absent; initViews checks for that before reading it.
     */
    private DeviceInfoModel deviceInfoModel;
    /**
     * Read by jumpDial, onClick and refreshType, so all three depend on initData having run first.
     */
    private String mac;
    /**
     * Each adapter is paired with one RecyclerView and one list from the market response; see
     * addObserve for the pairing.
     */
    private MarketListAdapter hotAdapter;
    private MarketListAdapter newAdapter;
    private MarketListAdapter dataAdapter;
    private MarketListAdapter simpleAdapter;
    private MarketListAdapter cartoonsAdapter;
    private MarketListAdapter colorAdapter;
    private MarketListAdapter businessAdapter;


    /**
     * model must be Serializable to go into the bundle, and deviceModel must be non-null because
     * its MAC is read at once.
     */
    public static RecommendDialFragment newInstance(DeviceInfoModel model, DeviceModel deviceModel) {
        RecommendDialFragment fragment = new RecommendDialFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfoModel", model);
        bundle.putString("mac", deviceModel.getMac());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initData() {
        deviceInfoModel = (DeviceInfoModel) getArguments().getSerializable("deviceInfoModel");
        mac = getArguments().getString("mac");
        // One cell is a third of the window width, and the same value later sizes the customize
        // tile so it lines up with a grid column.
        int width = UIHelper.getWindowWidth(mContext) / 3;
        hotAdapter = new MarketListAdapter(width);
        mBinding.rvHot.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvHot.setAdapter(hotAdapter);
        // Item animations are turned off, so replacing the list on every resume redraws the cells
        // without running an animation.
        mBinding.rvHot.setItemAnimator(null);

        newAdapter = new MarketListAdapter(width);
        mBinding.rvNew.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvNew.setAdapter(newAdapter);
        mBinding.rvNew.setItemAnimator(null);

        dataAdapter = new MarketListAdapter(width);
        mBinding.rvData.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvData.setAdapter(dataAdapter);
        mBinding.rvData.setItemAnimator(null);

        simpleAdapter = new MarketListAdapter(width);
        mBinding.rvSimple.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvSimple.setAdapter(simpleAdapter);
        mBinding.rvSimple.setItemAnimator(null);

        cartoonsAdapter = new MarketListAdapter(width);
        mBinding.rvCartoons.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvCartoons.setAdapter(cartoonsAdapter);
        mBinding.rvCartoons.setItemAnimator(null);

        colorAdapter = new MarketListAdapter(width);
        mBinding.rvColor.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvColor.setAdapter(colorAdapter);
        mBinding.rvColor.setItemAnimator(null);

        businessAdapter = new MarketListAdapter(width);
        mBinding.rvBusiness.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.rvBusiness.setAdapter(businessAdapter);
        mBinding.rvBusiness.setItemAnimator(null);

        // Gives the customize tile the width of one grid cell.
        UIHelper.setViewSize(mBinding.llCustomize, width, -1);
    }

    @Override
    public void initViews() {
        // Shown only when device info exists, its byte-18 analysis reports a screensaver, and
        // DeviceDao.isSupport(36) is true; the null check comes first so analyzeByte18 is never
        // called on null.
        mBinding.llCustomize.setVisibility(deviceInfoModel != null&&deviceInfoModel.analyzeByte18().isHasScreensaver()
                && DeviceDao.isSupport(36) ? View.VISIBLE : View.GONE);
        mBinding.tvCustomTitle.setVisibility(deviceInfoModel != null&&deviceInfoModel.analyzeByte18().isHasScreensaver()
                && DeviceDao.isSupport(36) ? View.VISIBLE : View.GONE);
        // The banner spans the window minus 20 dp on each side, and its height keeps a 1026:419
        // ratio. For example, a 1080 px window at density 3 gives 1080 - 120 = 960 wide and 960 *
        // 419 / 1026 = 392 high. Multiplying before dividing keeps the integer result from losing
        // precision.
        int width = UIHelper.getWindowWidth(mContext) - UIHelper.dp2px(20.0F * 2);
        int height = width * 419 / 1026;
        UIHelper.setViewSize(mBinding.mBanner, -1, height);
        mBinding.mBanner.setImageLoader(new BannerGlideImageLoader());

        List<Integer> images = new ArrayList<>();
        // The banner holds one image, picked by whether CommonUtil.isZh reports a Chinese locale.
        if (CommonUtil.isZh()) {
            images.add(R.drawable.banner1);
        } else {
            images.add(R.drawable.banner1_en);
        }
        mBinding.mBanner.setImages(images);
        mBinding.mBanner.start();

        // Needs the adapters from initData, because item listeners are attached to them.
        initListener();
    }


    @Override
    public void loadData() {
        super.loadData();
        mViewModel.getDialMarketList();
    }

    /**
     * Header rows and tiles all route to onClick, while each grid reports item taps through its
     * own adapter to jumpDial.
     */
    private void initListener() {
        mBinding.llCustomize.setOnClickListener(this);
        mBinding.llNewest.setOnClickListener(this);
        mBinding.llRank.setOnClickListener(this);
        mBinding.llSimple.setOnClickListener(this);
        mBinding.llCartoons.setOnClickListener(this);
        mBinding.llColor.setOnClickListener(this);
        mBinding.llBusiness.setOnClickListener(this);
        mBinding.llData.setOnClickListener(this);
        mBinding.rlHot.setOnClickListener(this);
        mBinding.rlNew.setOnClickListener(this);
        mBinding.rlSimple.setOnClickListener(this);
        mBinding.rlCartoons.setOnClickListener(this);
        mBinding.rlColor.setOnClickListener(this);
        mBinding.rlBusiness.setOnClickListener(this);
        mBinding.rlData.setOnClickListener(this);

        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the list last given to this adapter in addObserve.
            DialModel bean = hotAdapter.getData().get(position);
            jumpDial(bean);
        });
        newAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = newAdapter.getData().get(position);
            jumpDial(bean);
        });
        dataAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = dataAdapter.getData().get(position);
            jumpDial(bean);
        });
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = simpleAdapter.getData().get(position);
            jumpDial(bean);
        });
        cartoonsAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = cartoonsAdapter.getData().get(position);
            jumpDial(bean);
        });
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = colorAdapter.getData().get(position);
            jumpDial(bean);
        });
        businessAdapter.setOnItemClickListener((adapter, view, position) -> {
            DialModel bean = businessAdapter.getData().get(position);
            jumpDial(bean);
        });
    }

    /**
     * The dial id is sent as a string and the MAC as stored in initData, and DialDetailActivity
     * reads both from the bundle.
     */
    private void jumpDial(DialModel dialModel) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(dialModel.getId()));
        bundle.putString("mac", mac);
        Navigator.start(mContext, DialDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling loadData here re-requests the market list each time the page returns to the
        // foreground.
        loadData();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        // Header rows and category tiles share cases, so both routes log the same event and open
        // the same list. Each title string is paired with its own category code for DialTypeActivity.open, and
        // the two must change together. Only rl_hot opens without a page event, and ll_rank has no
        // header-row counterpart.
        switch (v.getId()) {
            //热门
            case R.id.rl_hot:
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0624_01), "7");
                break;
            case R.id.ll_newest:
            case R.id.rl_new:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_NEW);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_01), "8");
                break;
            case R.id.ll_rank:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_RANK);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_02), "9");
                break;
            case R.id.ll_simple:
            case R.id.rl_simple:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_SIMPLE);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_03), "2");
                break;
            case R.id.ll_cartoons:
            case R.id.rl_cartoons:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_CARTOON);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_04), "3");
                break;
            case R.id.ll_color:
            case R.id.rl_color:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_COLOR);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_05), "4");
                break;
            case R.id.ll_data:
            case R.id.rl_data:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_DATA);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_07), "6");
                break;
            case R.id.ll_business:
            case R.id.rl_business:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_DIAL_BUSINESS);
                DialTypeActivity.open(mContext, mac, StringUtils.getString(R.string.tip_21_0621_06), "5");
                break;
            case R.id.ll_customize:
                // The customize tile logs no page event and goes to GR.go with only the context
                // and MAC, not to DialTypeActivity.
                GR.go(mContext,mac);
                break;
        }
    }


    @Override
    public void addObserve() {
        super.addObserve();
        // All seven sections follow the same steps: tag the items, hand the list to the adapter,
        // then show the header row and grid only if the list is non-empty. refreshType loops over
        // the list before CollectionUtils.isNotEmpty is checked, so each getter must return a list
        // (possibly empty), not null.
        mViewModel.getDialMarketData().observe(this, listModel -> {
            List<DialModel> hot = listModel.getHotDialList();
            refreshType(hot);
            hotAdapter.setNewInstance(hot);
            // The grid and its header row always share one visibility, so an empty category
            // disappears completely.
            mBinding.rvHot.setVisibility(CollectionUtils.isNotEmpty(hot) ? View.VISIBLE : View.GONE);
            mBinding.rlHot.setVisibility(CollectionUtils.isNotEmpty(hot) ? View.VISIBLE : View.GONE);

            List<DialModel> newest = listModel.getNewsDialList();
            refreshType(newest);
            newAdapter.setNewInstance(newest);
            mBinding.rlNew.setVisibility(CollectionUtils.isNotEmpty(newest) ? View.VISIBLE : View.GONE);
            mBinding.rvNew.setVisibility(CollectionUtils.isNotEmpty(newest) ? View.VISIBLE : View.GONE);

            List<DialModel> data = listModel.getInformationDialList();
            refreshType(data);
            dataAdapter.setNewInstance(data);
            mBinding.rlData.setVisibility(CollectionUtils.isNotEmpty(data) ? View.VISIBLE : View.GONE);
            mBinding.rvData.setVisibility(CollectionUtils.isNotEmpty(data) ? View.VISIBLE : View.GONE);

            List<DialModel> simple = listModel.getSimpleDialList();
            refreshType(simple);
            simpleAdapter.setNewInstance(simple);
            mBinding.rlSimple.setVisibility(CollectionUtils.isNotEmpty(simple) ? View.VISIBLE : View.GONE);
            mBinding.rvSimple.setVisibility(CollectionUtils.isNotEmpty(simple) ? View.VISIBLE : View.GONE);

            List<DialModel> cartoon = listModel.getCartoonDialList();
            refreshType(cartoon);
            cartoonsAdapter.setNewInstance(cartoon);
            mBinding.rlCartoons.setVisibility(CollectionUtils.isNotEmpty(cartoon) ? View.VISIBLE : View.GONE);
            mBinding.rvCartoons.setVisibility(CollectionUtils.isNotEmpty(cartoon) ? View.VISIBLE : View.GONE);

            List<DialModel> color = listModel.getColorfulDialList();
            refreshType(color);
            colorAdapter.setNewInstance(color);
            mBinding.rlColor.setVisibility(CollectionUtils.isNotEmpty(color) ? View.VISIBLE : View.GONE);
            mBinding.rvColor.setVisibility(CollectionUtils.isNotEmpty(color) ? View.VISIBLE : View.GONE);

            // Like the other six blocks, this list fills the business adapter and sets both
            // rlBusiness and rvBusiness from the same emptiness test.
            List<DialModel> business = listModel.getBunsiessDialList();
            refreshType(business);
            businessAdapter.setNewInstance(business);
            mBinding.rlBusiness.setVisibility(CollectionUtils.isNotEmpty(business) ? View.VISIBLE : View.GONE);
            mBinding.rvBusiness.setVisibility(CollectionUtils.isNotEmpty(business) ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * FreeDeviceDao.isFreeDial is read once per list. For a free-dial MAC, every item gets type 1
     * before AutoInstallBiz.setDialType runs; otherwise the type is left as received. This order
     * is the reverse of the download list in MyDialFragment, where type 1 is set after
     * setDialType.
     */
    private void refreshType(List<DialModel> list) {
        boolean isSupportFree = FreeDeviceDao.isFreeDial(mac);
        for (DialModel item : list) {
            if (isSupportFree) {
                item.setType(1);
            }
            AutoInstallBiz.setDialType(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started; onStop stops it, so the two calls stay
        // paired across visibility changes.
        mBinding.mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBinding.mBanner.stopAutoPlay();
    }
}
