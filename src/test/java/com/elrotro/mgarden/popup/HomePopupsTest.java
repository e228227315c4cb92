package com.elrotro.mgarden.popup;

import appserver.AppServer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elrotro.mgarden.scene.video.LoadingScreen;
import com.elrotro.mgarden.scene.writing.WritingKingScreen;
import com.elrotro.mgarden.login.LoginHost;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.Guide;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A child who has just signed in follows the hub's guides (the house, which opens
 * the first course, then on return the guidepost and the slide); then the hub shows the popup ad,
 * the prize of the server's activity (tapped, the activity is shared) and the beginner coupon the
 * server offers (tapped, the server records the claim). With the popups gone, the guidepost leads
 * to the writing house, and a tap on it opens its course (its letters lie beside it, not over it).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    static final String PHONE = "13700000028";
    LoginHost host;
    AppServer.User user;
    HomeScreen home;

    @Before
    public void logIn() throws Exception {
        host = new LoginHost();
        user = host.serverUser(PHONE, "secret1");
        // an earlier run showed the math course's level prompt and the course's own guides
        Preferences settings = PreferenceStore.getSettingsPreferences();
        settings.putBoolean(PreferenceStore.mainSelectPrefKey + user.uid + Subject.MA.name(), true);
        settings.putBoolean(PreferenceStore.classGuideKey, true);
        settings.putBoolean(PreferenceStore.backGuideKey, true);
        settings.flush();
    }

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    /** The ring of the guide of that type, once it takes a tap (after its voice). */
    Actor ring(Guide.GuideType type) {
        if (!home.hasGuide() || home.guidePointer.getType() != type) return null;
        Image ring = LoginHost.findAll(home.guidePointer, Image.class).get(1);
        return ring.getListeners().size > 0 ? ring : null;
    }

    /** The picture of the popup that listens for taps with that listener. */
    static Actor taking(com.badlogic.gdx.scenes.scene2d.Group popup, com.badlogic.gdx.scenes.scene2d.EventListener listener) {
        for (Actor a : LoginHost.findAll(popup, Actor.class)) {
            if (a.getListeners().contains(listener, true)) return a;
        }
        return null;
    }

    /** Signs in, follows the hub's guides and waits for its popups. */
    void throughTheGuides() throws Exception {
        host.logIn(PHONE, "secret1");
        host.until("the home screen", () -> host.screen() instanceof HomeScreen);
        home = (HomeScreen) host.screen();
        // the house guide opens the first subject's course; the child comes back with the back key
        host.until("the house guide", () -> ring(Guide.GuideType.HOUSE) != null);
        host.touch(ring(Guide.GuideType.HOUSE));
        host.until("the course", () -> host.screen() != home && !(host.screen() instanceof LoadingScreen));
        BaseStage2 course = host.screen();
        host.until("the course ready", () -> course.getRoot().getTouchable() == Touchable.enabled);
        // the app ignores a second screen change within 400 ms of the last
        Thread.sleep(500);
        host.back();
        host.until("back on the hub", () -> host.screen() == home);
        host.until("the guidepost", () -> ring(Guide.GuideType.GUIDEPOST) != null);
        host.touch(ring(Guide.GuideType.GUIDEPOST));
        host.until("the slide guide", () -> home.hasGuide() && home.guidePointer.getType() == Guide.GuideType.MAIN_SLIDE);
        host.touch(home.guidePointer);
        host.until("the guides done", () -> !home.hasGuide());
    }

    @Test
    public void beginnerRewardAppearsAndIsClaimed() throws Exception {
        throughTheGuides();
        // the coupon stays above the other popups; once it has popped in, the child taps its picture
        host.until("the coupon", () -> home.couponShowing()
                && taking(home.couponPopup, home.couponPopup.claimListener).getActions().size == 0);
        host.touch(taking(home.couponPopup, home.couponPopup.claimListener));
        host.until("the claim", () -> user.beginnerRewardTaken);
    }

    @Test
    public void popupAdAndPrizeAppearThePrizeIsSharedAndTheHousesOpen() throws Exception {
        throughTheGuides();
        host.until("the popups", () -> home.popupShowing() && home.prizeShowing() && home.couponShowing()
                && LoginHost.find(home.couponPopup, TouchDimButton.class).getTouchable() == Touchable.enabled);
        // the child closes the coupon, the back key closes the ad, then the child taps the prize
        host.touch(LoginHost.find(home.couponPopup, TouchDimButton.class));
        host.until("the coupon gone", () -> !home.couponShowing());
        host.back();
        host.until("the ad gone", () -> !home.popupShowing());
        host.until("the prize in place", () -> taking(home.prizePopup, home.prizePopup.shareListener).getActions().size == 0);
        host.touch(taking(home.prizePopup, home.prizePopup.shareListener));
        // the activity's share sheet opens
        host.until("the share sheet", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.elrotro.mgarden.widget.ShareDialog);
        host.until("the prize gone", () -> !home.prizeShowing());

        // the guidepost leads page by page to the writing house, whose door a tap opens
        while (home.currentPage.subject != Subject.XZ) {
            SubjectScene page = home.currentPage;
            host.touch(page.mascot);
            host.until("the next page", () -> home.currentPage != page
                    && home.pageScroll.getVisualScrollX() == home.pageScroll.getScrollX());
        }
        host.touch(home.currentPage.findActor("house"));
        host.until("the writing course", () -> host.screen() instanceof WritingKingScreen);
    }
}
