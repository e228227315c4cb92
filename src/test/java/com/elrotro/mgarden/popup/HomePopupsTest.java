package com.elrotro.mgarden.popup;

import appserver.AppServer;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.lock.PrizeNotifier;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 28 and 29: once the guides are done, the home hub shows the popup ad, the prize of the
 * server's activity (tapped, the activity is shared) and the beginner coupon the server offers
 * (claimed, the server records it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomePopupsTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        // the hub of this JVM's previous test is gone, as when the app ends (GameLauncher.dispose)
        AdManager.getInstance().deleteObservers();
        PrizeNotifier.getInstance().deleteObservers();
        rig.signUp(server, "13700000028");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
        Preferences settings = PreferenceStore.getSettingsPreferences();
        settings.putBoolean(PreferenceStore.houseGuideKey, true);
        settings.putBoolean(PreferenceStore.guidepostGuideKey, true);
        settings.putBoolean(PreferenceStore.mainSlideGuideKey, true);
        settings.flush();
    }

    @Test
    public void beginnerRewardAppearsAndIsClaimed() throws Exception {
        String uid = UserInfo.get().getUid();
        // the hub fetches the offer and shows it once its images are kept
        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.until(() -> home.couponPopup != null && home.couponPopup.getStage() != null);
        // the coupon takes its place before it can be tapped
        rig.until(() -> home.couponPopup.getActions().size == 0);

        // the server's coupon picture is one pixel: its tap listener is run as a tap would
        home.couponPopup.claimListener.clicked(null, 0, 0);
        rig.until(() -> server.user(uid).getBooleanValue("beginnerRewardTaken"));
    }

    @Test
    public void popupAdAndPrizeAppearAndThePrizeIsShared() throws Exception {
        // the hub fetches the ads and shows one once its images are kept
        // the prize check runs at most every ten minutes; another test of this JVM may have run it
        PrizeNotifier.nextCheckTime = 0;

        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.until(() -> home.popupAd != null && home.popupAd.getStage() != null);
        rig.until(() -> home.prizePopup != null && home.prizePopup.getStage() != null);

        // the prize picture is one pixel: its tap listener is run as a tap would
        home.prizePopup.shareListener.clicked(null, 0, 0);
        rig.until(() -> rig.calls.stream().anyMatch(c -> c.startsWith("share ")));
    }
}
