package com.evmerel.account.oauth.utils;

import android.content.Context;

/** Stand-in for the vivo account SDK's resource lookup (the SDK can't be had here): the app's resources by name. */
public class ResourceHelper {
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    private int get(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(String name) {
        return get(name, "id");
    }

    public int getLayoutId(String name) {
        return get(name, "layout");
    }

    public int getDrawableId(String name) {
        return get(name, "drawable");
    }

    public int getStringId(String name) {
        return get(name, "string");
    }
}
