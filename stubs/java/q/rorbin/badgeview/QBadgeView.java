/* Stand-in for BadgeView (q.rorbin:badgeview, not on Maven Central): a small red count added over the target's parent. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A badge showing a number on a red background, placed in the target's parent. */
public class QBadgeView extends TextView implements Badge {
    private int number;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
    }

    @Override public Badge bindTarget(View target) {
        if (target.getParent() instanceof ViewGroup) ((ViewGroup) target.getParent()).addView(this);
        return this;
    }
    @Override public Badge setBadgeNumber(int number) {
        this.number = number;
        setText(String.valueOf(number));
        // A negative number shows its digits here, unlike BadgeView, which draws a plain dot for
        // it.
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }
    @Override public Badge setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }
    @Override public Badge setBadgeGravity(int gravity) { setGravity(gravity); return this; }
    @Override public Badge setBadgePadding(float padding, boolean isDpValue) {
        int p = (int) (isDpValue ? padding * getResources().getDisplayMetrics().density : padding);
        setPadding(p, 0, p, 0);
        return this;
    }
    @Override public int getBadgeNumber() { return number; }
    @Override public void hide(boolean animate) {
        // The animate argument is ignored in this stub, while BadgeView can animate the hiding.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
