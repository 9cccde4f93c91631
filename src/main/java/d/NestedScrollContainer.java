package d;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The home page's scroll container: a NestedScrollView that lets the pull-to-refresh parent take the pull. */
public class NestedScrollContainer extends NestedScrollView {
    public NestedScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
