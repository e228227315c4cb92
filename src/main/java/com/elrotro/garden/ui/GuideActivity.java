/*
 * Shows a one-time welcome screen, then opens MainActivity with a fade and finishes. On the first
 * launch in a process it adds GuideFragment, which shows a drawable through Fresco, and waits
 * three seconds. Once any GuideActivity has been destroyed, GApplication.isGuide is true, and
 * later launches jump straight to MainActivity. The timer is a single finishRunnable on a shared
 * main-thread handler. onResume posts it and onStop and onDestroy remove it, so leaving before
 * three seconds and coming back restarts the full wait.
 */
package com.elrotro.garden.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.ui.fragment.BaseFragment;

/**
 * 引导(欢迎)
 */
public class GuideActivity extends BaseActivity {


    /**
     * The handler is static, but each activity's runnable is a separate object, so removeCallbacks
     * only cancels this instance's pending jump.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GApplication.isGuide) {
            // A zero delay still runs after onCreate returns. onResume will also post the same
            // runnable with a 3000 ms delay, and the pending one is dropped if the activity stops
            // first.
            handler.postDelayed(finishRunnable, 0);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            GuideFragment fragment = new GuideFragment();
            if (Build.VERSION.SDK_INT >= 21) {
                fragment.setEnterTransition(new Fade());
                fragment.setExitTransition(new Fade());
            } else {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            // commit(), unlike commitAllowingStateLoss elsewhere, throws if state was already
            // saved. Here it runs inside onCreate, before any state is saved.
            transaction.add(android.R.id.content, fragment).commit();
        }

    }

    /**
     * Left empty so back cannot leave the guide; the only exit is finishRunnable.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set on destroy, not on show, so the guide counts as seen even if it was left before the
        // timer fired.
        GApplication.isGuide = true;
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(finishRunnable, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(finishRunnable);
    }

    public static class GuideFragment extends BaseFragment {

        SimpleDraweeView mGuide;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.layout_guide, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            mGuide = (SimpleDraweeView) view.findViewById(R.id.guide);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://com.elrotro.mgarden/" + R.drawable.content_h))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mGuide.getController())
                    .build();
            mGuide.setController(controller);
        }
    }
}
