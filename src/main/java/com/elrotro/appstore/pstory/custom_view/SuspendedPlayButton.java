/*
 * Shows an animated play indicator that runs while the shared player reports STATE_PLAYING and
 * stops otherwise. Each constructor installs the frame animation as the view's background.
 * Attaching to a window registers the view as a Playback.Callback with MTPlayerManager and matches
 * the animation to the current status. Detaching unregisters it, and in between
 * onPlaybackStatusChanged keeps the animation in step.
 */
package com.elrotro.appstore.pstory.custom_view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrotro.appstore.pstory.R;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;

public class SuspendedPlayButton extends AppCompatImageView implements Playback.Callback{

    /**
     * Set only in onAttachedToWindow, so onDetachedFromWindow relies on attach having run first;
     * it holds the application context rather than the view's own.
     */
    private Context context;
    private AnimationDrawable animationDrawable;

    public SuspendedPlayButton(Context context) {
        super(context);
        setBackground(getResources().getDrawable(R.drawable.pstory_anim_play_state));
        // The cast assumes pstory_anim_play_state is an animation-list; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) this.getBackground();
    }

    public SuspendedPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(getResources().getDrawable(R.drawable.pstory_anim_play_state));
        animationDrawable = (AnimationDrawable) this.getBackground();
    }

    public SuspendedPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(getResources().getDrawable(R.drawable.pstory_anim_play_state));
        animationDrawable = (AnimationDrawable) this.getBackground();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = getContext().getApplicationContext();
        //注册播放状态回调
        MTPlayerManager.getInstance(context).addCallbacks(this);
        // No callbacks arrive while the view is detached, so the status may have changed since
        // then and the animation is matched to it once here.
        if (MTPlayerManager.getInstance(context).getStatus() == PlaybackStateCompat.STATE_PLAYING){
            if (!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else{
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //在view移除是移除状态回调
        MTPlayerManager.getInstance(context).removeCallbacks(this);
    }

    @Override
    public void playModeChanged(int mode) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        if (state == PlaybackStateCompat.STATE_PLAYING){
            if (!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else{
            // Every state other than STATE_PLAYING, such as paused, buffering or stopped, halts
            // the animation.
            animationDrawable.stop();
        }
    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int position, int totalDuration) {

    }

    @Override
    public void onError(String error) {

    }
}
