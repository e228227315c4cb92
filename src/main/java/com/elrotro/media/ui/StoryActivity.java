/*
 * Displays a full-screen story page whose background is the blurred cover of the track that
 * MTPlayerManager currently holds. The launch values uid, token, host, channel and versionCode are
 * read from the intent on first creation and from the saved bundle after recreation, and
 * onSaveInstanceState writes the same keys back. The activity registers itself as a playback
 * callback, so each status change reloads the blurred cover, and on destroy it clears callbacks
 * and pauses playback only when it is really finishing. Closing the page also reports a click
 * event through a track method looked up on the application class by reflection.
 */
package com.elrotro.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.media.R;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoryActivity extends AppCompatActivity implements Playback.Callback {
    SimpleDraweeView storyImage;

    public String uid;
    public String token;
    public String host;
    public String channel;
    public int versionCode = 1;

    /**
     * Only uid, token and host are put, so when started this way channel stays null and
     * versionCode falls back to 1.
     */
    public static void launcherStory(Activity activity, String uid, String token, String host) {
        Intent intent = new Intent(activity, StoryActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("host", host);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so values come from the intent; otherwise the saved
        // copies are used.
        if(savedInstanceState == null) {
            uid = getIntent().getStringExtra("uid");
            token = getIntent().getStringExtra("token");
            host = getIntent().getStringExtra("host");
            channel = getIntent().getStringExtra("channel");
            versionCode = getIntent().getIntExtra("versionCode", 1);
        } else {
            uid = savedInstanceState.getString("uid");
            token = savedInstanceState.getString("token");
            host = savedInstanceState.getString("host");
            channel = savedInstanceState.getString("channel");
            versionCode = savedInstanceState.getInt("versionCode", 1);
        }

        // Both singletons are created with the application context before anything below uses
        // them; the return values are discarded.
        StoryContentProviderMapper.getInstance(getApplicationContext());
        MTPlayerManager.getInstance(getApplicationContext());

        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lpp = getWindow().getAttributes();
        lpp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lpp);

        setContentView(R.layout.activity_story);
        setHideVirtualKey(getWindow());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        storyImage = (SimpleDraweeView)findViewById(R.id.storyImage);
        // Sets the first background; with no current track the image stays empty until
        // onPlaybackStatusChanged supplies one.
        Track curTrack = MTPlayerManager.getInstance(getApplicationContext()).getCurTack();
        if (curTrack != null) {
            showUrlBlur(storyImage, curTrack.getClass_cover(), 5, 20);
        }

        // This registration is undone by clearCallback in onDestroy.
        MTPlayerManager.getInstance(getApplicationContext()).addCallbacks(this);
    }

    @Override
    public void finish() {
        // The analytics report below runs after the finish request, on every close path including
        // the back button.
        super.finish();

        //统计点击关闭
        Map<String, String> data = new LinkedHashMap<>();
        data.put("page_name", "2级界面");
        data.put("module_type", "icon导航");
        data.put("module_index", "icon1");
        data.put("module_name", "返回");

        try {
            // getDeclaredMethod searches only the concrete application class, not its
            // superclasses, and the null receiver passed to invoke requires the method to be
            // static.
            Method track = getApplication().getClass().getDeclaredMethod("track", String.class, Map.class);
            track.setAccessible(true);
            track.invoke(null, "moduleClick", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUrlBlur(SimpleDraweeView imageView, String url, int radius, final int blurRadius) {

        try {
            // The view's tag holds the last loaded url, so repeated calls with the same cover,
            // such as on each playback status change, skip a new request.
            if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new BasePostprocessor() {
                            @Override
                            public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
                                // The source bitmap is first passed through BlurUtils.blur with
                                // blurRadius, and that result is copied into Fresco's destination
                                // bitmap.
                                super.process(destBitmap, com.image.blur.BlurUtils.blur(sourceBitmap, blurRadius));
                            }
                        })
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(request)
                        .build();

                imageView.setController(controller);
                // The tag is set only after the controller is installed, so an exception above
                // leaves the old tag in place and a later call tries again.
                imageView.setTag(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", uid);
        outState.putString("token", token);
        outState.putString("host", host);
        outState.putString("channel", channel);
        outState.putInt("versionCode", versionCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHideVirtualKey(getWindow());
    }

    @Override
    protected void onDestroy() {
        // Playback pauses only when the activity is leaving for good, not when it is destroyed for
        // a configuration change.
        if(isFinishing()) {
            MTPlayerManager.getInstance(getApplicationContext()).pause();
        }
        // Runs on every destroy, including recreation; the new instance registers itself again in
        // onCreate.
        MTPlayerManager.getInstance(getApplicationContext()).clearCallback();
        super.onDestroy();
    }

    private void setHideVirtualKey(Window window) {
        int uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        Track curTrack = MTPlayerManager.getInstance(getApplicationContext()).getCurTack();
        // Refreshes the background for whichever track is now current; the tag check in
        // showUrlBlur makes this do nothing when the cover url is unchanged.
        if (curTrack != null) {
            showUrlBlur(storyImage, curTrack.getClass_cover(), 5, 20);
        }
    }

    @Override
    public void playModeChanged(int playMode) {

    }

    @Override
    public void updatePosition(int position, int duration) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }
}
