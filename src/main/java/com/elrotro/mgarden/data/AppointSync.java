/*
 * Runs one low-priority daemon thread, created and started when the class loads. While active it
 * calls work() about every ten seconds; while paused it waits until woken. pause() and active()
 * flip the shared isActive flag on the AdManager executor and notify the class monitor, so the
 * loop reacts at once. The flag is only read or written inside blocks synchronized on
 * AppointSync.class.
 */
package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AppointSync extends Thread {

    private static AppointSync instance = new AppointSync();

    private boolean isActive = true;

    private AppointSync() {
        setPriority(NORM_PRIORITY - 2);
        setDaemon(true);
        start();
    }

    public static AppointSync getInstance() {
        return instance;
    }

    @Override
    public void run() {
        while (true) {
            try {
                synchronized (AppointSync.class) {
                    if (isActive) {
                        work();
                        if (isActive) {
                            // The timed wait releases the class lock so pause() or active() can
                            // take it. Their notify ends the wait early, so a change takes effect
                            // right away instead of after ten seconds.
                            AppointSync.class.wait(10000);
                        }
                    } else {
                        AppointSync.class.wait();
                    }
                }
            }catch (Exception e){}
        }
    }

    void work() {
        UserInfo uf = UserInfo.get();
        if(uf == null || uf.getUid() == null || uf.getUid().length() == 0 || uf.getToken() == null
                || uf.getToken().length() == 0){
            return;
        }
    }

    public void pause(){
        // The toggle is handed to the executor, so the caller never blocks on the class lock while
        // work() is running.
        AdManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AppointSync.class) {
                    if (isActive) {
                        isActive = false;
                        AppointSync.class.notify();
                    }
                }
            }
        });
    }

    public void active(){
        AdManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AppointSync.class) {
                    if (!isActive) {
                        isActive = true;
                        AppointSync.class.notify();
                    }
                }
            }
        });
    }

    /**
     * Manual test: every second it randomly pauses or activates, prints how long the call took
     * (only the hand-off to the executor), then joins the endless loop thread so the program keeps
     * running.
     */
    public static void main(String args[]){
        getInstance();

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                if(new Random().nextInt(2) == 0){
                    getInstance().pause();
                }else{
                    getInstance().active();
                }
                System.out.println(System.currentTimeMillis() - l);
            }
        },1000,1000);

        try {
            getInstance().join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
