/*
 * Shows the user-agreement step before a card is added and routes to the next screen. The "from"
 * extra picks the mode: 1 swaps the note, button and title texts, and the generate button leads to
 * GY for 0 and to HA otherwise. Moving on needs the agreement box ticked and the stored card count
 * within the limit. Tapping the linked agreement text fetches its content over the network and
 * opens it through the H5 service.
 */
package ch;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.net.SysNet;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.h5.H5Config;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityControlCardBinding;

public class GX extends BaseActivity<NoViewModel, ActivityControlCardBinding> {


    /**
     * Set from the launching intent; the texts change only for 1, while navigation picks GY only
     * for 0.
     */
    private int from = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        from = getIntent().getIntExtra("from", 0);

        initLister();

        setTipText();

        if (from == 1) {
            mBinding.tvNote.setText(getString(R.string.device_tip_1020));
            mBinding.btnGenerate.setText(getString(R.string.device_tip_1021));
            mBinding.mTopBar.setTitle(getString(R.string.device_enter_blank_access_card));
        }

    }

    private void initLister() {
        mBinding.btnGenerate.setOnClickListener(v -> {

                    if (mBinding.cbOk.isChecked()) {
                        // Counts all stored cards: with 7 or fewer the screen moves on, and with 8
                        // or more the limit message shows instead.
                        if (CardInfoDao.queryAllCard().size() <= 7) {
                            Navigator.INSTANCE.start(context, from == 0 ? GY.class : HA.class);
                        } else {
                            Toast.makeText(this, getString(R.string.device_ac_card_enter_limt), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        ToastUtils.showToast(getString(R.string.device_please_read_user_agreement));
                    }

                }
        );

        mBinding.mTopBar.setCallBack(() -> finish());

    }

    private void setTipText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String s = getString(R.string.login_protocol_tip);
        String right = getString(R.string.device_ac_card_user_right);
        String left = getString(R.string.device_ac_card_user_left);
        String agreement = getString(R.string.device_ac_card_user_agreement);
        // The linked part is left + agreement + right, appended after the lead-in string, so it
        // forms the tail of s1.
        String s1 = s + left.concat(agreement.concat(right));
        ssb.append(s1);
        // The span runs from the first index of the linked part to that index plus its length;
        // e.g. a 12-character lead-in and a 6-character link give 12 to 18.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                getRegulations();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skipping the super call keeps the default link colour and underline off, leaving
                // the colour to the ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        }, s1.indexOf(left.concat(agreement.concat(right))), s1.indexOf(left.concat(agreement.concat(right))) + left.concat(agreement.concat(right)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F96623)), s1.indexOf(left.concat(agreement.concat(right))), s1.indexOf(left.concat(agreement.concat(right))) + left.concat(agreement.concat(right)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBinding.tvTip.setText(ssb);
        //开始响应点击事件
        mBinding.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击后高亮显示
        mBinding.tvTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void getRegulations() {
        // The argument 3 is passed as is. A failure shows the message from onFail as a toast, and
        // a success opens the returned content titled with the agreement string.
        SysNet.getRegulations(3, new BaseObserver<String>() {
            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String s) {
                ServiceManager.getH5Service().open(context, new H5Config.Builder().setTitle(getString(R.string.device_ac_card_user_agreement)).setContent(s).build());
            }
        });
    }
}
