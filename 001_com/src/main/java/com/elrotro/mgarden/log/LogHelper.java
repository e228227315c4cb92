package com.elrotro.mgarden.log;

public class LogHelper {
    /**
     * All three methods delegate to one shared instance created when the class loads.
     */
    static final com.squareup.do_.if__2 logger;
    static {
        logger = new com.squareup.do_.if__2();
    }
    public static void debug(Object msg){
        logger.do__5(msg);
    }
    public static void error(Object msg){
        logger.if__4(msg);
    }
    public static void verbose(Object msg){
        logger.am(msg);
    }
}
