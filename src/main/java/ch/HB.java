/*
 * Shows a user-agreement prompt whose agreement title can be tapped, plus a button that starts HA.
 * `initData` sets the status bar colours, wires the button and top bar, then builds the tip text.
 * Tapping the agreement fetches regulation type 3 through `SysNet` and opens the returned content
 * in an H5 page. The button starts HA only when the checkbox is ticked and the stored card count
 * is at most 7; otherwise it shows a toast.
 */
package ch;

import a.TopBar;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.net.SysNet;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.h5.H5Config;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityControlCard2Binding;

public class HB extends BaseActivity<BaseViewModel, ActivityControlCard2Binding> {

    private static final String TAG = HB.class.getSimpleName();

    @Override
    protected void initData() {
        super.initData();
        setStatusBarColor(false);
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        initListener();
        setTipText();
    }

    /**
     * The tip is the protocol text followed by the bracketed agreement title, and only the title
     * gets the click and colour spans. The range comes from `indexOf`, which finds the first
     * match. For example, a 10-char `str1` and a 6-char `str3` give 10..16, but an earlier copy of
     * `str3` inside `str1` would move the spans there.
     */
    private void setTipText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String str1 = StringUtils.getString(R.string.login_protocol_tip);
        String str3 = StringUtils.getString(R.string.device_ac_card_user_left) + StringUtils.getString(R.string.device_ac_card_user_agreement) + StringUtils.getString(R.string.device_ac_card_user_right);
        String str = str1 + str3;
        spannableStringBuilder.append(str);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getRegulations(3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This removes the default ClickableSpan underline, so the link is marked only by
                // the orange colour span.
                ds.setUnderlineText(false);
            }
        }, str.indexOf(str3), str.indexOf(str3) + str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F96623)), str.indexOf(str3), str.indexOf(str3) + str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvTip.setText(spannableStringBuilder);
        // Without LinkMovementMethod, touches never reach the ClickableSpan's `onClick`.
        mBinding.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
//            特殊处理breakText，文本点击后背景覆盖问题
        mBinding.tvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * `type` is passed unchanged to the request, and the string result is used as the H5 page
     * body. On failure, the server message is shown as a toast.
     */
    private void getRegulations(int type) {
        SysNet.getRegulations(type, new BaseObserver<String>() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String result) {
                ServiceManager.getH5Service().open(context, new H5Config.Builder().setTitle(getString(R.string.device_ac_card_user_agreement)).setContent(result).build());
            }
        });
    }

    protected void initListener() {


        mBinding.btnGenerate.setOnClickListener(v -> {

            if (mBinding.cbOk.isChecked()) {
                // The card table is queried on every tap. A count of 8 or more blocks the user,
                // while 7 is still allowed through.
                if (CardInfoDao.queryAllCard().size() > 7) {
                    Toast.makeText(this,
                            StringUtils.getString(R.string.device_ac_card_enter_limt),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Navigator.INSTANCE.start(context, HA.class);
            } else {
                Toast.makeText(this, StringUtils.getString(R.string.device_please_read_user_agreement), Toast.LENGTH_SHORT).show();
            }

        });

        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {

            @Override
            public void onClickBack() {
                // Back closes this screen; a menu tap does nothing.
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }

}
