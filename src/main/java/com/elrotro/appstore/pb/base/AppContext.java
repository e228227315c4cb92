package com.elrotro.appstore.pb.base;

import android.content.Context;

/**
 * The host application's context. pb has no Application of its own: it runs inside the host
 * process, whose Application sets this field in onCreate before any pb screen opens.
 */
public class AppContext {

    public static Context context;
}
