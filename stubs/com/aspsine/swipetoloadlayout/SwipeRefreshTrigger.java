// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): a header view that shows refreshing.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
