/*
 * Counts scene2d frame time while started, calls timeUp once the set number of seconds has passed,
 * and then stops until it is started again.
 */
package cn.mirato.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 定时侦听器
 */
public abstract class TimeListener extends Actor {
    private float seconds;
    private float currentTime;
    private boolean start;

    public TimeListener(float seconds) {
        this.seconds = seconds;
        setName("TimeListener");
    }

    /**
     * Runs when the Stage acts on this actor. The reset happens before timeUp, so timeUp can call
     * start or reStart to repeat. For example, with seconds at 2 and deltas of 0.5, it fires on
     * the fourth frame.
     */
    public void act(float delta) {
        if (start) {
            currentTime += delta;
            if (currentTime >= seconds) {
                reset();
                timeUp();
            }
        }
    }

    public abstract void timeUp();

    public void reset() {
        currentTime = 0;
        start = false;
    }

    public void start() {
        this.start = true;
    }

    public void pause() {
        this.start = false;
    }

    /**
     * Counts from zero, unlike start, which resumes from the currentTime kept by pause.
     */
    public void reStart() {
        this.currentTime = 0;
        this.start = true;
    }

    public void setSeconds(float seconds) {
        this.seconds = seconds;
    }

    public float getSeconds() {
        return seconds;
    }

}
