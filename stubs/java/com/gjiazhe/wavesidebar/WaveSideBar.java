// Stand-in for the WaveSideBar library (an A-Z index bar), which no registry serves; written for this build.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for the WaveSideBar library's view: a column of index letters A-Z; touching one reports it. */
public class WaveSideBar extends View {
    /** Told the letter under the finger. */
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final String[] items = new String[26];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int current = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 26; i++) items[i] = String.valueOf((char) ('A' + i));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight() / (float) items.length;
        for (int i = 0; i < items.length; i++) canvas.drawText(items[i], getWidth() / 2f, step * (i + 0.7f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = Math.max(0, Math.min(items.length - 1, (int) (event.getY() / getHeight() * items.length)));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            current = -1;
        } else if (i != current) {
            current = i;
            if (listener != null) listener.onSelectIndexItem(items[i]);
        }
        return true;
    }
}
