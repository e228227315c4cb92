/*
 * Refresh header driven by IRefreshStatus callbacks that inflates its own layout in each
 * constructor, binds the message, title and book image, and animates the book's AnimationDrawable
 * background. Only releaseToRefresh and refreshing change anything. The other callbacks are empty,
 * so after a refresh completes the animation keeps running until the next releaseToRefresh.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dinuscxj.refresh.IRefreshStatus;
import com.elrotro.appstore.core.R;

public class MTRefreshHeaderView2 extends RelativeLayout implements IRefreshStatus {

    AppCompatTextView message;
    AppCompatTextView title;
    AppCompatImageView bookImage;

    AnimationDrawable loadingAnimation;


    public MTRefreshHeaderView2(Context context) {
        super(context);
        // Attaching with attachToRoot true adds the inflated root as a child of this view, so the
        // findViewById calls below can reach its children. The two-argument constructor repeats
        // these steps, so a change must be made in both.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);

        message = (AppCompatTextView) findViewById(R.id.message);
        title = (AppCompatTextView) findViewById(R.id.title);
        bookImage = (AppCompatImageView) findViewById(R.id.book);
        loadingAnimation = (AnimationDrawable) bookImage.getBackground();
    }

    public MTRefreshHeaderView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);

        message = (AppCompatTextView) findViewById(R.id.message);
        title = (AppCompatTextView) findViewById(R.id.title);
        bookImage = (AppCompatImageView) findViewById(R.id.book);
        loadingAnimation = (AnimationDrawable) bookImage.getBackground();
    }

    @Override
    public void releaseToRefresh() {
        // Stopping holds the animation on its current frame while the prompt asks the user to
        // release.
        loadingAnimation.stop();
        message.setText("释放加载");
    }

    @Override
    public void pullProgress(float distance, float progress) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshing() {

        bookImage.setVisibility(VISIBLE);
        // The check leaves an animation that is already running alone instead of starting it
        // again.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        message.setText("正在加载...");
    }
}
