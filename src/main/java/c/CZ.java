/*
 * Shows a tip sentence whose appended link text opens another screen when tapped. The constructor
 * inflates the layout and joins the two string resources. It marks the link text with a click span
 * and a color span, then installs LinkMovementMethod so the click span receives taps.
 */
package c;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hh.uhi.R;
import com.hh.uhi.databinding.LayoutCsTipBinding;

/**
 * 提示文本组件，末尾文字可点击跳转
 */
public class CZ extends LinearLayout {
    private LayoutCsTipBinding mBinding;


    public CZ(Context context) {
        this(context, null);
    }

    public CZ(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBinding = LayoutCsTipBinding.inflate(LayoutInflater.from(context), this, true);
        String tipString = context.getString(R.string.heart_des_tip);
        String clickString = context.getString(R.string.heart_des_tip2);
        String tmpString = tipString + clickString;
        SpannableStringBuilder spannableString = new SpannableStringBuilder().append(tmpString);
        // indexOf finds the first match in the joined text, so if the tip itself contains the link
        // text, both spans land on that earlier copy.
        int tmpIndex = tmpString.indexOf(clickString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // The class name is resolved inside the package of the given context.
                intent.setClassName(context, "l.EditHelpActivity");
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //去除下划线
                ds.setUnderlineText(false);
            }
        }, tmpIndex, tmpIndex + clickString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1C80C5")) {
        };
        spannableString.setSpan(foregroundColorSpan, tmpIndex, tmpIndex + clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method, taps on a ClickableSpan are not delivered.
        mBinding.csTip.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.csTip.setText(spannableString);
    }

}
