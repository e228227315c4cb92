/*
 * Lazily obtains one shared JobManager by loading a class by name and calling its static
 * getInstance(Context) through reflection, guarded by double-checked locking on the class.
 */
package com.elrotro.appstore.pb.util;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import java.lang.reflect.Method;

public class JobManagerHolder {

    public static int priority = 1;

    private static JobManager jobManager;

    /**
     * Only the first successful call uses its context. Any reflection failure becomes a
     * RuntimeException and leaves jobManager null, so the next call tries again.
     */
    public static JobManager getJobManager(Context context) {
        if (jobManager == null) {
            synchronized (JobManagerHolder.class) {
                if (jobManager == null) {
                    try {
                        Class jobManagerClass = Class.forName("com.elrotro.mgarden.job.MTJobManager");
                        Method method = jobManagerClass.getDeclaredMethod("getInstance", Context.class);
                        method.setAccessible(true);
                        jobManager = (JobManager) method.invoke(null, context);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return jobManager;
    }

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private JobManagerHolder() {
        throw new RuntimeException("");
    }

}
