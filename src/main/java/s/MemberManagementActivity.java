/*
 * Shows member management as two RecyclerViews: pending requests with agree and refuse buttons,
 * and completed members that open a detail screen when tapped. Both lists are refilled from one
 * getMemberManage call, on first view setup and on pull-to-refresh. FriendStateChangeEvent
 * messages move, remove or update entries locally without a refetch. The activity registers with
 * EventBus in initData and unregisters in onDestroy. Agreeing opens the permission editor under
 * EDIT_REQUEST, and its result is sent through editAttentionMe.
 */
package s;

import a.TopBar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.MemberMangerResponse;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.common.work.FriendTypeCastTool;
import com.evvara.commonui.utils.ResponseErrorUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.health.model.event.FriendHomeFragmentEvent;
import com.evvara.health.model.event.FriendStateChangeEvent;
import com.evvara.health.module.friend.tool.FriendEditTool;
import com.evvara.health.view.adapter.MemberManageAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityMembermanagementBinding;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 成员管理
 **/

public class MemberManagementActivity extends BaseActivity<BaseViewModel, ActivityMembermanagementBinding> {

    /**
     * Each list is passed to its adapter at construction and afterwards only changed in place,
     * then notified. The event handler and the verify callbacks search these same list objects.
     */
    private MemberManageAdapter pendingAdapter;
    private List<FamilyMemberModel> pendingList;
    private MemberManageAdapter completedAdapter;
    private List<FamilyMemberModel> completedList;

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mBinding.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        pendingList = new ArrayList<>();
        pendingAdapter = new MemberManageAdapter(this, pendingList, new MemberManageAdapter.OnMemberManageAdapterCallBack() {
            @Override
            public void onClickMain(int position, FamilyMemberModel memberModel) {

            }

            @Override
            public void onAgreeToVerifyClick(int position, final FamilyMemberModel memberModel) {
                // 0 is the agree action. The callback runs whatever isSuccess is. It leaves
                // pendingList unchanged, because entries leave it only in the 333 event case or on
                // refetch, and then opens the editor with type 234.
                FriendEditTool.INSTANCE.friendDoVerify(MemberManagementActivity.this, 0, memberModel,
                        isSuccess -> {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("familyMemberModel", memberModel);
                            bundle.putInt("type", 234);
                            Navigator.INSTANCE.start(context, FamilyPermissionEditActivity.class, bundle, EDIT_REQUEST);
                            refreshNewName(pendingList);
                            return null;
                        }
                );
            }

            @Override
            public void onRefuseToVerifyClick(int position, final FamilyMemberModel memberModel) {
                // 1 is the refuse action. The entry is found again by user id rather than by
                // position, then removed, and the pending flag is re-posted.
                FriendEditTool.INSTANCE.friendDoVerify(MemberManagementActivity.this, 1, memberModel, isSuccess -> {
                    FamilyMemberModel familyMemberModel = FriendTypeCastTool.INSTANCE.idFindMemberModel(pendingList, memberModel.getUserId());
                    pendingList.remove(familyMemberModel);
                    pendingAdapter.notifyDataSetChanged();
                    refreshNewName(pendingList);
                    return null;
                });

            }
        });
        mBinding.mRecyclerView.setAdapter(pendingAdapter);

        completedList = new ArrayList<>();
        mBinding.mRecyclerView2.setLayoutManager(new LinearLayoutManager(context));
        completedAdapter = new MemberManageAdapter(this, completedList, new MemberManageAdapter.OnMemberManageAdapterCallBack() {
            @Override
            public void onClickMain(int position, final FamilyMemberModel memberModel) {
                // Opens detail under SINGLE_REQUEST; onActivityResult acts only on EDIT_REQUEST,
                // so nothing happens when detail returns.
                Bundle bundle = new Bundle();
                bundle.putSerializable("familyMemberModel", memberModel);
                Navigator.INSTANCE.start(context, MemberDetailActivity.class, bundle, SINGLE_REQUEST);
            }

            @Override
            public void onAgreeToVerifyClick(int position, FamilyMemberModel memberModel) {

            }

            @Override
            public void onRefuseToVerifyClick(int position, FamilyMemberModel memberModel) {

            }
        });
        mBinding.mRecyclerView2.setAdapter(completedAdapter);
        // Load-more is turned off, so only pull-to-refresh reaches the listener.
        mBinding.mPullToRefreshLayout.setCanLoadMore(false);

    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.ke_21_8_11_2));
        mBinding.tv1.setText(StringUtils.getString(R.string.ke_21_8_12_1));
        // The flags are ignored by loadData; it always fetches the whole list.
        loadData(true, false);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MEMBER_MANAGEMENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MEMBER_MANAGEMENT);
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
        });

        mBinding.llAddNewMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.INSTANCE.start(context, AddFamilyActivity.class);
            }
        });

        mBinding.mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // loadData already ends in getMemberManagementList, and both calls stop the
                // spinner in their callbacks.
                loadData(false, false);
                getMemberManagementList();
            }

            @Override
            public void loadMore() {
                loadData(false, true);
                // Nothing pages, so load-more is finished at once.
                mBinding.mPullToRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Both parameters are unused; every call fetches both lists in full.
     */
    protected void loadData(boolean isFristLoad, boolean isAddData) {
        getMemberManagementList();
    }

    /**
     * Request codes for the permission editor and the detail screen.
     */
    private static final int EDIT_REQUEST = 123123;
    private static final int SINGLE_REQUEST = 123124;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor counts. The returned nickname, data function ids and
        // user id are sent to editAttentionMe, whose callback ignores the outcome.
        if (requestCode == EDIT_REQUEST) {
            if (resultCode != Activity.RESULT_OK)
                return;
            FamilyMemberModel familyMemberModel = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");
            if (familyMemberModel != null) {
                FriendEditTool.INSTANCE.editAttentionMe(familyMemberModel.getNickname(),
                        familyMemberModel.getDataFunctionIds(),
                        familyMemberModel.getUserId(),
                        this, (isSuccess, s) -> null);
            }
        }
    }

    private void getMemberManagementList() {
        UserNet userNet = new UserNet();
        userNet.getMemberManage(new BaseObserver<MemberMangerResponse>() {
            @Override
            public void onSuccess(MemberMangerResponse memberMangerResponse) {
                super.onSuccess(memberMangerResponse);
                // The refresh is finished first on both success and failure, so the spinner stops
                // whichever way the request ends.
                mBinding.mPullToRefreshLayout.finishRefresh();
                List<FamilyMemberModel> pendingMembers = memberMangerResponse.getPendingMember();
                List<FamilyMemberModel> completedMembers = memberMangerResponse.getCompletedMember();
                // Clear then addAll replaces the contents but keeps the list object. Three pending
                // members from the server leave exactly those three here.
                pendingList.clear();
                pendingList.addAll(pendingMembers);
                pendingAdapter.setList(pendingList);
                pendingAdapter.setList(pendingMembers);
                completedList.clear();
                completedList.addAll(completedMembers);
                completedAdapter.setList(completedList);
                // The empty-state text depends only on the pending list; completed members do not
                // hide it.
                if (pendingList == null || pendingList.isEmpty()) {
                    mBinding.tvNullData.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvNullData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                mBinding.mPullToRefreshLayout.finishRefresh();
                // The message shown comes from ResponseErrorUtils mapping the error code and text.
                ToastUtils.showToast(ResponseErrorUtils.getErrorMsg(errorCode, errorMsg));
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bus no longer delivers FriendStateChangeEvent to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendStateChangeEvent(FriendStateChangeEvent event) {
        // Only types 333, 334 and 335 are handled; any other type is ignored.
        switch (event.getType()) {
            case 333:
                // Type 333 acts only if the user is still pending. It removes the user and appends
                // a model built from idFindAllDataBasicInfo with status forced to 1 to the
                // completed list.
                FamilyMemberModel agreeMemberModel = FriendTypeCastTool.INSTANCE.idFindMemberModel(pendingList, event.getUserId());
                if (agreeMemberModel != null) {
                    pendingList.remove(agreeMemberModel);

                    FamilyMemberModel familyMemberModel = FriendTypeCastTool.INSTANCE.friendInfo2MemberModel(
                            FriendTypeCastTool.INSTANCE.idFindAllDataBasicInfo(event.getUserId()), 1);
                    familyMemberModel.setStatus(1);
                    completedList.add(familyMemberModel);

                    pendingAdapter.notifyDataSetChanged();
                    completedAdapter.notifyDataSetChanged();
                }
                break;
            case 334:
                // Type 334 removes the matching completed entry by user id.
                FamilyMemberModel deleteMemberModel = FriendTypeCastTool.INSTANCE.idFindMemberModel(completedList, event.getUserId());
                completedList.remove(deleteMemberModel);
                completedAdapter.notifyDataSetChanged();
                break;
            case 335:
                // Type 335 copies nickname, data function ids and avatar from
                // idFindHomeBeanBasicInfo into the existing completed entry, keeping its place in
                // the list.
                FamilyMemberModel changeMemberModel = FriendTypeCastTool.INSTANCE.idFindMemberModel(completedList, event.getUserId());

                if (changeMemberModel != null) {

                    FamilyMemberModel memberModel = FriendTypeCastTool.INSTANCE.friendInfo2MemberModel(
                            FriendTypeCastTool.INSTANCE.idFindHomeBeanBasicInfo(event.getUserId()), 1);
                    changeMemberModel.setNickname(memberModel.getNickname());
                    changeMemberModel.setDataFunctionIds(memberModel.getDataFunctionIds());
                    changeMemberModel.setAvatar(memberModel.getAvatar());

                    completedAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void refreshNewName(List<FamilyMemberModel> pendingList) {
        // Exactly one event 3124512 is posted per call. It says "true" as soon as any entry has
        // status 0, otherwise "false". Statuses [1, 0] post "true" on the second item, and an
        // empty list posts "false".
        for (FamilyMemberModel item : pendingList) {
            if (item.getStatus() == 0) {
                EventBus.getDefault().post(new FriendHomeFragmentEvent(3124512, "true"));
                return;
            }
        }
        EventBus.getDefault().post(new FriendHomeFragmentEvent(3124512, "false"));
    }
}
