package c;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The live workout's stop button: it stops on a long press only. */
public class FN extends AppCompatImageView {
    public FN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }
}
