// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): load-more callback.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
