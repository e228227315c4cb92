// Stand-in for MobSDK (com.mob, the ShareSDK core, not on Maven Central): remembers the context only.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
