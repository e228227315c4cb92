package com.elrotro.mgarden.login;

import android.app.Activity;
import android.content.Intent;
import appserver.AppServer;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import javax.microedition.khronos.opengles.GL10;
import nogl.NoGL;
import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as the start example does (launcher activity, libGDX host, GL callbacks with
 * a no-op GL) against the replacement server, and drives its screens: frames, taps, typing, and the
 * toasts that show.
 */
public final class LoginHost {
    public final AppServer server;
    AndroidApplication app;
    AndroidGraphics graphics;
    GL10 gl10;
    public final List<String> toasts = new ArrayList<>();

    public LoginHost() throws Exception {
        // Without the Launcher class, every test using this host is skipped rather than failed.
        Assume.assumeTrue("the start chain (Launcher) is not in the build yet", inBuild("com.elrotro.mgarden.Launcher"));
        server = AppServer.startForApp();
        // The story player's service bound as Android binds it; any media file plays as one second of sound.
        com.elrotro.mgarden.StartExample.actLikeTheSystem();
        Class<? extends Activity> launcher = Class.forName("com.elrotro.mgarden.Launcher").asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher).setup().get();
        // The launcher may start the host activity only from posted work. If nothing has started
        // yet, the main looper runs up to 5 s and the queue is asked again. If it is still empty,
        // next is null and the line after this block throws.
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        if (next == null) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            next = Shadows.shadowOf(first).getNextStartedActivity();
        }
        Class<? extends Activity> host = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        app = (AndroidApplication) Robolectric.buildActivity(host, next).setup().get();
        graphics = (AndroidGraphics) app.getGraphics();
        // A no-op GL, so libGDX rendering calls draw nothing and need no device.
        graphics.setGL20(NoGL.create(GL20.class));
        gl10 = NoGL.create(GL10.class);
        onGlThread(() -> {
            graphics.onSurfaceCreated(gl10, null);
            // The surface is reported as 1280x720.
            graphics.onSurfaceChanged(gl10, 1280, 720);
        });
    }

    /**
     * Runs work as the GL thread does on a device, on a thread of its own, while the main thread serves its
     * queue (the video player, for one, is made there while the GL thread waits for it).
     */
    void onGlThread(Runnable work) {
        // The main looper is idled for 2 ms, then the GL thread is joined for 2 ms, in turn. GL
        // work that posts to the main thread and waits for the result therefore does not deadlock.
        Thread gl = new Thread(work, "GLThread");
        gl.start();
        while (gl.isAlive()) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                gl.join(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void stop() {
        if (server != null) server.stop();
    }

    static boolean inBuild(String className) {
        try {
            Class.forName(className, false, LoginHost.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public BaseStage2 screen() {
        // Null until the launcher exists.
        return GameLauncher.getInstance() == null ? null : GameLauncher.getInstance().getCurrentScreen();
    }

    /** One frame of the GL thread, then the main looper. */
    public void frame() {
        onGlThread(() -> graphics.onDrawFrame(gl10));
        ShadowLooper.idleMainLooper();
        try {
            // Gives background work on real time, such as downloads, a little time between frames.
            Thread.sleep(8);
        } catch (InterruptedException ignored) {
        }
        Stage stage = screen();
        if (stage != null) {
            // Toasts are read from a group named "Toast" on the current screen.
            Actor toast = stage.getRoot().findActor("Toast");
            if (toast instanceof Group) {
                for (Actor a : ((Group) toast).getChildren()) {
                    if (a instanceof Label) {
                        String text = ((Label) a).getText().toString();
                        // Only consecutive repeats are dropped, so a toast seen over many frames
                        // is recorded once. The same text shown again after a different one is
                        // recorded again.
                        if (toasts.isEmpty() || !toasts.get(toasts.size() - 1).equals(text)) {
                            toasts.add(text);
                        }
                    }
                }
            }
        }
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Runs frames until the condition holds; fails after 2500 frames and at least 60 s (downloads run on real time). */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        // Loops while fewer than 2500 frames have run or 60 s have not passed, so it gives up only
        // when both are used up. Fast frames therefore wait at least 60 s, and slow frames get at
        // least 2500 frames.
        for (int i = 0; i < 2500 || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) return;
            frame();
        }
        // The message names the current screen and every toast seen so far.
        throw new AssertionError("timed out waiting for " + what + "; screen " + screen() + ", toasts " + toasts);
    }

    /** The first actor of the type under root, depth first. */
    public static <T extends Actor> T find(Group root, Class<T> type) {
        Array<T> all = findAll(root, type);
        // Null when no actor of the type is found.
        return all.size == 0 ? null : all.first();
    }

    public static <T extends Actor> Array<T> findAll(Group root, Class<T> type) {
        Array<T> out = new Array<>();
        collect(root, type, out);
        return out;
    }

    /**
     * Pre-order: a group is added before its children. The root itself is never checked.
     */
    private static <T extends Actor> void collect(Group g, Class<T> type, Array<T> out) {
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a)) out.add(type.cast(a));
            if (a instanceof Group) collect((Group) a, type, out);
        }
    }

    /** The first label under root whose text is text. */
    public static Label label(Group root, String text) {
        for (Label l : findAll(root, Label.class)) {
            if (l.getText().toString().equals(text)) return l;
        }
        return null;
    }

    /** A user that the server knows, as registration would have left it. */
    public AppServer.User serverUser(String phone, String password) {
        AppServer.User u = new AppServer.User();
        // Every user made here gets uid "7001", so a second call replaces the first in usersByUid.
        u.uid = "7001";
        u.phone = phone;
        u.password = password;
        server.usersByPhone.put(phone, u);
        server.usersByUid.put(u.uid, u);
        return u;
    }

    /** Runs frames until the login screen shows, with its panels built. */
    public LoginStage loginScreen() {
        // A non-null phonePanel shows the login screen's panels are built.
        until("the login screen", () -> screen() instanceof LoginStage && ((LoginStage) screen()).phonePanel != null);
        return (LoginStage) screen();
    }

    static Object field(Object o, String name) throws Exception {
        // Only fields declared on the object's own class are found. One declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The login button opens the chooser. */
    public LoginView openChooser() throws Exception {
        LoginStage login = loginScreen();
        tap((Actor) field(login, "loginButton"));
        LoginView chooser = (LoginView) field(login, "loginPanel");
        // The chooser counts as open once it is on the login stage with no actions left running.
        until("the chooser", () -> chooser.getStage() == login && chooser.getActions().size == 0);
        return chooser;
    }

    /** The chooser's phone button opens the phone login panel. */
    public LoginPage openPhonePanel() throws Exception {
        LoginStage login = loginScreen();
        LoginView chooser = openChooser();
        // The first child of otherStep is the phone button.
        tap(chooser.otherStep.getChildren().get(0));
        until("the phone panel", () -> login.phonePanel.getStage() == login && login.phonePanel.getActions().size == 0);
        return login.phonePanel;
    }

    /** Logs in with phone and password on the phone panel and waits until the login screen is left. */
    public void logIn(String phone, String password) throws Exception {
        LoginStage login = loginScreen();
        LoginPage page = openPhonePanel();
        page.phoneField.textField.setText(phone);
        page.passwordField.textField.setText(password);
        tap(page.loginButton);
        until("the screen after login", () -> screen() != login && !(screen() instanceof LoginStage));
    }

    /** A finger put down on the middle of the actor and lifted there, as the stage delivers it. */
    public void tap(Actor actor) {
        // Events go straight to the actor with no hit test, so a popup lying on top does not stop
        // them. touch() is the way through the stage.
        Stage stage = actor.getStage();
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        fire(actor, stage, p, InputEvent.Type.touchDown);
        fire(actor, stage, p, InputEvent.Type.touchUp);
        frame();
    }

    /** A finger tap at the screen position of the actor's middle, through the stage: what lies on top there takes it. */
    public void touch(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0 and button 0. The coordinates are truncated to whole pixels.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        frame();
    }

    /**
     * One touch toward the target on the hub: while the beginner coupon is up, on its close button; else on the
     * target, where an ad or prize popup still over it closes by the touch on its dim layer.
     */
    public void touchPastHubPopups(Actor target) {
        // The coupon is looked up from the target's stage root. If its close button is absent or
        // not touchable, the target is touched instead.
        com.elrotro.mgarden.popup.GiftRewardDialog coupon = find(target.getStage().getRoot(), com.elrotro.mgarden.popup.GiftRewardDialog.class);
        com.elrotro.mgarden.utils.ui.TouchDimButton close = coupon == null ? null : find(coupon, com.elrotro.mgarden.utils.ui.TouchDimButton.class);
        touch(close != null && close.isTouchable() ? close : target);
    }

    /** The device's back key, pressed and let go, as Android hands it to the libGDX view. */
    public void back() {
        // The Android backend's input is cast to View.OnKeyListener, which is how key events reach
        // it here.
        android.view.View.OnKeyListener input = (android.view.View.OnKeyListener) app.getInput();
        input.onKey(graphics.getView(), android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // A frame between down and up, so the press and the release arrive on separate frames.
        frame();
        input.onKey(graphics.getView(), android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        frame();
    }

    private static void fire(Actor actor, Stage stage, Vector2 p, InputEvent.Type type) {
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(stage);
        event.setStageX(p.x);
        event.setStageY(p.y);
        event.setPointer(0);
        event.setButton(0);
        // The finger is lifted by the touchUp that follows, so the stage keeps no touch focus.
        event.setTouchFocus(false);
        actor.fire(event);
    }
}
