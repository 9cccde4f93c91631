/*
 * Notification banner with a title, body, hint and three buttons, configured through chainable
 * setters that each return the view. The ignore and no-remind buttons hide the banner before
 * calling the listener. The confirm button only calls the listener and leaves the banner showing.
 * A listener is optional, and every click checks it for null first.
 */
package c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hh.uhi.R;
import com.hh.uhi.databinding.LayoutCommonNotifyBinding;

public class NotifyView extends FrameLayout {
    private BtnClickListener mClickListener;
    private final LayoutCommonNotifyBinding mBinding;

    public NotifyView(Context context) {
        this(context, null);
    }

    public NotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBinding = LayoutCommonNotifyBinding.inflate(LayoutInflater.from(context), this, true);

        // Button labels set here replace whatever the layout defined; setConfirm can change the
        // confirm label later.
        mBinding.tvIgnore.setText(context.getString(R.string.btn_ignore));
        mBinding.tvClose.setText(context.getString(R.string.btn_no_remind));
        mBinding.tvConfirm.setText(context.getString(R.string.btn_setting));

        //设置监听器
        mBinding.tvIgnore.setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (mClickListener != null) {
                mClickListener.onIgnoreClick();
            }
        });
        mBinding.tvClose.setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (mClickListener != null) {
                mClickListener.onCloseClick();
            }
        });

        // Unlike the other two buttons, this one does not hide the view, so the listener decides
        // what happens to the banner.
        mBinding.tvConfirm.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onConfirmClick();
            }
        });
    }

    public NotifyView setTitle(String title) {
        mBinding.tvTitle.setText(title);
        return this;
    }

    /**
     * The int overloads pass a string resource id to TextView.setText rather than a number to
     * print.
     */
    public NotifyView setTitle(int title) {
        mBinding.tvTitle.setText(title);
        return this;
    }

    public NotifyView setContent(String content) {
        mBinding.tvContent.setText(content);
        return this;
    }

    public NotifyView setContent(int content) {
        mBinding.tvContent.setText(content);
        return this;
    }

    public NotifyView setConfirm(String content) {
        mBinding.tvConfirm.setText(content);
        return this;
    }

    public NotifyView setConfirm(int content) {
        mBinding.tvConfirm.setText(content);
        return this;
    }

    public NotifyView setBtnClickListener(BtnClickListener listener) {
        this.mClickListener = listener;
        return this;
    }

    //特殊样式：运动通知。隐藏忽略按键和Hint提示，显示正文内容
    public NotifyView setSportNotifyType() {
        mBinding.tvIgnore.setVisibility(View.GONE);
        mBinding.tvHint.setVisibility(View.GONE);
        mBinding.tvContent.setVisibility(View.VISIBLE);
        return this;
    }

    public NotifyView setContentHint(String content) {
        mBinding.tvHint.setText(content);
        return this;
    }

    public NotifyView setContentHint(int content) {
        mBinding.tvHint.setText(content);
        return this;
    }

    //设置正文内容是否显示
    public NotifyView setContentVisible(int visibility) {
        mBinding.tvContent.setVisibility(visibility);
        return this;
    }

    public NotifyView setContentHintSize() {
        // TextView.setTextSize(float) reads the value as 12sp.
        mBinding.tvHint.setTextSize(12);
        return this;
    }

    /**
     * Empty default methods let a caller override only the buttons it cares about.
     */
    public static abstract class BtnClickListener {
        public void onIgnoreClick() {

        }

        public void onCloseClick() {

        }

        public void onConfirmClick() {

        }
    }
}
