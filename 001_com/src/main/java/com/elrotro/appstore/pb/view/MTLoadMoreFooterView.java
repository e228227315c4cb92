package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.am_2;
import com.aspsine.swipetoloadlayout.at_2;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.am.my;
import com.elrotro.appstore.core.R;

/**
 * Shows a spinner for load-more; its animation runs only between the start and stop calls below.
 */
public class MTLoadMoreFooterView extends FrameLayout implements am_2, at_2 {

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

        // The inflated layout must contain a SpinKitView with this id, or the next lines throw.
        spinner = findViewById(R.id.SpinKitView);
        spinner.setIndeterminateDrawable(new my());
        // Stopped right away so the spinner stays idle until a start call.
        spinner.getIndeterminateDrawable().stop();
    }

    @Override
    public void if__4() {
        spinner.getIndeterminateDrawable().stop();
    }

    @Override
    public void do__5(int y, boolean isComplete, boolean automatic) {
    }

    @Override
    public void am() {
        spinner.getIndeterminateDrawable().start();
    }

    @Override
    public void an() {

    }

    @Override
    public void at() {
        spinner.getIndeterminateDrawable().stop();

    }

    @Override
    public void do__6() {
        spinner.getIndeterminateDrawable().start();

    }
}
