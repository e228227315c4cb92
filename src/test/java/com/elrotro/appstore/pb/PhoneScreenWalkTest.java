package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.LauncherActivity;
import com.elrotro.appstore.pb.ui.SplashFragment;
import com.elrotro.appstore.pb.view.PopupDialog;
import com.elrotro.appstore.pb.view.SuperEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * On a phone of 360 x 740 dp, a new user follows the main app's link into the picture books and goes on by touch:
 * sign-in, the notice, a row of the home list, the tabs, the profile and its settings, and a dialog. Each screen's controls and texts must have a size
 * and lie on the screen (or in something that scrolls), and each touch must reach the control under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {

    @Test
    public void aNewUserSignsInAndReachesEachTabAndTheSettingsByTouch() throws Exception {
        PbTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        SplashFragment.resumed = false;
        String phone = PbTestSupport.newPhone();
        PbTestSupport.register(phone, "secret9");

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mgarden://com.elrotro.appstore.pb/launcher")).setPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity welcome = next(launcher);
        tap(welcome.findViewById(R.id.loginButton));

        Activity login = next(welcome);
        SuperEditText userName = login.findViewById(R.id.userName);
        tap(userName.getEditText());
        userName.getEditText().setText(phone);
        SuperEditText password = login.findViewById(R.id.password);
        tap(password.getEditText());
        password.getEditText().setText("secret9");
        tap(login.findViewById(R.id.loginButton));
        PbTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity main = next(login);
        PbTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        usable(notice.getWindow().getDecorView());
        tap(notice.findViewById(R.id.closeButton));
        assertFalse(notice.isShowing());
        tap(text(main.getWindow().getDecorView(), "情绪养成"));
        next(main);
        for (int tab : new int[]{R.id.mly, R.id.my}) {
            tap(main.findViewById(tab));
            settle(main.getWindow().getDecorView());
            usable(main.getWindow().getDecorView());
        }
        tap(main.findViewById(R.id.settingsButton));

        Activity settings = next(main);
        tap(settings.findViewById(R.id.nicknameLayout));
        Dialog nickname = ShadowDialog.getLatestDialog();
        assertTrue(nickname.isShowing());
        usable(nickname.getWindow().getDecorView());
    }

    /** Starts the activity that from asked for last, as the system would, and checks its screen. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        Activity a;
        try {
            a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        usable(a.getWindow().getDecorView());
        return a;
    }

    /** A finger's touch on the middle of v; fails unless v has a size, lies on the screen and gets the touch. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        Rect r = place(v);
        assertTrue(name(v) + " is 0 px", r.width() > 0 && r.height() > 0);
        assertTrue(name(v) + " is off the screen at " + r, r.centerX() >= 0 && r.centerY() >= 0 && r.centerX() < root.getWidth() && r.centerY() < root.getHeight());
        boolean[] reached = {false};
        View.OnTouchListener probe = (view, event) -> {
            reached[0] = true;
            return false;
        };
        v.setOnTouchListener(probe);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        v.setOnTouchListener(null);
        assertTrue("the touch on " + name(v) + " went to another view", reached[0]);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second of frames pass, drawing the window each frame as the screen would, so scrolls and slides end. */
    static void settle(View root) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Each shown control (a view that takes touches) and each text with words has a size and lies on the screen, or in a scrolling view. */
    static void usable(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder faults = new StringBuilder();
        check(root, root, false, faults);
        assertEquals("", faults.toString());
    }

    static void check(View v, View root, boolean inScroller, StringBuilder faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean words = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (v.getId() != View.NO_ID && (v.isClickable() || words)) {
            Rect r = place(v);
            if (r.width() == 0 || r.height() == 0) {
                faults.append(name(v)).append(" is 0 px; ");
            } else if (!inScroller && (r.left < 0 || r.top < 0 || r.right > root.getWidth() || r.bottom > root.getHeight())) {
                faults.append(name(v)).append(" is off the screen at ").append(r).append("; ");
            }
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = inScroller || v.canScrollVertically(1) || v.canScrollVertically(-1)
                    || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), root, scrolls, faults);
            }
        }
    }

    /** The shown text view that reads words. */
    static View text(View v, String words) {
        if (v instanceof TextView && words.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
