package com.elrotro.net;

/**
 * Addresses of the app's back end used by the lessons. The host is the app's own; the system
 * property "mgarden.server" (scheme://host:port) replaces it, e.g. to reach a local server.
 */
public class IPUtil {
    private static final String HOST = "https://www.kidsapp.example:443";

    public static String getHost() {
        return System.getProperty("mgarden.server", HOST);
    }

    /** The address of one interface of the back end, e.g. getInterfaceUrl("share"). */
    public static String getInterfaceUrl(String interfaceName) {
        return getHost() + "/" + interfaceName;
    }

    /** Where the finish window posts a lesson result to get its share picture. */
    public static String getShareUrl() {
        return getInterfaceUrl("share/lessonShare");
    }
}
