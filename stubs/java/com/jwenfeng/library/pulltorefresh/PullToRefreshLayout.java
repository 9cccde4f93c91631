// Stand-in for Android-PullToRefresh (jwenfeng), not served: a frame that reports pulls past its content's ends.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Wraps one content view; a drag down at its top refreshes, a drag up at its bottom loads more. */
public class PullToRefreshLayout extends FrameLayout {
    private static final float PULL = 120;
    private BaseRefreshListener listener;
    private boolean canLoadMore = true;
    private boolean busy;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        busy = false;
    }

    public void finishLoadMore() {
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy && getChildCount() > 0) {
            View child = getChildAt(0);
            float dy = ev.getY() - downY;
            if (dy > PULL && !child.canScrollVertically(-1)) {
                busy = true;
                listener.refresh();
            } else if (dy < -PULL && canLoadMore && !child.canScrollVertically(1)) {
                busy = true;
                listener.loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
