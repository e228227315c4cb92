package com.elrotro.mgarden.host;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: the JVM that runs Android here has no APK native library folder (ApplicationInfo
 * nativeLibraryDir is null), so SoLoader's set-up for Fresco's native code is skipped.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * The empty body skips the real set-up, whatever the flags.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
