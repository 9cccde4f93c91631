/* Stand-in for Android-PullToRefresh (com.jwenfeng.pulltorefresh, not on Maven Central): its listener. */
package com.jwenfeng.library.pulltorefresh;

/** Called when the user pulls down to refresh or up to load more. */
public interface BaseRefreshListener {
    void refresh();
    void loadMore();
}
