/*
 * Sign-in screen where the user types an email address or phone number and a password, or can log
 * in through the operator button or as a tourist. Account and operator logins go through
 * mViewModel.login with loginListener, whose callbacks show and dismiss the loading dialog.
 * Tourist registration reports back through the view model's login LiveData, which loads the
 * stored user and opens the main page. Forgot-password starts the SMS code screen through a result
 * launcher registered in initData. On RESULT_OK it forwards the returned extras to
 * AfterResetActivity.
 */
package i;

import a.TopBar;
import a.SimpleTextWatcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.h5.H5Config;
import com.evvara.health.view.user.login.LoginEnum;
import com.evvara.health.view.user.login.LoginListener;
import com.evvara.health.view.user.login.SmsCodeEnum;
import com.evvara.health.view.user.login.UserBindUtils;
import com.evvara.health.view.user.login.viewmodel.LoginViewModel;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityLoginBinding;

/**
 * mViewModel and mBinding used throughout are inherited from the base activity, typed by these
 * parameters.
 */
public class LoginActivity extends BaseActivity<LoginViewModel, ActivityLoginBinding> {

  /**
   * 忘记密码跳转监听
   */
  private ActivityResultLauncher activityResultLauncher;
  /**
   * True puts the account field in email mode and lets the operator button log in; false switches
   * the field to phone mode.
   */
  boolean isOver = true;
  /**
   * Passed to every mViewModel.login call; each outcome dismisses the loading dialog that
   * onLoginStart shows, and onDestroy detaches it.
   */
  private final LoginListener loginListener = new LoginListener() {
    @Override
    public void onLoginStart(LoginEnum loginType) {
      LoadingDialog.showLoading(LoginActivity.this, getString(R.string.tip_0911_1));
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess(LoginEnum loginType) {
      LoadingDialog.dismissLoading();
      // Post-login navigation is handed to UserBindUtils with this activity as context.
      UserBindUtils.bindSuccessJump(LoginActivity.this);
    }

    @Override
    public void onLoginFail(String resultCode, String msg, LoginEnum loginType) {
      LoadingDialog.dismissLoading();
      // The failure message is shown exactly as the login code supplied it.
      ToastUtils.showShort(msg);
    }

    @Override
    public void onLoginCancel(LoginEnum loginType) {
      LoadingDialog.dismissLoading();
      ToastUtils.showShort(getString(R.string.tip34));
    }
  };

  @Override
  public void initData() {
    // AndroidX requires the launcher to be registered before the activity reaches STARTED, so it
    // is done here rather than inside the click handler.
    activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        result -> {
          if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent(LoginActivity.this, AfterResetActivity.class);
            // The reset screen's returned extras are copied whole into the AfterResetActivity
            // intent.
            intent.putExtras(result.getData());
            startActivity(intent);
          }
        });
  }

  @Override
  public void initViews() {
    // Kept INVISIBLE rather than GONE so the bar layout keeps its space; back navigation exits the
    // app instead, see onBackPressed.
    mBinding.topBar.getIvBack().setVisibility(View.INVISIBLE);
    // With isOver true the field gets the email hint and an email text input type, so setLoginView
    // and login treat it as an email.
    mBinding.etPhone.setHint(isOver ? R.string.login_dianziyouxiang : R.string.login_shoujihaoma);
    // The login checks compare the input type against the phone class, so these must change together.
    mBinding.etPhone.setInputType(isOver ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_PHONE);

    setTipText();

    initListener();
  }



  @Override
  public void addObserve() {
    super.addObserve();
    // Dismisses the dialog shown by the tourist click; only a true result loads the user, false
    // just leaves the screen as it is.
    mViewModel.getLoginResultLiveData().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isLogin) {
        LoadingDialog.dismissLoading();
        if (isLogin) {
          loadUserData();
        }
      }
    });

  }

  /**
   * 加载用户信息
   */
  private void loadUserData() {
    // If no user is stored, nothing navigates and the login screen stays open.
    UserModel userModel = UserDao.getUser();
    if (userModel != null) {
      HiDataManager.INSTANCE.setUid(userModel.getUid());
      Navigator.start(this, "/appPage/main");
      // Clears this activity and any below it in the task, so back from the main page cannot
      // return to login.
      finishAffinity();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the listener so the view model stops calling back into a destroyed activity.
    mViewModel.removeListener(loginListener);
  }

  @Override
  public void onBackPressed() {
    // Back on the login screen closes the whole app instead of finishing only this activity.
    AppUtils.exitApp();
  }


  private void initListener() {
    mBinding.topBar.setCallBack(new TopBar.OnTopBarCallBack() {
      @Override
      public void onClickBack() {
        finish();
      }
    });
    mBinding.etPhone.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().contains(" ")) {
          String str = s.toString().replace(" ", "");
          mBinding.etPhone.setText(str);
          mBinding.etPhone.setSelection(str.length());
        }
        // Runs on every edit so the button state always matches the current text.
        setLoginView();
      }
    });
    mBinding.etPassword.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        setLoginView();
      }
    });
    mBinding.ivShowHidePw.setOnClickListener(v -> {
      // The tag string holds the visibility state, so the view must have a tag before its first
      // click; "false" means hidden and switches to plain text.
      if (v.getTag().toString().equals("false")) {
        mBinding.etPassword.setTransformationMethod(
            HideReturnsTransformationMethod.getInstance());
        mBinding.ivShowHidePw.setImageResource(R.drawable.ic_pwd_show);

        v.setTag("true");
      } else {
        mBinding.etPassword.setTransformationMethod(
            PasswordTransformationMethod.getInstance());
        mBinding.ivShowHidePw.setImageResource(R.drawable.ic_pwd_hide);

        v.setTag("false");
      }
    });
    mBinding.tvForgetPassword.setOnClickListener(v -> {
      Intent intent = new Intent(LoginActivity.this, SendSmsCodeActivity.class);
      intent.putExtra("title", getString(R.string.login_tip_01));
      // The type value tells the SMS screen to run the forgot-password flow; its result comes back
      // through activityResultLauncher.
      intent.putExtra("type", SmsCodeEnum.TYPE_FORGET.getType());
      activityResultLauncher.launch(intent);
    });

    // Acts only in email mode and only after the privacy box is checked; no account or password is
    // passed for this login type.
    mBinding.ivOperator.setOnClickListener(v -> {
      if (isOver) {
        if (!validCheck()) {
          return;
        }
        // 先去授权
        mViewModel.login(LoginEnum.GOOGLE, this, null, null, loginListener);
      }
    });

    mBinding.btnLogin.setOnClickListener(v -> {
      login();
    });
    mBinding.tvRegister.setOnClickListener(v -> {
      startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
      // Finishing here swaps the login screen for registration instead of stacking them.
      finish();
    });
    mBinding.layoutCheck.setOnClickListener(v -> {
      // Tapping anywhere on the row toggles the box, not just the checkbox itself.
      mBinding.cbOk.setChecked(!mBinding.cbOk.isChecked());
    });
    mBinding.tvTourist.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tourists also need the privacy box, but get only the toast, without the shake animation
        // validCheck adds.
        if (!mBinding.cbOk.isChecked()) {
          ToastUtils.showShort(R.string.privacy_check_tip);
          return;
        }
        LoadingDialog.showLoading(LoginActivity.this);
        // Outcome arrives through the login LiveData observed in addObserve, which dismisses this
        // dialog.
        mViewModel.touristRegister();
      }
    });
    mBinding.ivLogo.setOnClickListener(new ClickUtils.OnMultiClickListener(5) {
      @Override
      public void onBeforeTriggerClick(View v, int triggerCount) {

      }

      @Override
      public void onTriggerClick(View v) {

      }
    });
  }

  /**
   * Returns false, toasts and shakes the agreement row while the privacy box is unchecked; callers
   * stop on false.
   */
  private boolean validCheck() {
    if (!mBinding.cbOk.isChecked()) {
      ToastUtils.showShort(R.string.privacy_check_tip);
      mBinding.llAgreement.startAnimation(
          AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake));
      return false;
    }
    return true;
  }

  private void login() {
    if (!validCheck()) {
      return;
    }
    // Phone mode uses the exact mobile pattern here, stricter than the simple pattern that enables
    // the button; email text is not rechecked.
    if (mBinding.etPhone.getInputType() == InputType.TYPE_CLASS_PHONE && !RegexUtils.isMobileExact(
        mBinding.etPhone.getText().toString())) {
      ToastUtils.showShort(R.string.phone_err_tip);
      return;
    }
    mViewModel.login(LoginEnum.ACCOUNT_PASSWORD, this, mBinding.etPhone.getText().toString(),
        mBinding.etPassword.getText().toString(), loginListener);
    // Logged as soon as the request is sent, whatever the later outcome.
    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_LOGIN_LOGIN);
  }

  private void setTipText() {
    // Builds "no account" text plus a colored register line inside tvRegister.
    SpanUtils.with(mBinding.tvRegister)
        .append(getString(R.string.login_no_account))
        .appendLine(getString(R.string.login_go_register))
        .setForegroundColor(getResources().getColor(R.color.color_1357FE))
        .create();

    SpannableStringBuilder sb = new SpannableStringBuilder();
    String nameStr = getString(R.string.tip69);
    String nameStr2 = getString(R.string.tip71);

    // The two link ranges are found with indexOf, i.e. the first occurrence, so a name string also
    // appearing in the prefix would place its span there.
    String str = getString(R.string.login_protocol_tip) + nameStr + getString(R.string.tip70)
        + nameStr2;

    sb.append(str);
    // Opens the user agreement page in the H5 container with a localized title.
    sb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        //用户协议
        ServiceManager.getH5Service().open(context,
            new H5Config.Builder().setTitle(getString(R.string.protocol_yonghuxieyi))
                .setUrl("https://agreement.example/UserAgreement.html")
                .build());
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        // Overriding without calling super drops the default link color and underline, so colour
        // comes from the ForegroundColorSpans below.
        ds.setUnderlineText(false);
      }
    }, str.indexOf(nameStr), str.indexOf(nameStr) + nameStr.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    sb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        //隐私协议
        ServiceManager.getH5Service().open(context,
            new H5Config.Builder().setTitle(getString(R.string.protocol_yinsizhengce))
                .setUrl("https://agreement.example/PrivacyAgreement.html")
                .build());
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
      }
    }, str.indexOf(nameStr2), str.indexOf(nameStr2) + nameStr2.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Supplies the link colour that the ClickableSpans' updateDrawState no longer sets.
    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#1357FE")),
        str.indexOf(nameStr), str.indexOf(nameStr) + nameStr.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#1357FE")),
        str.indexOf(nameStr2), str.indexOf(nameStr2) + nameStr2.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mBinding.tvTip.setText(sb);
    // Without LinkMovementMethod the TextView never delivers taps to the ClickableSpans.
    mBinding.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    // Transparent highlight hides the selection background that appears while a link is pressed.
    mBinding.tvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
  }

  private void setLoginView() {
    String phone = mBinding.etPhone.getText().toString();
    String password = mBinding.etPassword.getText().toString();
    // Equality test: the email mode value combines class and variation flags, so it never equals
    // the phone class and takes the else branch.
    if (mBinding.etPhone.getInputType() == InputType.TYPE_CLASS_PHONE) {
      if (!RegexUtils.isMobileSimple(phone) || password.length() < 6) {
        mBinding.btnLogin.setEnabled(false);
      } else {
        mBinding.btnLogin.setEnabled(true);
      }
    } else {
      if (!RegexUtils.isEmail(phone) || password.length() < 6) {
        mBinding.btnLogin.setEnabled(false);
      } else {
        mBinding.btnLogin.setEnabled(true);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only this request code is forwarded to the login repository; every other result goes just to
    // super.
    if (requestCode == 10003) {
      //谷歌登录回调
      mViewModel.getLoginRepository().onActivityResult(data);
    }
  }
}
