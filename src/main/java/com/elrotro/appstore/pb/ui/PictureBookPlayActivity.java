package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.Intent;

import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;

/**
 * Reads a picture book in the H5 player: a full-screen, translucent H5WebViewActivity (the
 * instanceof checks in H5WebViewActivity and H5WebViewFragment give it its theme and immersive
 * mode). The url already carries the common parameters.
 */
public class PictureBookPlayActivity extends H5WebViewActivity {

    public static void startPlay(Activity activity, String url) {
        Intent intent = new Intent(activity, PictureBookPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isEnableRefresh", false);
        activity.startActivity(intent);
    }

    /** Opens the player from a list of one album's pages; the list stays below it. */
    public static void start2(Activity activity, String url) {
        startPlay(activity, url);
    }
}
