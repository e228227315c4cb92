package com.elrotro.net;

/**
 * Addresses of the app's back end used by the lessons. The host is the app's own; the main app's
 * server setting, the system property "mgarden.server.url", replaces it, e.g. to reach a local server.
 */
public class IPUtil {
    private static final String HOST = "https://www.kidsapp.example:443";

    public static String getHost() {
        String server = System.getProperty("mgarden.server.url");
        return server == null ? HOST : server.replaceAll("/+$", "");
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
