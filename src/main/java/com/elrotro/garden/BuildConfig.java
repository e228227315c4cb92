package com.elrotro.garden;

public final class BuildConfig {
  // Fields from the variant
  public static final String FLAVOR = "";
  // Fields from build type: release
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrotro.mgarden";
  public static final String BUILD_TYPE = "release";
  public static final String DOMAIN = "www.app.example";
  public static final String PORT = "80";
  public static final String SCHEME = "http://";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.6";
}
