/*
 * A floating play button whose background is a frame animation that runs while the shared player
 * is playing and stops otherwise. It registers as a player callback while attached to a window and
 * unregisters on detach, and checks the current status on attach so the animation is right before
 * the first status callback.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;

/**
 * 悬浮播放按钮
 */
public class SuspendedPlayButton extends AppCompatImageView implements Playback.Callback {
    private AnimationDrawable playAnimation;

    public SuspendedPlayButton(Context context) {
        super(context);
        // Every constructor sets the same background and keeps it as the AnimationDrawable, so the
        // drawable resource must be an animation list or the cast fails.
        setBackground(getResources().getDrawable(R.drawable.play_animation_drawable));
        playAnimation = (AnimationDrawable) getBackground();
    }

    public SuspendedPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(getResources().getDrawable(R.drawable.play_animation_drawable));
        playAnimation = (AnimationDrawable) getBackground();
    }

    public SuspendedPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(getResources().getDrawable(R.drawable.play_animation_drawable));
        playAnimation = (AnimationDrawable) getBackground();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MTPlayerManager.getInstance(AppContext.context).addCallbacks(this);
        if (MTPlayerManager.getInstance(AppContext.context).getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            if (!playAnimation.isRunning())
                playAnimation.start();
        } else {
            playAnimation.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the add in onAttachedToWindow so the manager does not keep calling a detached
        // view.
        MTPlayerManager.getInstance(AppContext.context).removeCallbacks(SuspendedPlayButton.this);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        // Uses the same STATE_PLAYING rule as onAttachedToWindow; both places must change together.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            if (!playAnimation.isRunning())
                playAnimation.start();
        } else {
            playAnimation.stop();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void playModeChanged(int playMode) {

    }

    /**
     * Position updates and the other callbacks are ignored; only the playback status drives the
     * animation.
     */
    @Override
    public void updatePosition(int position, int duration) {

    }
}
