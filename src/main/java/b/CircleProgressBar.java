package b;

import android.content.Context;
import android.util.AttributeSet;

/** The player's progress ring around the cover. */
public class CircleProgressBar extends DA {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
