/*
 * Footer for a swipe-to-load layout that shows a SpinKit circle spinner while more items load. The
 * spinner is bound in onFinishInflate, so the footer must be inflated from a layout containing the
 * SpinKitView id before any trigger callback runs. The spinner starts on release and on load-more,
 * and stops on prepare and reset.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.elrotro.appstore.core.R;

public class MTLoadMoreFooterView extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    SpinKitView spinner;


    public MTLoadMoreFooterView(Context context) {
        super(context);
    }

    public MTLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        spinner = findViewById(R.id.SpinKitView);
        // The circle drawable is installed and then stopped at once, so the footer stays still
        // until a load is triggered.
        spinner.setIndeterminateDrawable(new Circle());
        spinner.getIndeterminateDrawable().stop();
    }

    @Override
    public void onPrepare() {
        spinner.getIndeterminateDrawable().stop();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    @Override
    public void onRelease() {
        // Release and load-more both start the spinner, so it is already turning before onLoadMore
        // arrives.
        spinner.getIndeterminateDrawable().start();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        // Stopping on reset leaves the spinner still for the next pull, where onPrepare stops it
        // again.
        spinner.getIndeterminateDrawable().stop();

    }

    @Override
    public void onLoadMore() {
        spinner.getIndeterminateDrawable().start();

    }
}
