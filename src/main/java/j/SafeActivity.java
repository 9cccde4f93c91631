/*
 * Account-security screen that shows the stored phone number masked and offers password change,
 * phone change, an exit action and a button that opens BE. Password change is a two-step flow:
 * SendSmsCodeActivity is launched for a result, and when it returns RESULT_OK with the UPDATE_PWD
 * type, the returned code is forwarded to UpdatePwdActivity. A phone-change result from BG updates
 * the masked number in place. The exit action depends on the stored login type. Type 1 clears
 * local data behind a confirm dialog. Any other type signs out of Google first and then relaunches
 * the app.
 */
package j;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.storage.HttpCacheManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.SafeUtils;
import com.evvara.commponent.module.temp.UserBiz;
import com.evvara.health.view.dialog.CommonCenterTipDialog;
import com.evvara.health.view.user.login.SmsCodeEnum;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivitySafeBinding;

import i.BE;
import i.BG;
import i.SendSmsCodeActivity;
import i.UpdatePwdActivity;

public class SafeActivity extends BaseActivity<BaseViewModel, ActivitySafeBinding> {

    /**
     * Read from UserDao once in initViews; the visibility rules and the exit button both branch on
     * its login type.
     */
    private UserModel userModel;

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as
     * AndroidX requires; an empty or missing "phone" extra leaves the current text untouched.
     */
    private ActivityResultLauncher modifyPhoneResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result == null || result.getData() == null) return;
        String phone = result.getData().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mBinding.tvPhone.setText(SafeUtils.mosaicPhone(phone));
        }
    });

    @Override
    protected void initViews() {
        mBinding.topBar.setCallBack(this::finish);
        userModel = UserDao.getUser();
        String phoneNum = userModel.getPhone();
        // The password button is only revealed when a phone number is stored, since its flow
        // starts with an SMS-code screen.
        if (!TextUtils.isEmpty(phoneNum)) {
            mBinding.btnUpdatePwd.setVisibility(View.VISIBLE);
            mBinding.tvPhone.setText(SafeUtils.mosaicPhone(phoneNum));
        }
        //隐藏手机号相关视图
        if (isOver){
            // isOver is initialised to true at its declaration, which runs before initViews, so
            // unless it is cleared first these phone views stay hidden, overriding the visibility
            // set just above.
            mBinding.tvPhone.setVisibility(View.GONE);
            mBinding.gapLine.setVisibility(View.GONE);
            mBinding.btnUpdatePwd.setVisibility(View.GONE);
            mBinding.btnModifyPhone.setVisibility(View.GONE);
        }
        //登录类型为1时隐藏退出登录按钮
        if (userModel.getLoginType() == 1){
            mBinding.btnLogout.setVisibility(View.GONE);
            // For login type 1 the exit button is also relabelled, and its click leads to
            // clearDialog instead of a Google sign-out.
            mBinding.btnExit.setText(getString(R.string.tip_21_0831_09));
        }else {
            mBinding.btnLogout.setVisibility(View.VISIBLE);
            mBinding.btnExit.setText(getString(R.string.account_exit));
        }

        // init must run before initListener, because the password button's handler launches the
        // launcher that init registers; registering here also relies on initViews running before
        // the activity is started.
        init();
        initListener();
    }

    private ActivityResultLauncher activityResultLauncher;
    boolean isOver = true;
    private void init() {
        //启动页面->onActivityResult接收返回结果
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a RESULT_OK return is acted on, so a cancelled SMS screen does nothing;
                    // the code returned with the UPDATE_PWD type is passed on for
                    // UpdatePwdActivity to use.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String type = result.getData().getStringExtra("type");
                        String code = result.getData().getStringExtra("code");
                        if (type.equals(SmsCodeEnum.UPDATE_PWD.getType())) {
                            //重置完成密码
                            Intent intent = new Intent(SafeActivity.this, UpdatePwdActivity.class);
                            intent.putExtra("code", code);
                            startActivity(intent);
                        }
                    }
                });
    }

    public void initListener() {
        mBinding.btnUpdatePwd.setOnClickListener(v -> {
            activityResultLauncher.launch(new Intent(this, SendSmsCodeActivity.class)
                    .putExtra("title", getString(R.string.update_pwd_send_sms_code))
                    .putExtra("type", SmsCodeEnum.UPDATE_PWD.getType()));
        });

        //退出登录
        mBinding.btnExit.setOnClickListener(v -> {
            if (userModel.getLoginType() == 1){
                clearDialog();
            }else {
                // Accounts of any type other than 1 sign out of the Google client first; the local
                // logout and app relaunch happen in onComplete, which the Tasks API calls whether
                // the sign-out succeeded or failed.
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                GoogleSignIn.getClient(SafeActivity.this, googleSignInOptions).signOut().addOnCompleteListener(SafeActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        UserBiz.logout();
                        AppUtils.relaunchApp(true);// 重启app
                        finish();
                    }
                });
            }
        });
        //修改手机号
        mBinding.btnModifyPhone.setOnClickListener(v -> modifyPhoneResult.launch(new Intent(this, BG.class)));
        mBinding.btnLogout.setOnClickListener(v -> {
            startActivity(new Intent(this, BE.class));
        });
    }

    /**
     * 清空app内所有数据dialog
     */
    private void clearDialog() {
        String title = getString(R.string.tip_21_0831_11);
        String content = getString(R.string.tip_21_0831_10);
        String[] btnText = {getString(R.string.btn_cancel), getString(R.string.btn_confirm)};
        CommonCenterTipDialog commonCenterTipDialog = new CommonCenterTipDialog(SafeActivity.this, title, content, btnText);
        commonCenterTipDialog.setCallBack(new CommonCenterTipDialog.OnCommonBottomTipDialogCallBack() {
            @Override
            public void onRed() {}

            @Override
            public void onGreen() {
                // Confirming clears the HTTP cache and user data, then finishAffinity closes the
                // activities in this task instead of relaunching the app as the Google path does;
                // onRed does nothing here.
                HttpCacheManager.removeAll();  //清除所有缓存
                UserBiz.logout();// 清空用户数据
                finishAffinity();
            }
        });
        commonCenterTipDialog.show();
    }

}
