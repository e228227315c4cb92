/*
 * A singleton timer that alternates learn and rest phases counted in whole minutes, with its
 * schedule kept in the "settings" preferences. init restores the remaining time, using the saved
 * timestamp to allow for time passed while the app was closed. A low-priority daemon thread then
 * loops in run(), calling check() about once a minute to take one minute off the current phase.
 * Observers are notified when learning has 5 minutes left and when rest begins. pause(), active(),
 * open() and close() change the shared flags under the class monitor and notify the worker so it
 * starts or stops counting.
 */
package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * currentLearnTime 表示 学习多少分钟之后开始休息
 * currentRestTime 表示 休息的分钟数。
 */
public class BaseLearningControl extends LearningControl implements Runnable {
    /**
     * Created lazily by getInstance; the static times and isClose are shared with it.
     */
    static BaseLearningControl instance;
    /**
     * Minutes per phase; init falls back to 15 and 10 when the stored value is not positive.
     */
    static int currentLearnTime;//分钟
    static int currentRestTime;//分钟
    /**
     * While true, the worker waits indefinitely and canLearn returns true.
     */
    static boolean isClose;
    Thread thread;
    /**
     * Set by pause() and cleared by active(); when a rest ends, check() reads it to decide whether
     * counting continues.
     */
    boolean isPause;
    /**
     * True in the learn phase, false in the rest phase.
     */
    boolean isLearn;
    /**
     * Minutes left in each phase; check() takes one off the current phase per call.
     */
    int surplusLearnTime;
    int surplusRestTime;
    /**
     * While false, run() blocks until notified.
     */
    private boolean isActive= false;
    /**
     * nanoTime of the last pause or activation, used by active() to measure time away.
     */
    long pauseTime = System.nanoTime();
    boolean isLogin;
    boolean isEntryParent;

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setEntryParent(boolean entryParent){
        this.isEntryParent = entryParent;
    }

    /**
     * The flag is flushed before it is applied. If getInstance builds the instance here, its init
     * already reads the new value.
     */
    public static void close(Application app, boolean isClose) {
        Preferences preferences = app.getPreferences("settings");
        preferences.putBoolean("isCloseLearningControl", isClose);
        preferences.flush();
        BaseLearningControl.isClose = isClose;
        if(isClose) {
            getInstance(app).close();
        }else{
            getInstance(app).open();
        }
    }

    /**
     * Updates only the stored and static length; a running phase keeps its current
     * surplusLearnTime until its next reset.
     */
    public static void saveLearnTime(Application app,int learnMinute){
        Preferences preferences = app.getPreferences("settings");
        preferences.putInteger("learnTime", learnMinute);
        preferences.flush();
        BaseLearningControl.currentLearnTime = learnMinute;
    }

    public static void saveRestTime(Application app,int restMinute){
        Preferences preferences = app.getPreferences("settings");
        preferences.putInteger("restTime", restMinute);
        preferences.flush();
        BaseLearningControl.currentRestTime = restMinute;
    }

    /**
     * Locks on the class object, the same monitor the worker thread waits on.
     */
    public static BaseLearningControl getInstance(Application application) {
        synchronized (BaseLearningControl.class) {
            if (instance == null) {
                instance = new BaseLearningControl(application);
            }
        }
        return instance;
    }

    private BaseLearningControl(Application application) {
        init(application);
    }

    /**
     * Resets to a fresh learn phase and wakes the worker; since isClose is already true, the
     * worker goes back to its indefinite wait.
     */
    private void close() {
        synchronized (BaseLearningControl.class) {
            surplusRestTime = 0;
            surplusLearnTime = currentLearnTime;
            isLearn = true;
            isActive = true;
            pauseTime = System.nanoTime();
            BaseLearningControl.class.notify();
        }
    }

    /**
     * Resets to a full learn phase, starts the worker if none exists, and wakes it so counting
     * resumes.
     */
    private void open() {
        synchronized (BaseLearningControl.class) {
            surplusRestTime = 0;
            surplusLearnTime = currentLearnTime;
            isLearn = true;
            isActive = true;
            pauseTime = System.nanoTime();
            launchThread();
            BaseLearningControl.class.notify();
        }
    }

    /**
     * rtc is the wall-clock time in milliseconds saved by the last check(), so the gap to now is
     * the time the app was gone.
     */
    @Override
    void init(Application application) {
        Preferences preferences = application.getPreferences("settings");
        currentLearnTime = preferences.getInteger("learnTime", 15);
        currentLearnTime = currentLearnTime > 0 ? currentLearnTime: 15;
        currentRestTime = preferences.getInteger("restTime", 10);
        currentRestTime = currentRestTime <= 0 ? 10: currentRestTime;
        isClose = preferences.getBoolean("isCloseLearningControl", true);
        isActive = !isClose;
        long rtc = preferences.getLong("rtc", System.currentTimeMillis());
        surplusLearnTime = preferences.getInteger("surplusLearnTime", 0);
        surplusRestTime = preferences.getInteger("surplusRestTime", 0);
        // Mid-learn: if more than currentRestTime minutes have passed since the save, the break
        // counts as a rest and learning restarts in full.
        if (surplusLearnTime > 0 && surplusRestTime <= 0) {
            if (Math.abs(rtc - System.currentTimeMillis()) > currentRestTime * 60 * 1000) {
                surplusLearnTime = currentLearnTime;
            }
            if (surplusLearnTime > currentLearnTime)
                surplusLearnTime = currentLearnTime;
            isLearn = true;
        } else if (surplusRestTime > 0 && surplusLearnTime <= 0) {
            if (Math.abs(System.currentTimeMillis() - rtc) > surplusRestTime * 60 * 1000) {
                surplusRestTime = 0;
                surplusLearnTime = currentLearnTime;
                isLearn = true;
            } else {
                // Only whole minutes count; the long quotient is narrowed by the compound
                // assignment.
                surplusRestTime -= Math.abs(rtc - System.currentTimeMillis()) / 60000;
                if (surplusRestTime > 0)
                    isLearn = false;
                else {
                    surplusRestTime = 0;
                    surplusLearnTime = currentLearnTime;
                    isLearn = true;
                }
            }
        } else if (surplusRestTime == 0 && surplusLearnTime == 0) {
            surplusLearnTime = currentLearnTime;
            isLearn = true;
        } else {
            surplusLearnTime = currentLearnTime;
            isLearn = true;
        }
        // Restoring into a rest phase makes the worker count straight away, without waiting for
        // active().
        if (!isLearn) {
            isPause = true;
            isActive = true;
        }
        if (!isClose)
            launchThread();
    }

    /**
     * At most one worker per instance; as a daemon it does not keep the JVM running.
     */
    void launchThread() {
        if (thread == null) {
            thread = new Thread(this, "LearningControl");
            thread.setPriority(Thread.NORM_PRIORITY - 2);
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void pause() {
        synchronized (BaseLearningControl.class){
            pauseTime = System.nanoTime();
            isPause = true;
            // Stops counting only during active learning; a rest phase keeps running while the app
            // is paused.
            if (isLearn && !isClose && isActive) {
                isActive = false;
                BaseLearningControl.class.notify();
            }
        }
    }

    @Override
    public void active() {
        synchronized (BaseLearningControl.class){
            isPause = false;
            if (isLearn && !isClose) {
                // The cast keeps the product in long: 10 minutes is 600,000,000,000 ns, which is
                // beyond int range. Being away longer than one rest resets learning to full.
                if ((System.nanoTime() - pauseTime) > (long)currentRestTime * 60 * 1000 * 1000 * 1000) {
                    surplusLearnTime = currentLearnTime;
                }
                launchThread();
                if (!isActive) {
                    isActive = true;
                    BaseLearningControl.class.notify();
                }
            }
            pauseTime = System.nanoTime();
        }
    }

    @Override
    public void run() {
        // Every state change above notifies this monitor. Exceptions, including interruption, are
        // swallowed and the loop goes on.
        while (true)
            try {
                synchronized (BaseLearningControl.class) {
                    if (isClose) {
                        BaseLearningControl.class.wait();
                    } else {
                        if (isActive) {
                            check();
                            if (isActive) {
                                // 每60秒检查一次，check()里面自减一次
                                BaseLearningControl.class.wait(60000);
                            }
                        } else {
                            BaseLearningControl.class.wait();
                            //被唤醒后再等待30秒开始计时
                            BaseLearningControl.class.wait(30000);
                        }
                    }

                }

            } catch (Exception ignore) {
            }
    }

    /**
     * Runs with the class lock held. With currentLearnTime 15, the tenth call leaves 5 and sends
     * the reminder. The fifteenth call reaches 0, sends the rest notice and starts currentRestTime
     * minutes of rest.
     */
    private void check() {
        if (!isClose) {
            if (isLearn) {
                if (--surplusLearnTime > 0) {
                    if (surplusLearnTime == 5) {
                        restReminderNotification();
                    }
                } else {
                    restNotification();
                    isLearn = false;
                    surplusLearnTime = 0;
                    surplusRestTime = currentRestTime;
                }
                // When Gdx.app is null, nothing is saved.
                if (Gdx.app != null) {
                    Preferences preferences = Gdx.app.getPreferences("settings");
                    preferences.putLong("rtc", System.currentTimeMillis());
                    preferences.putInteger("surplusLearnTime", surplusLearnTime >= 0 ? surplusLearnTime: 0);
                    preferences.putInteger("surplusRestTime", surplusRestTime >= 0 ? surplusRestTime: 0);
                    preferences.flush();
                }
            } else {
                if (--surplusRestTime <= 0) {
                    isLearn = true;
                    surplusRestTime = 0;
                    surplusLearnTime = currentLearnTime;
                    // If the rest ends while the app is paused, counting stops until active()
                    // wakes the worker.
                    isActive = !isPause;
                }
                if (Gdx.app != null) {
                    Preferences preferences = Gdx.app.getPreferences("settings");
                    preferences.putLong("rtc", System.currentTimeMillis());
                    preferences.putInteger("surplusRestTime", surplusRestTime >= 0 ? surplusRestTime: 0);
                    preferences.flush();
                }
            }
        }
        System.out.println("学习：" + isLearn + " 学习时间：" + surplusLearnTime + " 休息时间：" + surplusRestTime);
    }

    @Override
    public boolean canLearn() {
        // Learning is blocked only while the timer is on and in a rest phase.
        return isClose || isLearn;
    }

    @Override
    void restReminderNotification() {
        if(!isClose) {
            setChanged();
            notifyObservers(0);
        }
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    @Override
    void restNotification() {
        if(!isClose) {
            setChanged();
            notifyObservers(1);
        }
    }


}
