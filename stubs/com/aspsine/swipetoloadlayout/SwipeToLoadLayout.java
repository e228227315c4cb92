// Stand-in for SwipeToLoadLayout (Aspsine; not on Maven Central): a container whose refresh and
// load-more states are set from code; setting a state calls the listener and the trigger views
// (children with ids swipe_refresh_header / swipe_load_more_footer), without the drag gesture.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is laid at the top-left corner, overlapping the content; the library keeps
        // the header above and the footer below it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (!refreshEnabled || this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger && refreshing) {
                ((SwipeRefreshTrigger) child).onRefresh();
            }
            if (child instanceof SwipeTrigger && child instanceof SwipeRefreshTrigger && !refreshing) {
                ((SwipeTrigger) child).onComplete();
                ((SwipeTrigger) child).onReset();
            }
        }
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadMoreEnabled || this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLoadMoreTrigger && loadingMore) {
                ((SwipeLoadMoreTrigger) child).onLoadMore();
            }
            if (child instanceof SwipeTrigger && child instanceof SwipeLoadMoreTrigger && !loadingMore) {
                ((SwipeTrigger) child).onComplete();
                ((SwipeTrigger) child).onReset();
            }
        }
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
