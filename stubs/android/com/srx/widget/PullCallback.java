package com.srx.widget;

/**
 * Stand-in (stubs/, see README): what PullToLoadView asks of the list it loads.
 */
public interface PullCallback {

    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
