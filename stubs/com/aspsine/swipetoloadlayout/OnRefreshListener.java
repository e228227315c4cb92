// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
