package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * Stand-in for the SensorsData SDK's dialog-click aspect (its analytics server can't be had here):
 * the woven click handlers report to it, and it records nothing.
 */
public class DialogOnClickAspectj {
    private static final DialogOnClickAspectj INSTANCE = new DialogOnClickAspectj();

    public static DialogOnClickAspectj aspectOf() {
        return INSTANCE;
    }

    public void onClickAOP(JoinPoint joinPoint) {
    }
}
