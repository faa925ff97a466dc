package com.norvania.customcontrol;

/**
 * Receives the pulls of an XListView: onRefresh when the header is released past its height,
 * onLoadMore when the footer is clicked or pulled up past its threshold.
 */
public interface XListViewListener {
    /**
     * Both run on the main thread; the header stays open until stopRefresh.
     */
    void onRefresh();

    void onLoadMore();
}
