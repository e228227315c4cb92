/*
 * Pull-to-refresh header for a swipe-to-load layout that plays a frame animation on a book image
 * and updates its status text as trigger callbacks arrive. Views and the animation are bound in
 * onFinishInflate, so every callback needs a layout holding the message, title and book ids. The
 * book's background must be an AnimationDrawable, or the cast in onFinishInflate fails.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.elrotro.appstore.core.R;

public class MTRefreshHeaderView extends RelativeLayout implements SwipeRefreshTrigger, SwipeTrigger {

    AppCompatTextView message;
    AppCompatTextView title;
    AppCompatImageView bookImage;

    AnimationDrawable loadingAnimation;


    public MTRefreshHeaderView(Context context) {
        super(context);
    }

    public MTRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        message = findViewById(R.id.message);
        title = findViewById(R.id.title);
        bookImage = findViewById(R.id.book);
        loadingAnimation = (AnimationDrawable) bookImage.getBackground();
    }

    @Override
    public void onRefresh() {
        // The image is made visible here, and nothing in this class hides it again.
        bookImage.setVisibility(VISIBLE);
        // onRelease and onRefresh both start the animation, and this check leaves an already
        // running animation alone on the second call.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        message.setText("正在加载...");
    }

    @Override
    public void onPrepare() {
        // Only the text changes here; the animation stays as onReset left it.
        message.setText("释放加载");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        message.setText("正在加载...");
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        // Only the animation stops; the message keeps its last text until the next onPrepare.
        loadingAnimation.stop();
    }
}
