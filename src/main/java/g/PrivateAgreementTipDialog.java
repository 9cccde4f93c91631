/*
 * Dialog showing agreement text in which two phrases are tappable links that open in-app H5 pages.
 * The constructor builds the styled text and then wires the two buttons. tvRed dismisses and
 * reports onFail, and tvBlue dismisses and reports onSuccess, to whatever callback setCallBack
 * stored. setCallBack may be called after construction because the listeners read the field only
 * at click time.
 */
package g;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.h5.H5Config;
import com.hh.hts.R;
import com.hh.hts.databinding.DialogPrivateAgreementTipBinding;

public class PrivateAgreementTipDialog extends BaseDialog<DialogPrivateAgreementTipBinding> {

    /**
     * Null until setCallBack is called; both button handlers check for null, so a click with no
     * callback only dismisses.
     */
    private CommonTipDialog.OnCommonTipDialogCallBack callBack;

    public interface OnCommonTipDialogCallBack {
        void onSuccess();

        default void onFail() {
        }
    }

    public PrivateAgreementTipDialog(Context context) {
        super(context, R.style.BaseDialog);
        // Runs after super returns and relies on mBinding being ready by then, since setTipText
        // writes to mBinding.tvContent.
        setTipText(context);
        initViews();
        initListener();
    }

    private void setTipText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String protocol1 = StringUtils.getString(R.string.tip69);
        String yszc = StringUtils.getString(R.string.tip71);
        // The format string receives tip69, tip70 and tip71, but only the tip69 and tip71 phrases
        // are made clickable and colored.
        String tip68Content = getContext().getResources().getString(R.string.priavte_tip_content, StringUtils.getString(R.string.tip69), StringUtils.getString(R.string.tip70), StringUtils.getString(R.string.tip71));
        builder.append(tip68Content);
        // Each span covers the first occurrence of its phrase found by indexOf. The formatted text
        // must contain both phrases, because indexOf returns -1 otherwise and the span range would
        // be invalid.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ServiceManager.getH5Service().open(context,
                        new H5Config.Builder()
                                .setTitle(StringUtils.getString(R.string.protocol_yonghuxieyi))
                                .setUrl("https://app.example/UserAgreement.html")
                                .build());
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        }, tip68Content.indexOf(protocol1), tip68Content.indexOf(protocol1) + protocol1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ServiceManager.getH5Service().open(context,
                        new H5Config.Builder()
                                .setTitle(StringUtils.getString(R.string.protocol_yinsizhengce))
                                .setUrl("https://app.example/PrivacyAgreement.html")
                                .build());
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        }, tip68Content.indexOf(yszc), tip68Content.indexOf(yszc) + yszc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color is set here because the updateDrawState overrides only drop the underline and
        // do not call super, so the default link color is not applied.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1357FE")), tip68Content.indexOf(protocol1), tip68Content.indexOf(protocol1) + protocol1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1357FE")), tip68Content.indexOf(yszc), tip68Content.indexOf(yszc) + yszc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBinding.tvContent.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mBinding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void initListener() {
        mBinding.tvRed.setOnClickListener(view -> {
            // Dismisses before invoking the callback, so the callback runs after the dialog is
            // already closed.
            dismiss();
            if (callBack != null) {
                callBack.onFail();
            }
        });
        mBinding.tvBlue.setOnClickListener(view -> {
            dismiss();
            if (callBack != null) {
                callBack.onSuccess();
            }
        });
    }

    public void setCallBack(CommonTipDialog.OnCommonTipDialogCallBack callBack) {
        this.callBack = callBack;
    }

}
