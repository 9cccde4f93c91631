package c;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The live workout's bottom sheet holding the data cells and the controls. */
public class FL extends ConstraintLayout {
    public FL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
