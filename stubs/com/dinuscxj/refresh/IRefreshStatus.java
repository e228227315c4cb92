// Stand-in for RecyclerRefreshLayout (dinuscxj; not on Maven Central): the states a refresh view follows.
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    void reset();

    void refreshing();

    void refreshComplete();

    void pullToRefresh();

    void releaseToRefresh();

    void pullProgress(float pullDistance, float pullProgress);
}
