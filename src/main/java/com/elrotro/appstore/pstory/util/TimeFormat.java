/*
 * Turns a whole-second count given as a string into minutes:seconds, padding seconds below 10,
 * e.g. "125" gives 2:05.
 */
package com.elrotro.appstore.pstory.util;

public class TimeFormat {

    public static String formatDuration(String duration) {
        int min=Integer.parseInt(duration)/60;
        int sec=Integer.parseInt(duration)%60;
        String tail;
        tail=!(sec<0||sec>=10)?"0"+sec:sec+"";
        return min+":"+tail;
    }

}
