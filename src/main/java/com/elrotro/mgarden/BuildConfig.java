package com.elrotro.mgarden;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrotro.mgarden";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "3.2.3.190507";
  public static final String DOMAIN = server("host", "www.kidsapp.example");
  public static final String PORT = server("port", "443");
  public static final String PAYDOMAIN = server("host", "cloud.payservice.example");
  public static final String PAYPORT = server("port", "7776");
  public static final String H5DOMIN = server("host", "www.kidsapp.example");
  public static final String H5PORT = server("port", "443");
  public static final String SCHEME = server("scheme", "https://");
  public static final String DB_AUTHORITY_SUFFIX = ".provider";
  public static final String channel = "meizu";
  public static final String accountType = "50";
  public static final boolean isOpenWXLogin = false;
  public static final boolean isH5Login = false;
  public static final boolean isFourInOne = true;
  public static final boolean huaWeiLoginToggle = true;

  /**
   * With the system property "mgarden.server.url" set (for example "http://127.0.0.1:8080/"),
   * its scheme, host and port replace the ones above.
   */
  private static String server(String part, String def) {
    String url = System.getProperty("mgarden.server.url");
    if (url == null || url.length() == 0) {
      return def;
    }
    java.net.URI uri = java.net.URI.create(url);
    if (part.equals("scheme")) {
      return uri.getScheme() + "://";
    }
    return part.equals("host") ? uri.getHost() : String.valueOf(uri.getPort());
  }
}
