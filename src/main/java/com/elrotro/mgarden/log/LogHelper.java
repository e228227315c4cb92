/*
 * Static wrappers over one shared event bus: debug registers a subscriber, error unregisters it,
 * and verbose posts an event.
 */
package com.elrotro.mgarden.log;

public class LogHelper {
    static final com.squareup.otto.Bus logger;
    static {
        logger = new com.squareup.otto.Bus();
    }
    public static void debug(Object msg){
        logger.register(msg);
    }
    public static void error(Object msg){
        logger.unregister(msg);
    }
    public static void verbose(Object msg){
        logger.post(msg);
    }
}
