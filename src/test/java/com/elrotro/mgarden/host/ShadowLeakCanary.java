package com.elrotro.mgarden.host;

import android.app.Application;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in: on a device each process installs LeakCanary once; here every test makes a new
 * Application in the same JVM, so the watcher installed first is handed back instead of LeakCanary
 * refusing a second install.
 */
@Implements(LeakCanary.class)
public class ShadowLeakCanary {

    @Implementation
    public static RefWatcher install(Application application) {
        // The first install sets installedRefWatcher, and it stays set across the Applications
        // made in this JVM.
        RefWatcher installed = LeakCanaryInternals.installedRefWatcher;
        if (installed != null) {
            return installed;
        }
        // directlyOn runs the real install, bypassing this shadow so it doesn't call itself.
        return Shadow.directlyOn(LeakCanary.class, "install", ClassParameter.from(Application.class, application));
    }
}
