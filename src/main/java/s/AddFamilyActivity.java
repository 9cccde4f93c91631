/*
 * Builds the screen for adding a new member, with four entry points: account follow, QR scan,
 * contacts and sharing text to another app. Taps are routed through onClick, and scan and contacts
 * each pass a permission check first. A scan comes back through onActivityResult with request code
 * 10002. getUid then cuts out the id, and getFamilyHealthUserInfo looks that user up and may open
 * FamilyPermissionEditActivity with request code 10004. Its result is handed to
 * FriendEditTool.addAttention.
 */
package s;

import a.TopBar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cl.MyQrCodeActivity;

import com.blankj.utilcode.util.LogUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.permissions.PermissionGroup;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.utils.ShareUtils;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.health.module.friend.tool.FriendEditTool;
import com.evvara.health.view.dialog.AddNewMemberMenuDialog;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityAddfamilyBinding;

import h.ScanActivity;

import u.AddressBookActivity;

/**
 * 描述: 添加新成员
 **/
public class AddFamilyActivity extends BaseActivity<BaseViewModel, ActivityAddfamilyBinding> implements View.OnClickListener {


    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.ke_21_8_12_1));
        mBinding.mTopBar.setStatusBarColor(ContextCompat.getColor(this, R.color.bg));
        // Text is filled before listeners are attached, so no view becomes tappable before its
        // label is set.
        performInitViewData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so each visible period of the screen is
        // reported as one span.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MY_AND_TA_INVITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MY_AND_TA_INVITE);
    }

    private void performInitViewData() {

        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0426_02));
        mBinding.tv2.setText(StringUtils.getString(R.string.tip_21_0426_03));
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0426_04));
        mBinding.tv4.setText(StringUtils.getString(R.string.tip_21_0426_05));
        mBinding.tv5.setText(StringUtils.getString(R.string.tip_21_0426_06));
        mBinding.tv6.setText(StringUtils.getString(R.string.tip_21_0426_07));
        mBinding.tvAddressBookAttentionName.setText(StringUtils.getString(R.string.zhang_21_0902_01));
        mBinding.tvAddressBookAttentionDesc.setText(StringUtils.getString(R.string.zhang_21_0902_02));
        mBinding.tvThirdAppAttentionName.setText(StringUtils.getString(R.string.zhang_21_0902_03));
        mBinding.tvThirdAppAttentionDesc.setText(StringUtils.getString(R.string.zhang_21_0902_04));
    }

    private void initListener() {
        mBinding.llAccount.setOnClickListener(this);
        mBinding.llScan.setOnClickListener(this);
        mBinding.lineAddressBookAttentionGroup.setOnClickListener(this);
        mBinding.lineThirdAppAttentionGroup.setOnClickListener(this);
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // The top bar menu opens a dialog whose two entries open member management or the
                // user's own QR card.
                AddNewMemberMenuDialog.showMenuDialog(context, new AddNewMemberMenuDialog.OnFriendsHomeMenuDialogCallBack() {
                    @Override
                    public void onClickMemberManagement() {
                        Navigator.INSTANCE.start(context, MemberManagementActivity.class);
                    }

                    @Override
                    public void onClickMyCard() {
                        Navigator.INSTANCE.start(context, MyQrCodeActivity.class);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the four views registered in initListener route here; any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            // 扫描
            case R.id.ll_scan:
                // Camera permission is checked first. When granted, it logs the event and passes a
                // title and isAddFriend=true to ScanActivity, started for result with 10002 so
                // onActivityResult can match it.
                PermissionsManager.queryPermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SCAN_CODE_FOLLOW);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", StringUtils.getString(R.string.tip_21_0426_06));
                        bundle.putBoolean("isAddFriend", true);
                        Navigator.INSTANCE.start(context, ScanActivity.class, bundle, 10002);
                    }

                    @Override
                    public void onDenied() {
                        // On denial no scan is started; only the permission tip dialog is shown.
                        CommonTipDialog.showPermissionsTip(context, null);
                    }
                }, PermissionGroup.CAMERA_PERMISSIONS);
                break;
            case R.id.ll_account:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_ACCOUNT_FOLLOW);
                Navigator.INSTANCE.start(context, AccountFollowActivity.class);
                break;
            //通讯录关注
            case R.id.line_address_book_attention_group:
                // Contacts are opened only after READ_CONTACTS is granted; denial shows the same
                // tip dialog as the scan path.
                PermissionsManager.queryPermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        Navigator.INSTANCE.start(context, AddressBookActivity.class);
                    }

                    @Override
                    public void onDenied() {
                        CommonTipDialog.showPermissionsTip(context, null);
                    }
                }, Manifest.permission.READ_CONTACTS);
                break;
            case R.id.line_third_app_attention_group:
                // The event is logged before sharing, so it is counted even if the share sheet is
                // dismissed.
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_HOME_THIRD_INVITE);
                shareToThirdApp();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK is dropped before the request code is looked at, so
        // cancelling the scanner or the permission editor has no effect.
        super.onActivityResult(requestCode, resultCode, data);
        // 获取成功
        if (resultCode != Activity.RESULT_OK)
            return;
        // 扫一扫
        if (requestCode == 10002) {
            // The scanned text must contain the marker. For "abc?WKUserID=42" getUid yields "42".
            // Without the marker it yields null, and with nothing after it, "", and both show the
            // toast.
            String scanResult = data.getStringExtra("SCAN_RESULT");
            String uid = getUid(scanResult);
            if (TextUtils.isEmpty(uid)) {
                ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0414_06));
                return;
            }
            getFamilyHealthUserInfo(uid);
        } else if (requestCode == 10004) {
            // Request 10004 is the result of the permission editor opened from
            // getFamilyHealthUserInfo. The returned model goes to addAttention, whose callback
            // ignores the outcome.
            FamilyMemberModel familyMemberModel = (FamilyMemberModel) data.getSerializableExtra("familyMemberModel");
            if (familyMemberModel != null) {
                FriendEditTool.INSTANCE.addAttention(familyMemberModel, this, (isSuccess, s) -> null);
            }
        }
    }

    /***
     * 从扫码结果中取出 "WKUserID=" 之后的用户id，取不到时返回 null
     */
    public static String getUid(String url) {
        // Takes everything after the first "WKUserID=", later parameters included:
        // "WKUserID=42&x=1" gives "42&x=1". A null url throws inside the try, so it is caught and
        // the method returns null.
        try {
            final String WKUserID = "WKUserID=";
            int i = url.indexOf(WKUserID);
            if (i == -1) {
                return null;
            }
            String uid = url.substring(i + WKUserID.length());
            LogUtils.i("HV", "uid = " + uid);
            return uid;
        } catch (Exception e) {
            LogUtils.e("HV", "getUid Exception: " + e.getMessage());
            return null;
        }
    }


    /**
     * A new UserNet is made per lookup, and the scanned uid is sent to findUserInformation.
     */
    private void getFamilyHealthUserInfo(String uid) {
        UserNet userNet = new UserNet();
        userNet.findUserInformation(uid, new BaseObserver<FamilyMemberModel>() {
            @Override
            public void onSuccess(FamilyMemberModel model) {
                // Status 2 opens the permission editor with the model and type 233, under request
                // code 10004. Status 0 shows one toast, and every other status shows the other
                // toast.
                if (model.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("familyMemberModel", model);
                    bundle.putInt("type", 233);
                    Navigator.INSTANCE.start(context, FamilyPermissionEditActivity.class, bundle, 10004);
                } else if (model.getStatus() == 0) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0426_13));
                } else {
                    ToastUtils.showToast(StringUtils.getString(R.string.qinyou_yitianjia));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Every failure shows the same generic toast, whatever the error code or message.
                ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1));

            }

        });


    }

    private void shareToThirdApp() {
        String title = StringUtils.getString(R.string.zhang_21_0902_08);
        String content = StringUtils.getString(R.string.zhang_21_0902_09);
        // The link is only a query string with the current user id. For uid 7 the shared text is
        // title + content + "?userId=7", with no separators.
        String link = "?userId=" + UserDao.getUid();
        String history = StringUtils.getString(R.string.zhang_21_0902_10);
        // The history string goes in its own argument, separate from the combined title, content
        // and link text.
        ShareUtils.shareTextUrl(AddFamilyActivity.this, history, title + content + link);
    }
}
