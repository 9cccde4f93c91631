/*
 * Image view that always measures square, taking its width from the parent and forcing the height
 * to match.
 */
package c;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class F extends AppCompatImageView {
    public F(Context context) {
        this(context, null);
    }

    public F(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public F(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(0, widthMeasureSpec);
        int size2 = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(size, size2);

        //宽高一比一设置
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = childWidthSize;
        // Re-measuring with exact specs of width by width makes the height equal the width
        // whatever the height spec asked for; a 300px width gives 300px height.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
