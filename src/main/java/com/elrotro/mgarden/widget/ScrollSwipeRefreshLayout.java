package com.elrotro.mgarden.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a web page: the pull only starts when the given view is scrolled to its
 * top.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private View viewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (viewGroup != null) {
            return viewGroup.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }
}
