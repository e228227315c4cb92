package com.elrotro.mgarden.job;

import com.elrotro.mgarden.MGardenApplication;

/**
 * Test application: the app's Application class without its SDK start-up, so the jobs find
 * MGardenApplication.instance and nothing else runs.
 */
public class JobTestApplication extends MGardenApplication {
    @Override
    public void onCreate() {
        // super.onCreate is skipped, so instance is set here and no SDK starts.
        instance = this;
    }
}
