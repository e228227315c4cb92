// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): a footer view that shows loading more.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
