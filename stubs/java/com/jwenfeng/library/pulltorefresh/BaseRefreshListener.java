// Stand-in for Android-PullToRefresh (not on Maven Central): the listener of PullToRefreshLayout.
package com.jwenfeng.library.pulltorefresh;

/** Told when the user pulls to refresh or scrolls to the end for more. */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
