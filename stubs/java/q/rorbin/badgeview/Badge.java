/* Stand-in for BadgeView (q.rorbin:badgeview, not on Maven Central): the badge's fluent API the app calls. */
package q.rorbin.badgeview;

import android.view.View;

/** A number badge drawn over a target view. */
public interface Badge {
    Badge bindTarget(View target);
    Badge setBadgeNumber(int number);
    Badge setBadgeTextSize(float size, boolean isSpValue);
    Badge setBadgeGravity(int gravity);
    Badge setBadgePadding(float padding, boolean isDpValue);
    int getBadgeNumber();
    void hide(boolean animate);
}
