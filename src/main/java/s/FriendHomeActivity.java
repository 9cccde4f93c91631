/*
 * Runs the friends home screen, which has a horizontal avatar row, a map fragment and a
 * bottom-sheet user info fragment. initData creates and attaches the presenter. initViews
 * registers for EventBus, requests location permission, finds both fragments, wires the toolbar
 * buttons and builds the avatar adapter. The map fragment receives that same adapter. The view
 * model's LiveData and the public refresh methods keep the avatar row, the map marker and the info
 * fragment in step with the selected friend. EventBus events change the list or the selection, or
 * open the permission editor, whose result comes back through onActivityResult.
 */
package s;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cl.MyQrCodeActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.SystemUtils;
import com.evvara.common.work.FriendTypeCastTool;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commonui.temp.LinearLayoutSpacingItemDecoration;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.commponent.module.h5.H5Config;
import com.evvara.health.model.event.FriendHomeFragmentEvent;
import com.evvara.health.model.event.FriendStateChangeEvent;
import com.evvara.health.model.event.GetHeadFriendListEvent;
import com.evvara.health.module.friend.adapter.FriendHomeRecycleAdapter;
import com.evvara.health.module.friend.viewModel.FriendHomeViewModel;
import com.evvara.health.view.dialog.FriendHomeCenterTipDialog;
import com.evvara.health.view.dialog.FriendsHomeMenuDialog;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityFriendHomeBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import v.MapShareActivity;
import v.FriendMapFragment;
import v.FriendUserInfoFragment;

public class FriendHomeActivity extends BaseActivity<FriendHomeViewModel, ActivityFriendHomeBinding> implements FriendsHomeView {

    /**
     * Created and attached in initData and detached in onDestroy, so it exists for the activity's
     * whole life.
     */
    protected FriendsHomePresenter mPresenter;

    private static final String TAG = "BX";
    protected FriendMapFragment mapFragment;
    protected FriendUserInfoFragment friendUserInfoFragment;//接收用户信息碎片
    protected FriendHomeRecycleAdapter headAdapter;
    /**
     * Set by refreshUserNewFriend and read when the More menu opens, so the menu reflects the
     * latest stored value.
     */
    private boolean isHaveNewFriend = false;

    /**
     * Stays null while no badge is shown, and is reset to null when the count drops to zero.
     */
    private Badge mBadge = null;

    /**
     * Guards against adding a second slide callback, because initBottomSheetBehavior runs on every
     * onResume.
     */
    private boolean isSheetCallbackAdded = false;

    /**
     * Built once in initViews and reused, so repeated events of type 12312 show the same instance.
     */
    private FriendHomeCenterTipDialog centerTipDialog;

    @Override
    protected void initData() {
        mPresenter = new FriendsHomePresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBottomSheetBehavior();
        // Runs on every return to the foreground, so the new-friend state is checked again after
        // other screens such as add-member close.
        mPresenter.checkNewFriend();
    }

    private void checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // The system request is made only when at least one of the two location permissions is
        // missing. If both are already granted, nothing happens here.
        if (!PermissionUtils.isGranted(permissions)) {
            PermissionUtils.SimpleCallback permissionCallback = new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // The map is rebuilt once permission arrives. Own data is refreshed two
                    // seconds later, and the isDestroyed check skips that refresh if the screen
                    // closed in the meantime.
                    mapFragment.againCreateMap();
                    ThreadUtils.getMainHandler().postDelayed(() -> {
                        if (isDestroyed()) return;
                        mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
                    }, 2000);
                }

                @Override
                public void onDenied() {
                    CommonTipDialog.showPermissionsTip(FriendHomeActivity.this, null);
                }
            };
            PermissionUtils.permission(permissions).callback(permissionCallback).request();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MY_AND_TA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // This pairs with register in initViews, so events stop arriving once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        checkPermission();

        mapFragment = (FriendMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        friendUserInfoFragment = (FriendUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.userInfoFragment);

        centerTipDialog = new FriendHomeCenterTipDialog(this, StringUtils.getString(R.string.ke_21_0907_3),
                StringUtils.getString(R.string.ke_21_0907_4), StringUtils.getString(R.string.tip38));

        // When there is no network, the method returns here. No button listeners are set,
        // initRecycler never runs, and headAdapter stays null for the life of the activity.
        if (!SystemUtils.hasNetwork()) return;

        mBinding.ivComeback.setOnClickListener(view -> {
            // If the list is empty, the tap does nothing. Otherwise the selected friend's cached
            // data is looked up by id, and the marker moves only if a location exists.
            if (headAdapter.getData().size() > 0) {
                FriendHomeBean.FriendUserInfo selectFriendHomeBean = headAdapter.getData().get(headAdapter.getSelectPosition());
                long userId = selectFriendHomeBean.getUserId();
                FriendUserAllDataBean friendUserAllDataBean = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(userId);
                if (friendUserAllDataBean != null && friendUserAllDataBean.getLocationVo() != null) {
                    refreshMapMark(friendUserAllDataBean.getLocationVo(), selectFriendHomeBean.getUserAvatar());
                }
            }
        });

        mBinding.ivRefresh.setOnClickListener(view -> {
            if (headAdapter.getData().size() > 0) {
                mPresenter.refreshUserAllDataView(FriendHomeActivity.this, headAdapter.getSelectPosition(),
                        headAdapter.getData().get(headAdapter.getSelectPosition()).getUserId());
            }
        });

        mBinding.ivNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SystemUtils.hasNetwork()) return;
                if (headAdapter.getData().size() == 0) return;
                long userId = headAdapter.getData().get(headAdapter.getSelectPosition()).getUserId();
                mPresenter.startForNavigation(FriendHomeActivity.this, userId);
            }
        });

        mBinding.ivShare.setOnClickListener(view -> {
            // Sharing needs a current fix from the map. If getMyLocation returns null, the tap is
            // ignored.
            Location currentLocation = mapFragment.getMap().getMyLocation();
            if (currentLocation!=null){
                Bundle bundle = new Bundle();
                bundle.putDouble("longitude", currentLocation.getLongitude());//经度
                bundle.putDouble("latitude", currentLocation.getLatitude());//纬度
                Navigator.start(this, MapShareActivity.class, bundle);
            }
        });

        mBinding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0811_01));

        initRecycler();


        mBinding.ivBack.setOnClickListener(v -> finish());

        // The dialog receives isHaveNewFriend as it stands at click time, not when the listener
        // was set.
        mBinding.ivMore.setOnClickListener(view -> new FriendsHomeMenuDialog(FriendHomeActivity.this, new FriendsHomeMenuDialog.OnFriendsHomeMenuDialogCallBack() {
            @Override
            public void onClickMemberManagement() {
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_MEMBER_MANAGEMENT);
                Navigator.INSTANCE.start(FriendHomeActivity.this, MemberManagementActivity.class);
            }

            @Override
            public void onClickAddNewMember() {
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_MY_AND_TA_INVITE);
                Navigator.INSTANCE.start(FriendHomeActivity.this, AddFamilyActivity.class);
            }

            @Override
            public void onClickMyCard() {
                Navigator.INSTANCE.start(FriendHomeActivity.this, MyQrCodeActivity.class);
            }

            @Override
            public void onClickAbout() {
                // Opens a page bundled in the app's assets through the H5 service, titled with the
                // same string as the help screen.
                ServiceManager.getH5Service().open(context,
                        new H5Config.Builder().setTitle(getString(R.string.ke_21_8_11_3)).setUrl("file:///android_asset/web/ServiceDescription_en.html").build());
            }
        }).showMenuDialog(isHaveNewFriend));
    }

    @Override
    protected void loadData() {
        super.loadData();
        mViewModel.requestFriendBasic();
    }

    @Override
    public void addObserve() {
        super.addObserve();
        // Each list the view model publishes replaces the avatar row's contents. The null check
        // covers the case where initViews returned before the adapter was built.
        mViewModel.getFriendHomeLiveData().observe(this, list -> {
            if (headAdapter != null) {
                headAdapter.setList(list);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHeadFriendListEvent(GetHeadFriendListEvent event) {
        // INVISIBLE rather than GONE keeps the share button's space in the layout, so other views
        // do not shift.
        mBinding.ivShare.setVisibility(event.isSelectMe() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 10003 is the request code used when FamilyPermissionEditActivity is started from
                // friendHomeFragmentEvent. The edited model it returns is passed to the presenter.
                case 10003: {
                    FamilyMemberModel familyMemberModel = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");
                    if (familyMemberModel != null) {
                        mPresenter.editFriendAttention(this, familyMemberModel);
                    }
                }
                break;
            }
        }
    }

    public void initBottomSheetBehavior() {
        FrameLayout bottomSheet = findViewById(R.id.fl_container);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);//禁止隐藏
        // Posting to the view's queue runs the block after layout, when flMap has a measured
        // height. Read earlier, getHeight returns 0. The sheet is sized to match the map area.
        bottomSheet.post(() -> {//获取高度
            int recordHeight = findViewById(R.id.flMap).getHeight() ;
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height =recordHeight;
            bottomSheet.setLayoutParams(layoutParams);
            bottomSheet.requestLayout();
        });
        // The height resync above runs on every resume, but the slide callback is attached only
        // the first time.
        if (isSheetCallbackAdded) return;
        isSheetCallbackAdded = true;
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {

            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // Hide the avatar row while the sheet is almost fully expanded
                if (v > 0.88) {
                    // The slide offset rises towards 1 as the sheet expands. At 0.9 the row is
                    // hidden, and when it falls back to 0.5 the row reappears.
                    mBinding.rvUser.setVisibility(View.GONE);
                }
                if (v < 0.88) {
                    mBinding.rvUser.setVisibility(View.VISIBLE);
                }

            }
        });
    }



    public void initRecycler() {
        // The first callback loads the tapped friend's full data for that position. The second
        // opens the add-family screen.
        headAdapter = new FriendHomeRecycleAdapter(FriendHomeActivity.this, (position, info) -> {
            Log.e(TAG, "invoke: " + "用户详细信息" + info.toString());
            mPresenter.refreshUserAllDataView(FriendHomeActivity.this, position, info.getUserId());
            return null;
        }, () -> {
            Navigator.INSTANCE.start(FriendHomeActivity.this, AddFamilyActivity.class);
            return null;
        });

        mBinding.rvUser.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.rvUser.setAdapter(headAdapter);
        mBinding.rvUser.addItemDecoration(new LinearLayoutSpacingItemDecoration(headAdapter.getData().size(), 2, 16, 0));

        // Runs after the presenter refreshes location stamps. With no userId extra the default is
        // -1, and own data is shown. Otherwise that user is loaded and selected, and the row
        // scrolls so the selected avatar sits at offset 0 on the left edge.
        mPresenter.refreshUserLocationStamp(() -> {
            long userId = getIntent().getLongExtra("userId", -1);
            if (userId == -1) {
                mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
            } else {
                mPresenter.refreshUserAllDataView(FriendHomeActivity.this, 1, userId);
                headAdapter.setSelect(headAdapter.getPositionForId(userId));
                mBinding.rvUser.scrollToPosition(headAdapter.getSelectPosition());
                ((LinearLayoutManager) mBinding.rvUser.getLayoutManager()).scrollToPositionWithOffset(headAdapter.getSelectPosition(), 0);
                headAdapter.notifyDataSetChanged();
            }
            return null;
        });
        // The map shares the same adapter instance, so it sees the same data and selection as the
        // avatar row.
        mapFragment.setAdapter(headAdapter);

    }

    public void refreshUserHeadRecycler(List<FriendHomeBean.FriendUserInfo> friendHomeBeans) {
        // Replaces the whole list with the one given, not merging it with the current list.
        headAdapter.setNewInstance(friendHomeBeans);
        headAdapter.notifyDataSetChanged();
    }

    public void refreshUserFunction(long userId, String functionIds) {
    }

    public void refreshUserFragment(boolean isFriend, FriendUserAllDataBean friendUserAllDataBean) {
        if (isFriend) {
            friendUserInfoFragment.refreshView(friendUserAllDataBean, true);
        } else {
            friendUserInfoFragment.refreshView(friendUserAllDataBean, false);
        }
    }

    /**
     * The marker is placed from the location bean's coordinates and timestamp together with the
     * avatar URL.
     */
    public void refreshMapMark(FriendHomeBean.FriendLocationBean friendLocationBean, String avatarUrl) {
        mapFragment.freshMapPoint(friendLocationBean.getLatLng(), avatarUrl, friendLocationBean.getLocationTimestamp());
    }

    public void refreshNickName(FriendHomeBean.FriendUserInfo friendHomeBean) {
        if (headAdapter != null) {
            // The adapter item is found by user id, updated in place, and only that item is
            // redrawn.
            int positionForId = headAdapter.getPositionForId(friendHomeBean.getUserId());
            headAdapter.getData().get(positionForId).setUserName(friendHomeBean.getUserName());
            headAdapter.notifyItemChanged(positionForId);
        }
        // TextUtils.isEmpty is true for both null and "", so a null name reaches the fragment as
        // an empty string.
        String userNameStr = TextUtils.isEmpty(friendHomeBean.getUserName()) ? "" : friendHomeBean.getUserName();
        friendUserInfoFragment.refreshNickName(userNameStr);
    }

    /**
     * Shows the pending-request count as a badge on the More icon: one badge is created, then
     * updated for each positive count, and dropped at 0. The flag is stored at once, before the
     * count arrives.
     */
    public void refreshUserNewFriend(boolean isHaveNewFriend) {
        UserNet userNet = new UserNet();
        userNet.getHandleNumber(new BaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // For example, counts of 2 and then 5 update the same badge to 5. A later 0 hides
                // it and clears the field, so the next positive count creates a fresh badge.
                if (integer > 0) {
                    int handleNumber = integer;
                    if (mBadge == null) {
                        mBadge = new QBadgeView(getBaseContext()).bindTarget(mBinding.ivMore).setBadgeNumber(handleNumber).setBadgeTextSize(10, true).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgePadding(5, true);
                    } else {
                        mBadge.setBadgeNumber(handleNumber);
                    }
                } else {
                    if (mBadge != null) {
                        mBadge.hide(true);
                        mBadge = null;
                    }
                }
            }
        });

        this.isHaveNewFriend = isHaveNewFriend;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendHomeFragmentEvent(FriendHomeFragmentEvent event) {
        switch (event.getType()) {
            case 12312:
                if (isDestroyed()) return;
                // The isShowing check stops the same dialog from being shown twice when the event
                // repeats.
                if (!centerTipDialog.isShowing()) {
                    centerTipDialog.show();
                }
                break;
            case 41231:
                // The selected friend is converted to a FamilyMemberModel, and the event data is
                // stored as its function ids. The permission editor then starts with request code
                // 10003, and its result returns to onActivityResult.
                if (event.getData() == null || headAdapter == null) return;
                int selectPosition = headAdapter.getSelectPosition();
                FriendHomeBean.FriendUserInfo currentUser = headAdapter.getData().get(selectPosition);
                FamilyMemberModel familyModel = FriendTypeCastTool.INSTANCE.friendInfo2MemberModel(currentUser, 1);

                if (familyModel == null) {
                    LogUtils.e(TAG, "friendHomeFragmentEvent familyModel is null");
                    return;
                }
                familyModel.setDataFunctionIds(event.getData());
                Bundle bundle = new Bundle();
                bundle.putSerializable("familyMemberModel", familyModel);
                bundle.putInt("type", 235);
                Navigator.INSTANCE.start(this, FamilyPermissionEditActivity.class, bundle, 10003);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendStateChangeEvent(FriendStateChangeEvent event) {
        long userId = event.getUserId();
        switch (event.getType()) {
            case 334:
                if (headAdapter == null) return;
                List<FriendHomeBean.FriendUserInfo> localList = headAdapter.getData();

                // If the selection is out of range or points at the removed user, it resets to 0
                // and own data is reloaded.
                if (headAdapter.getSelectPosition() >= headAdapter.getData().size() || localList.get(headAdapter.getSelectPosition()).getUserId() == userId) {
                    headAdapter.setSelect(0);
                    mPresenter.refreshMyUserDataView(FriendHomeActivity.this);
                }

                // Removing an item before the selection shifts the selection down by one so it
                // stays on the same user. For example, with selection 3 and removal at 1, the
                // selection becomes 2 and then the item is removed.
                int positionForId = headAdapter.getPositionForId(userId);
                if (positionForId < headAdapter.getSelectPosition()) {
                    headAdapter.setSelect(headAdapter.getSelectPosition() - 1);
                }
                headAdapter.getData().remove(positionForId);
                headAdapter.notifyDataSetChanged();
                break;
            case 333:
                // Type 333 asks the presenter to rebuild the avatar row's basic data.
                mPresenter.refreshUserBasicHeadAdapter();
                break;
            case 335:
                FriendTypeCastTool typeCastToolTemp = FriendTypeCastTool.INSTANCE;
                // Type 335 re-reads the user's basic info from the FriendTypeCastTool lookup by id
                // and pushes the name to both the avatar row and the info fragment.
                FriendHomeBean.FriendUserInfo freshFriendHomeBean = typeCastToolTemp.idFindHomeBeanBasicInfo(event.getUserId());
                refreshNickName(freshFriendHomeBean);
                break;
        }
    }

}
