// Stand-in for gcssloop's pager-layoutmanager (com.gcssloop.widget:pager-layoutmanager, not served
// by Maven Central): a paged grid for pstory's StoryFragment, on the support library's
// GridLayoutManager, with the members that StoryFragment calls.
package com.gcssloop.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PagerGridLayoutManager extends GridLayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private int pageIndex;
    private int pageCount = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        super(null, orientation == HORIZONTAL ? rows : columns, orientation == HORIZONTAL ? HORIZONTAL : VERTICAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(pageIndex);
        }
    }

    private int pageSize() {
        return rows * columns;
    }

    /**
     * pageIndex changes only in scrollToPage. A swipe never updates it or calls onPageSelect,
     * unlike the library, which tracks scrolling.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = (state.getItemCount() + pageSize() - 1) / pageSize();
        if (count != pageCount) {
            pageCount = count;
            if (pageIndex >= pageCount) {
                pageIndex = Math.max(0, pageCount - 1);
            }
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pageCount);
                pageListener.onPageSelect(pageIndex);
            }
        }
    }

    public void prePage() {
        scrollToPage(pageIndex - 1);
    }

    public void nextPage() {
        scrollToPage(pageIndex + 1);
    }

    public void scrollToPage(int index) {
        if (index < 0 || (pageCount >= 0 && index >= pageCount)) {
            return;
        }
        pageIndex = index;
        scrollToPositionWithOffset(index * pageSize(), 0);
        if (pageListener != null) {
            pageListener.onPageSelect(pageIndex);
        }
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
