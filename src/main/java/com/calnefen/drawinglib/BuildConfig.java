package com.calnefen.drawinglib;

/**
 * Build flags of the pen library.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
