/*
 * Builds a 48dp-high title bar in code as a FrameLayout: a back icon at the start, a single-line
 * title centred, and a menu image and a menu text both at the end and hidden until set. The
 * android:src, android:text and android:hint attributes of the layout tag set the menu icon, the
 * title and the menu text. Taps reach one optional OnTopBarCallBack, which can be set at any time
 * because each listener reads it when the tap happens.
 */
package a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.hts.R;

/**
 * The screens' title bar: a back button, a centred title (android:text in the layout, or setTitle) and an
 * optional menu icon or text on the right.
 */
public class TopBar extends FrameLayout {
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView ivMenu;
    public final TextView tvMenu;
    private OnTopBarCallBack mCallBack;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp truncates toward zero, e.g. 48dp at density 2.0 gives 96 px, which is both the
        // minimum height and the side of each icon cell.
        int size = dp(48);
        setMinimumHeight(size);
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.ic_top_bar_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivBack, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine();
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ivMenu = new ImageView(context);
        ivMenu.setScaleType(ImageView.ScaleType.CENTER);
        ivMenu.setVisibility(GONE);
        addView(ivMenu, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        tvMenu = new TextView(context);
        tvMenu.setPadding(dp(16), 0, dp(16), 0);
        tvMenu.setVisibility(GONE);
        addView(tvMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // Indices into the TypedArray follow this array: 0 is src, 1 is text, 2 is hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text, android.R.attr.hint});
        tvTitle.setText(a.getText(1));
        if (a.hasValue(0)) setIvMenu(a.getResourceId(0, 0));
        if (a.getText(2) != null) setMenuText(a.getText(2).toString());
        // The TypedArray is returned to the system once all three values are read.
        a.recycle();
        ivBack.setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.onClickBack();
        });
        // One listener is shared by the image and the text menu, so either one reports
        // onClickMenu.
        OnClickListener menu = v -> {
            if (mCallBack != null) mCallBack.onClickMenu();
        };
        ivMenu.setOnClickListener(menu);
        tvMenu.setOnClickListener(menu);
        tvTitle.setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.onClickExpand();
        });
    }

    private int dp(int dp) {
        // Multiplies by the display density and casts, dropping any fraction.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(OnTopBarCallBack callBack) {
        mCallBack = callBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleText(String title) {
        // Does the same as setTitle.
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /** The colour behind the bar, which also shows under the status bar. */
    public void setStatusBarColor(int color) {
        setBackgroundColor(color);
    }

    public void setMenuText(String text) {
        tvMenu.setText(text);
        tvMenu.setVisibility(VISIBLE);
    }

    public void setIvMenu(int resId) {
        ivMenu.setImageResource(resId);
        ivMenu.setVisibility(VISIBLE);
    }

    public void setIvBack(Drawable drawable) {
        ivBack.setImageDrawable(drawable);
    }

    public void isShowMenu(boolean show) {
        // The text menu is chosen when it has any text, otherwise the icon; only the chosen view
        // changes.
        View menu = tvMenu.getText().length() > 0 ? tvMenu : ivMenu;
        menu.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvMenu() {
        return ivMenu;
    }

    /** Taps on the bar: back, the menu, and the title. */
    public interface OnTopBarCallBack {
        /**
         * The only callback a listener must implement; menu and title taps default to doing
         * nothing.
         */
        void onClickBack();

        default void onClickMenu() {
        }

        default void onClickExpand() {
        }
    }
}
