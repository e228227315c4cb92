package com.elrotro.appstore.core;

/**
 * Build values of the picture-book module, read by name through the H5 bridge's getBuildConfig.
 */
public final class CoreRoot {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elrotro.appstore.core";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
