package c;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The live workout's lock cover: a long press unlocks the controls. */
public class FM extends FrameLayout {
    public FM(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }
}
