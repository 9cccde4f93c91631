// Stand-in for com.haibin:calendarview (JCenter only): the rainbow screen's month view, shown as the platform calendar.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Month calendar; the app binds it only as a view. */
public class CalendarView extends FrameLayout {
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new android.widget.CalendarView(context));
    }
}
