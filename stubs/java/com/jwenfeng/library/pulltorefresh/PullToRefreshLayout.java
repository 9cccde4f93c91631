/* Stand-in for Android-PullToRefresh (com.jwenfeng.pulltorefresh, not on Maven Central): a frame around one content child. */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the refresh listener; refresh() and loadMore() are what a pull would call. */
public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private boolean canLoadMore = true;

    public PullToRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRefreshListener(BaseRefreshListener listener) { this.listener = listener; }
    public void setCanLoadMore(boolean canLoadMore) { this.canLoadMore = canLoadMore; }
    public void finishRefresh() {}
    public void finishLoadMore() {}

    /** What pulling down does. */
    public void refresh() { if (listener != null) listener.refresh(); }

    /** What pulling up does, when loading more is allowed. */
    public void loadMore() { if (listener != null && canLoadMore) listener.loadMore(); }
}
