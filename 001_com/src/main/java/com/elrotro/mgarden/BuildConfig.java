package com.elrotro.mgarden;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrotro.mgarden";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "3.2.3.190507";
  public static final String DOMAIN = "www.kidsapp.example";
  public static final String PORT = "443";
  public static final String PAYDOMAIN = "cloud.payservice.example";
  public static final String PAYPORT = "7776";
  public static final String H5DOMIN = "www.kidsapp.example";
  public static final String H5PORT = "443";
  public static final String SCHEME = "https://";
  public static final String DB_AUTHORITY_SUFFIX = ".provider";
  public static final String channel = "meizu";
  public static final String accountType = "50";
  public static final boolean isOpenWXLogin = false;
  public static final boolean isH5Login = false;
  public static final boolean isFourInOne = true;
  public static final boolean huaWeiLoginToggle = true;
}
