/*
 * SwipeToLoadLayout that also acts as a nested-scrolling child. Every NestedScrollingChild method
 * is forwarded unchanged to one NestedScrollingChildHelper bound to this view, which holds the
 * enabled flag and the current nested-scrolling parent. The helper starts disabled and nothing
 * here enables it, so setNestedScrollingEnabled(true) must be called before startNestedScroll can
 * find a parent. Nothing in this class calls startNestedScroll or the dispatch methods, so nested
 * scrolling happens only if other code drives them.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MTSwipeToLoadLayout extends SwipeToLoadLayout implements NestedScrollingChild {

    private final NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);


    public MTSwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true only when an ancestor accepts a nested scroll on the given axes. Until then
        // the helper has no parent, and the dispatch methods below report that nothing was
        // consumed.
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent writes into consumed how much of dx and dy it took, so the caller must
        // subtract that before scrolling itself.
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
