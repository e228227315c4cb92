// Stand-in for RecyclerRefreshLayout (dinuscxj; not on Maven Central): a container whose refreshing
// state is set from code; the refresh view (an IRefreshStatus) follows it, without the drag gesture.
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private View refreshView;
    private boolean refreshing;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams layoutParams) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, layoutParams);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshView instanceof IRefreshStatus) {
            if (refreshing) {
                ((IRefreshStatus) refreshView).refreshing();
            } else {
                ((IRefreshStatus) refreshView).refreshComplete();
                ((IRefreshStatus) refreshView).reset();
            }
        }
        if (refreshing && listener != null) {
            listener.onRefresh();
        }
    }
}
