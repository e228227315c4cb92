/*
 * Shows the launch splash screen, with either a cached ad from SplashCache or a bundled image, and
 * a skip button that counts down the seconds. A static main-thread Handler runs countdownRunnable
 * once per second; the countdown starts in onCreateView, stops in onPause and restarts in
 * onResume. When the count reaches zero, the fragment either opens the ad (open models 2 and 3) or
 * asks the host LauncherActivity to move on via launchNext, and the skip button does the latter at
 * once. Opening an ad sets adOpened, so coming back to this fragment triggers launchNext from
 * onResume.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.SplashAd;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SplashCache;

public class SplashFragment extends BaseFragment {
    /**
     * Static, so it stays set across instances once any splash fragment has resumed; nothing here
     * resets it.
     */
    public static boolean resumed = false;
    /**
     * Static and shared by all instances; removeCallbacks is always passed this instance's
     * runnable, so one fragment does not cancel another's countdown.
     */
    static final Handler handler = new Handler();
    private View rootView;
    private SimpleDraweeView splashImage;
    private SplashAd splashAd;
    private AppCompatButton skipButton;
    private int countdown;
    /**
     * Set when the ad is opened from a click or at the end of the countdown; onResume then moves
     * the launcher on.
     */
    boolean adOpened;

    final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking, so a countdown of 3 shows 2 and then 1 and acts on the
            // third tick; a residence time of 0 or less acts on the first tick.
            --countdown;
            if (countdown > 0) {
                skipButton.setText("跳过(" + countdown + "s)");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                if (splashAd != null && (2 == splashAd.getOpenModel() || 3 == splashAd.getOpenModel())) {
                    if (!TextUtils.isEmpty(splashAd.getUrl())) {
                        if (splashAd.getUrl().startsWith("elrotro://")) {
                            DeviceInfo2.openUri(getActivity(), splashAd.getUrl());
                        } else if (2 == splashAd.getOpenModel()) {
                            H5WebViewActivity.startLandscape(getActivity(), DeviceInfo2.appendCommonParams(splashAd.getUrl()));
                        } else {
                            H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams(splashAd.getUrl()));
                        }
                        adOpened = true;
                    }
                } else if (getActivity() != null && getActivity() instanceof LauncherActivity) {
                    LauncherActivity activity = (LauncherActivity) getActivity();
                    activity.launchNext();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so a later onCreateView reuses it without restarting
        // the countdown or reloading the ad.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splash, container, false);
            splashImage = (SimpleDraweeView) rootView.findViewById(R.id.splashView);
            skipButton = (AppCompatButton) rootView.findViewById(R.id.skipButton);
            splashImage.getHierarchy().setFadeDuration(0);
            splashAd = SplashCache.getInstance(AppContext.context).getActiveAd();
            // Without an ad the countdown is 3 seconds. With an ad it is the residence time capped
            // at 10, so 15 gives 10 and 5 gives 5.
            countdown = splashAd == null ? 3 : Math.min(10, splashAd.getResidenceTime());
            skipButton.setText("跳过(" + countdown + "s)");
            // The first tick waits 1200 ms rather than 1000; onResume reposts the same delay after
            // removing any pending copy, so only one tick chain runs.
            handler.postDelayed(countdownRunnable, 1200);
            splashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splashAd != null) {
                        if (!TextUtils.isEmpty(splashAd.getUrl()) && splashAd.getUrl().startsWith("elrotro://")) {
                            DeviceInfo2.openUri(getActivity(), splashAd.getUrl());
                        } else {
                            // Open the ad according to its open model
                            switch (splashAd.getOpenModel()) {
                                case 0:
                                case 2:
                                    H5WebViewActivity.startLandscape(getActivity(), DeviceInfo2.appendCommonParams(splashAd.getUrl()));
                                    adOpened = true;
                                    break;
                                case 1:
                                    Uri uri = Uri.parse(DeviceInfo2.appendCommonParams(splashAd.getUrl()));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    adOpened = true;
                                    break;
                                case 3:
                                case 4:
                                    H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams(splashAd.getUrl()));
                                    adOpened = true;
                                    break;
                            }
                        }
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundled asset image is shown when no ad is active.
        if (splashAd == null) {
            splashImage.setImageURI("asset:///splash.png");
        } else {
            splashImage.setImageURI(splashAd.getImgUrl());
        }
        // The skip button gets a listener only when there is no ad or the ad allows skipping;
        // otherwise it only displays the countdown.
        if (splashAd == null || splashAd.isSkip()) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown before launching so that a pending tick cannot act after
                    // the hand-off.
                    handler.removeCallbacks(countdownRunnable);
                    if (getActivity() != null && getActivity() instanceof LauncherActivity) {
                        LauncherActivity activity = (LauncherActivity) getActivity();
                        activity.launchNext();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first keeps a single pending tick, since onCreateView has usually posted one
        // already; the countdown resumes from its current value.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1200);

        resumed = true;
        // Coming back from an opened ad skips the rest of the splash.
        if (adOpened && getActivity() != null && getActivity() instanceof LauncherActivity) {
            LauncherActivity activity = (LauncherActivity) getActivity();
            activity.launchNext();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Freezes the countdown while the fragment is hidden, for example while an opened ad is in
        // front.
        handler.removeCallbacks(countdownRunnable);
    }
}
