// Stand-in for Android-PullToRefresh (jwenfeng), not served: the pull listener.
package com.jwenfeng.library.pulltorefresh;

/** Told when the user pulls down to refresh or up to load more. */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
