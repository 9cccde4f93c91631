// Stand-in for Android-PullToRefresh (not on Maven Central): a pull-to-refresh wrapper with load-more at the end.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Wraps one content view: a pull down calls refresh(); scrolling a RecyclerView child to its end calls
 * loadMore() once until finishLoadMore().
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {
    private BaseRefreshListener listener;
    private boolean canLoadMore = true, loadingMore;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null) listener.refresh();
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && canLoadMore && !loadingMore && listener != null && !rv.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.loadMore();
                }
            }
        });
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }
}
