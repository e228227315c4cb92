// Stand-in for CanRefreshLayout (a pull-to-refresh layout that no served package has): it holds its
// content view and runs the refresh and load-more callbacks when asked.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Starts a refresh as a pull would, unless one is running. */
    public void autoRefresh() {
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    /** Starts loading more as a pull at the end would, unless disabled or running. */
    public void loadMore() {
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
