/*
 * Shows the detail screen for one family member by reusing FriendHomeActivity's layout, with the
 * user strip hidden and the share icon made invisible. The member arrives in the Intent extra
 * "familyMemberModel"; the presenter loads that member's data on start and whenever refresh is
 * tapped. The more menu opens the permission edit screen under request code 10001, or deletes the
 * member after a confirmation dialog. An edit returned from that screen is sent through
 * FriendEditTool, and mModel takes the edited values only after the call succeeds. The bottom
 * sheet is kept from hiding and sized to the map's height.
 */
package s;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.common.work.FriendTypeCastTool;
import com.evvara.commonui.temp.LinearLayoutSpacingItemDecoration;
import com.evvara.commponent.Navigator;
import com.evvara.health.module.friend.adapter.FriendHomeRecycleAdapter;
import com.evvara.health.module.friend.tool.FriendEditTool;
import com.evvara.health.view.dialog.CommonCenterTipDialog;
import com.evvara.health.view.dialog.FriendSingleUserMeanDialog;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityFriendHomeBinding;

/**
 * 亲友界面，主要展示当前查看的亲友的信息数据，亲友由 Intent 中的 familyMemberModel 传入
 */
public class MemberDetailActivity extends FriendHomeActivity{


    private static final String TAG = "CC";
    /**
     * Set in initViews from the Intent and replaced after a successful edit; every click handler
     * reads it, so initViews must run before any of them.
     */
    private FamilyMemberModel mModel;
    @Override
    protected void initViews() {
        super.initViews();
        ((ActivityFriendHomeBinding) mBinding).rvUser.setVisibility(View.GONE);
        ((ActivityFriendHomeBinding) mBinding).ivShare.setVisibility(View.INVISIBLE);
        friendUserInfoFragment.setFragmentState(true);
        ((ActivityFriendHomeBinding) mBinding).tvTitle.setText(StringUtils.getString(R.string.tip_21_0811_01));
        // The extra must be present, since the next line dereferences it.
        mModel = (FamilyMemberModel) getIntent().getSerializableExtra("familyMemberModel");
        // Same presenter call the refresh button makes, so a tap reloads exactly what the screen
        // first loaded.
        mPresenter.refreshUserAllDataView(this,1,mModel.getUserId());
        ((ActivityFriendHomeBinding) mBinding).ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.refreshUserAllDataView(MemberDetailActivity.this,1,mModel.getUserId());
            }
        });
        ((ActivityFriendHomeBinding) mBinding).ivComeback.setOnClickListener((view) -> {
            // Recentres the map on this member's cached location; when nothing is cached yet, it
            // only logs.
            FriendUserAllDataBean bean = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(mModel.getUserId());
            if (bean == null){
                LogUtils.e(TAG,"ivComeback click bean is null");
                return;
            }
            mPresenter.refreshMapMark(bean.getLocationVo());
        });

        // Listeners are attached after mModel is set, because their handlers read it.
        initListener();
    }

    protected void initListener() {
        ((ActivityFriendHomeBinding) mBinding).ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((ActivityFriendHomeBinding) mBinding).ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendSingleUserMeanDialog.showMenuDialog(MemberDetailActivity.this, new FriendSingleUserMeanDialog.OnItemClickListener() {
                    @Override
                    public void onEditUser() {
                        // Copies the latest cached function ids into mModel so the edit screen
                        // starts from them; if the cache has none, mModel keeps its own.
                        FriendHomeBean.FriendUserInfo friendUserInfo = FriendTypeCastTool.INSTANCE.idFindHomeBeanBasicInfo(mModel.getUserId());
                        if (friendUserInfo != null && friendUserInfo.getDataFunctionIds() != null){
                            mModel.setDataFunctionIds(friendUserInfo.getDataFunctionIds());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("familyMemberModel", mModel);
                        // Request code 10001 must match the check in onActivityResult, or the
                        // edited result is ignored.
                        bundle.putInt("type", 235);
                        Navigator.start(
                                MemberDetailActivity.this,
                                FamilyPermissionEditActivity.class, bundle, 10001
                        );
                    }

                    @Override
                    public void onDeleteMember() {

                        // Confirmation dialog with title, message and cancel/confirm labels;
                        // deletion runs only from the confirm callback.
                        CommonCenterTipDialog tipDialog = new CommonCenterTipDialog(
                                MemberDetailActivity.this,
                                StringUtils.getString(R.string.ke_21_8_25_5),
                                StringUtils.getString(R.string.ke_21_8_25_6),
                                new String[]{
                                        StringUtils.getString(R.string.qinyou_quxiao),
                                        StringUtils.getString(R.string.qinyou_queding)
                                }
                        );
                        tipDialog.setCallBack(new CommonCenterTipDialog.OnCommonBottomTipDialogCallBack(){
                            // No action is taken here for this button.
                            @Override
                            public void onRed(){

                            }

                            @Override
                            public void onGreen() {

                                // On success RESULT_OK tells the opening screen the member is gone
                                // before this screen closes; on failure a toast is shown and the
                                // screen stays.
                                FriendEditTool.INSTANCE.deleteAttention(
                                        mModel,
                                        (Boolean aBoolean, String s) -> {
                                            if (aBoolean) {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                                ToastUtils.showToast(StringUtils.getString(R.string.ke_21_8_25_4));
                                            } else {
                                                ToastUtils.showToast(StringUtils.getString(R.string.ke_21_8_25_7));
                                            }
                                            return null;
                                        }
                                );

                            }
                        });
                        tipDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Always shows the add icon, whatever haveNew says.
     */
    @Override
    public void refreshUserNewFriend(boolean haveNew){
        ((ActivityFriendHomeBinding) mBinding).ivMore.setImageResource(R.drawable.ic_friend_add_black);
    }

    @Override
    public void initRecycler(){
        // The adapter's item click reloads data for the tapped user, and its add action opens
        // AddFamilyActivity; the list itself is hidden on this screen.
        headAdapter = new FriendHomeRecycleAdapter(
                this,
                (Integer integer, FriendHomeBean.FriendUserInfo info) -> {
                    mPresenter.refreshUserAllDataView(this, integer, info.getUserId());
                    return null;
                },
                ()->{
                    Navigator.start(this, AddFamilyActivity.class);
                    return null;
                });

        ((ActivityFriendHomeBinding) mBinding).rvUser.setAdapter(headAdapter);
        ((ActivityFriendHomeBinding) mBinding).rvUser.addItemDecoration(
                new LinearLayoutSpacingItemDecoration(headAdapter.getData().size(),
                        2, 16,0));

    }
    /**
     * Keeps the sheet callback from being added twice if initBottomSheetBehavior runs again.
     */
    private boolean isDetailSheetCallbackAdded = false;

    @Override
    public void initBottomSheetBehavior() {
        super.initBottomSheetBehavior();
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.fl_container);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);
        // Posted so the map has been laid out; before layout getHeight returns 0 and the sheet
        // would collapse to nothing.
        bottomSheet.post(() -> {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            int heightInt = findViewById(R.id.flMap).getHeight();
            layoutParams.height = heightInt;
            bottomSheet.setLayoutParams(layoutParams);
            bottomSheet.requestLayout();
        });
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float dy) {
                ((ActivityFriendHomeBinding) mBinding).rvUser.setVisibility(View.GONE);

            }
        };
        // Only the callback is guarded; setHideable and the height post run on every call.
        if (isDetailSheetCallbackAdded) return;
        isDetailSheetCallbackAdded = true;
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen (10001) that are OK and carry data are handled.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 10001) {
            FamilyMemberModel model = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");
            if (model != null) {
                // Sends the edited nickname, function ids and user id. mModel is replaced only on
                // success, so after a failed edit the next edit starts from the old values.
                FriendEditTool.INSTANCE.editAttentionMe(
                        model.getNickname(),
                        model.getDataFunctionIds(),
                        model.getUserId(),
                        this,
                        (Boolean aBoolean, String s) -> {
                            if (aBoolean) {
                                    mModel = model;
                                }
                            return null;
                        }
                );
            }
        }
    }
}
