/*
 * Single callback, onLoadMore, for listeners that load more content.
 */
package com.hk.bridelor.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
