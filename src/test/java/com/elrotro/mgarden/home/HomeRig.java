package com.elrotro.mgarden.home;

import android.os.Bundle;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.AppManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import javax.microedition.khronos.opengles.GL10;
import nogl.NoGL;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test rig for the home and course screens: a libGDX host activity driven with a no-op GL, the
 * platform bridge answered by a recording stand-in (the Android side is another part), and a user
 * signed up on the replacement server through the app's NetApi.
 */
public class HomeRig {
    /** The libGDX host: renders whatever stage the test puts up. */
    public static class Host extends AndroidApplication {
        Stage stage;

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            initialize(new ApplicationAdapter() {
                @Override
                public void render() {
                    com.elrotro.mgarden.launcher.GameLauncher game = com.elrotro.mgarden.launcher.GameLauncher.getInstance();
                    if (game != null && game.getCurrentScreen() != null) {
                        game.render();
                    } else if (stage != null) {
                        stage.act(Gdx.graphics.getDeltaTime());
                        stage.draw();
                    }
                }
            }, new AndroidApplicationConfiguration());
        }
    }

    public final Host host;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = NoGL.create(GL10.class);
    /** Calls that reached the platform bridge, e.g. "startClass l00nm001". */
    public final List<String> calls = new ArrayList<>();
    public final File root;
    public Map<String, List<Map<String, String>>> progress = new HashMap<>();

    public HomeRig() throws Exception {
        root = Files.createTempDirectory("home").toFile();
        // every sound and music file plays as one silent second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(Host.class).setup().get();
        graphics = (AndroidGraphics) host.getGraphics();
        graphics.setGL20(NoGL.create(GL20.class));
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 1423, 800);
        Platform.init(platform());
        // the app's game object, as the libGDX host activity makes it; the screens reach the
        // shared loading screen and home screen through it
        new com.elrotro.mgarden.launcher.GameLauncher(null);
        frames(2);
    }

    /** The platform bridge: paths under a temporary folder, Wi-Fi on, calls recorded. */
    AppManager platform() {
        return (AppManager) recorder(AppManager.class);
    }

    Object recorder(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    String name = method.getName();
                    switch (name) {
                        case "getAbsPath":
                            return root.getAbsolutePath() + File.separator;
                        case "getCachePath":
                            return root.getAbsolutePath() + File.separator + "cache" + File.separator;
                        case "isWifi":
                            return true;
                        case "versionCode":
                            // the installed app is the latest version the server serves
                            return 88;
                        case "getChannel":
                            return "test";
                        case "getPackageName":
                            return "com.elrotro.mgarden";
                        case "getClsAndChProgress":
                            return progress;
                        case "createVideo":
                            // a player that shows nothing and never finishes by itself
                            return video = new Video();
                        case "hashCode":
                            return 0;
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "platform";
                        default:
                            if (name.startsWith("start") || name.startsWith("goto") || name.startsWith("launcher")
                                    || name.equals("share") || name.equals("videoClsCompletion")) {
                                StringBuilder call = new StringBuilder(name);
                                if (args != null) for (Object a : args) call.append(' ').append(a);
                                calls.add(call.toString());
                            }
                            Class<?> r = method.getReturnType();
                            if (r.isInterface() && r.getName().startsWith("com.elrotro")) return recorder(r);
                            if (r == boolean.class) return false;
                            if (r == int.class || r == long.class || r == float.class) return 0;
                            return null;
                    }
                });
    }

    /** The video player the app made last. */
    public Video video;

    /** A player that shows nothing; the test ends it as the device's player ends a video. */
    public static class Video extends com.elrotro.mgarden.utils.ui.ResumableActor {
        com.badlogic.gdx.files.FileHandle file;

        @Override
        public void loadFromFile(com.badlogic.gdx.files.FileHandle file) {
            this.file = file;
        }

        /**
         * The end of the video: the app's VideoActor runs its onStart hook at completion; a file
         * that is not there never plays, so it never ends.
         */
        public void end() {
            if (onStart != null && file != null && file.exists()) onStart.run();
        }
    }

    public void show(Stage stage) {
        host.stage = stage;
        if (stage instanceof com.elrotro.mgarden.utils.ui.BaseStage2) {
            com.elrotro.mgarden.launcher.GameLauncher.getInstance().setScreen((com.elrotro.mgarden.utils.ui.BaseStage2) stage);
        }
        frames(1);
    }

    /**
     * An atlas that another part's screens own, written to the app's external files (which the
     * app's Assets reads before its packaged assets) with the regions this test's screens look up.
     */
    public void externalAtlas(String path, String... regions) {
        com.badlogic.gdx.files.FileHandle atlas = Gdx.files.external(path);
        String page = atlas.nameWithoutExtension() + ".png";
        com.badlogic.gdx.graphics.Pixmap pixmap = new com.badlogic.gdx.graphics.Pixmap(8, 8, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
        com.badlogic.gdx.graphics.PixmapIO.writePNG(atlas.sibling(page), pixmap);
        pixmap.dispose();
        StringBuilder text = new StringBuilder("\n" + page + "\nsize: 8,8\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n");
        for (String region : regions) {
            text.append(region).append("\n  rotate: false\n  xy: 0, 0\n  size: 8, 8\n  orig: 8, 8\n  offset: 0, 0\n  index: -1\n");
        }
        atlas.writeString(text.toString(), false);
    }

    /** A finger tap on the middle of the actor, through the stage's input handling. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = actor.getStage();
        stage.stageToScreenCoordinates(p);
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        frames(1);
    }

    /** A finger stroke through the given stage points. */
    public void stroke(Stage stage, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            Vector2 p = stage.stageToScreenCoordinates(new Vector2(xy[i], xy[i + 1]));
            if (i == 0) stage.touchDown((int) p.x, (int) p.y, 0, 0);
            else stage.touchDragged((int) p.x, (int) p.y, 0);
            if (i == xy.length - 2) stage.touchUp((int) p.x, (int) p.y, 0, 0);
        }
        frames(1);
    }

    /** An earlier run followed the hub's guides (until then the house guide lies over the whole hub). */
    public static void hubGuidesFollowed() {
        com.badlogic.gdx.Preferences settings = com.elrotro.mgarden.utils.lock.PreferenceStore.getSettingsPreferences();
        settings.putBoolean(com.elrotro.mgarden.utils.lock.PreferenceStore.houseGuideKey, true);
        settings.putBoolean(com.elrotro.mgarden.utils.lock.PreferenceStore.guidepostGuideKey, true);
        settings.putBoolean(com.elrotro.mgarden.utils.lock.PreferenceStore.mainSlideGuideKey, true);
        settings.flush();
    }

    /**
     * The hub of a user whose earlier start fetched the server's subjects and who has seen the
     * hub's guides; on it the first subject's page shows.
     */
    public com.elrotro.mgarden.popup.HomeScreen hub() throws Exception {
        com.elrotro.mgarden.utils.netutils.AppAction.syncSubjects();
        until(() -> Gdx.app.getPreferences("subject").getString(UserInfo.get().getUid(), null) != null);
        hubGuidesFollowed();
        com.elrotro.mgarden.launcher.GameLauncher.getInstance().dataStore = new com.elrotro.mgarden.scene.video.LoadingScreen();
        com.elrotro.mgarden.launcher.GameLauncher.getInstance().dataStore.onInit();
        com.elrotro.mgarden.popup.HomeScreen home = new com.elrotro.mgarden.popup.HomeScreen();
        show(home);
        home.onInit();
        home.enableAllTouch();
        frames(5);
        return home;
    }

    /** The hub's pages in the server's order: MA, EN, LO, RZ, PY, XZ, SONG. */
    public static Group page(Stage home, int index) {
        return all(home.getRoot(), com.elrotro.mgarden.popup.SubjectScene.class).get(index);
    }

    /** The subjects of the hub's pages, in the server's order. */
    static final List<Subject> SUBJECTS = java.util.Arrays.asList(Subject.MA, Subject.EN, Subject.LO, Subject.RZ,
            Subject.PY, Subject.XZ, Subject.SONG);

    /**
     * A child opens the subject's course from the hub: swipes to its page and touches its house (the
     * song house's left door opens the Chinese songs, its right door the English ones). At the first
     * visit the math and logic houses ask for the stage; the child takes the first.
     */
    public void enter(Subject subject, ClassManager.ClassType type) throws Exception {
        HomeScreen home = hub();
        Group page = page(home, SUBJECTS.indexOf(subject));
        swipeTo(page);
        Actor house = page.findActor("house");
        float across = type == ClassManager.ClassType.EGZH ? 0.25f : type == ClassManager.ClassType.EGEN ? 0.75f : 0.5f;
        tapThrough(house, house.getWidth() * across, house.getHeight() / 2);
        until(() -> GameLauncher.getInstance().getCurrentScreen() != home || home.getRoot().findActor("Lv1") != null);
        Actor first = home.getRoot().findActor("Lv1");
        if (first != null) {
            frames(30);
            Actor confirm = first instanceof Group && ((Group) first).findActor("showDetailBtn") != null
                    ? ((Group) first).findActor("showDetailBtn") : first;
            tapThrough(confirm, confirm.getWidth() / 2, confirm.getHeight() / 2);
        }
    }

    /**
     * Waits until nothing else lies over the actor at the stage point: a popup the hub put over it
     * (ad, prize, beginner reward) is closed as a user closes it, by its close button once that
     * shows, else by a tap on its dim layer.
     */
    void uncover(Actor target, Vector2 p) throws Exception {
        Stage stage = target.getStage();
        until(() -> {
            Actor hit = stage.hit(p.x, p.y, true);
            if (hit != null && hit.isDescendantOf(target)) return true;
            Actor popup = hit;
            while (popup != null && popup.getParent() != stage.getRoot()) popup = popup.getParent();
            for (com.elrotro.mgarden.utils.ui.TouchDimButton close : popup instanceof Group
                    ? all((Group) popup, com.elrotro.mgarden.utils.ui.TouchDimButton.class)
                    : new ArrayList<com.elrotro.mgarden.utils.ui.TouchDimButton>()) {
                if (close.isVisible() && close.isTouchable()) {
                    tap(close);
                    return false;
                }
            }
            stroke(stage, p.x, p.y);
            return false;
        });
    }

    /** A finger tap on the actor at the given point of it, once nothing covers it. */
    public void tapThrough(Actor target, float x, float y) throws Exception {
        Vector2 p = target.localToStageCoordinates(new Vector2(x, y));
        uncover(target, p);
        stroke(target.getStage(), p.x, p.y);
    }

    /** Swipes the hub's pages to the left, a page a stroke, until the page shows. */
    public void swipeTo(Group page) throws Exception {
        Group pages = page.getParent();
        float w = page.getStage().getWidth();
        while (Math.abs(page.localToStageCoordinates(new Vector2()).x) >= 1) {
            uncover(pages, new Vector2(w * 0.9f, 400));
            stroke(page.getStage(), w * 0.9f, 400, w * 0.7f, 400, w * 0.5f, 400, w * 0.3f, 400, w * 0.2f, 400);
            // the pages come to rest on a page edge
            until(() -> {
                for (Actor a : pages.getChildren()) {
                    if (Math.abs(a.localToStageCoordinates(new Vector2()).x) < 1) return true;
                }
                return false;
            });
        }
    }

    /** Every actor of the type under the root, in drawing order. */
    public static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a)) found.add(type.cast(a));
            if (a instanceof Group) found.addAll(all((Group) a, type));
        }
        return found;
    }

    /**
     * Until the screen change's cover (SceneTransition's touch-disabled image on the screen's root)
     * has faded off: the app ignores a new screen change begun within 400 ms of the last, and a
     * child touches the screen only once it shows.
     */
    public void untilFadedIn(Stage screen) throws Exception {
        until(() -> fadedIn(screen));
    }

    /** Whether no screen change's cover is fading on the screen's root. */
    public static boolean fadedIn(Stage screen) {
        for (Actor a : screen.getActors()) {
            if (a instanceof DisposableImage && a.getTouchable() == Touchable.disabled && a.hasActions()) return false;
        }
        return true;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(gl10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Renders frames until the condition holds (at most 30 s: a fresh JVM on a busy machine is slow). */
    public void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            frames(1);
            Thread.sleep(5);
        }
    }

    /** A NetApi callback that keeps the reply. */
    public static class Reply<T extends NetResult> extends NetApi.ResultCallback2<T> {
        public volatile T ok;
        public volatile NetResult refused;

        public Reply() {
            super(false);
        }

        @Override
        public void success(T data) {
            ok = data;
        }

        @Override
        public void fail(NetResult result) {
            refused = result;
        }
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Registers the phone (once) with the SMS code the server sends, signs in and keeps the session. */
    public UserInfo signUp(appserver.AppServer server, String phone) throws Exception {
        Reply<NetResult> code = new Reply<NetResult>() {};
        NetApi.postForResult("myt_market/verificationAction_getVerificationCode.do", form("phone", phone), code);
        until(() -> code.ok != null);
        Reply<UserResult.RegisterResult> reg = new Reply<UserResult.RegisterResult>() {};
        NetApi.postForResult("myt_market/userAction_register.do",
                form("user.phone", phone, "user.password", "secret1", "user.verificationCode", server.smsCode(phone)), reg);
        until(() -> reg.ok != null || reg.refused != null);
        Reply<UserResult.LoginResult> in = new Reply<UserResult.LoginResult>() {};
        NetApi.postForResult("myt_market/userAction_login.do", form("user.phone", phone, "user.password", "secret1"), in);
        until(() -> in.ok != null);
        UserInfo.init(in.ok.getInfo());
        return UserInfo.get();
    }
}
