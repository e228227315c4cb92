/*
 * A scene2d actor for video playback that counts how long the video has played. play records a
 * start time and timeStop adds the time since then to totalTime, which VideoBar reports; pause
 * calls timeStop only when isPlaying is true. In this class prepare, stop, seekTo, setVolume and
 * onResume do nothing, currentPosition returns 0, duration 1 and isPlaying false. The lifeCycle
 * listener pauses on app pause and, on resume, plays again only if playback was running before.
 */
package com.elrotro.videoPlayer;

import cn.mirato.utils.Dispose;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VideoPlayer extends Actor implements Dispose {

    protected boolean paused = true;
    protected boolean prepared;
    protected boolean lifeCyclePaused;
    /**
     * Records at app pause whether playback was already stopped, so resume leaves it stopped.
     */
    protected boolean isPaused;
    protected Runnable onFinish;
    protected Runnable onPrepare;
    protected LifecycleListener lifeCycle = new LifecycleListener() {


        @Override
        public void pause() {
            lifeCyclePaused = true;
            isPaused = !isPlaying();
            VideoPlayer.this.pause();
        }

        @Override
        public void resume() {
            lifeCyclePaused = false;
            if (!isPaused) play();
            onResume();
        }

        @Override
        public void dispose() {
            VideoPlayer.this.dispose();
        }
    };
    private long startTime;
    private long totalTime;

    public void prepare(FileHandle handle) {

    }

    public void play() {
        startTime = System.currentTimeMillis();
        Gdx.app.log("videoPlay", "play : " + startTime);
    }

    public void pause() {
        if (isPlaying()) {
            timeStop();
        }
    }

    public void timeStop() {
        Gdx.app.log("videoPlay", "stop : " + startTime);
        Gdx.app.log("videoPlay", "stop : " + (System.currentTimeMillis() - startTime) / 1000);
        // Adds the milliseconds since the last play; getTotalTime returns the running sum.
        totalTime += System.currentTimeMillis() - startTime;
    }

    public void stop() {

    }

    public int currentPosition() {
        return 0;
    }

    public int duration() {
        return 1;
    }

    public void seekTo(int i) {

    }

    public boolean isPlaying() {
        return false;
    }

    public void setVolume(float volume) {

    }

    public void onResume() {

    }

    public void setOnPrepare(Runnable onPrepare) {
        this.onPrepare = onPrepare;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public void dispose() {

        // Only unhooks the lifecycle listener from the application.
        Gdx.app.removeLifecycleListener(lifeCycle);
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isPrepared() {
        return prepared;
    }

}
