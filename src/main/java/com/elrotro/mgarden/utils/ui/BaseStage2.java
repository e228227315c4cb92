/*
 * Abstract scene2d stage base for screens. It fixes a 1423x800 virtual world scaled to fill the
 * screen height, records where the physical screen edges fall in stage units, and owns the music
 * tracks and sound manager that the screen starts. Music from playMusic is tracked in a list that
 * releaseMedia and dispose drain, and dispose also walks the whole actor tree freeing Disposable
 * actors before freeing the stage and its batch. Other helpers handle double-press back exit,
 * sending the player to a login stage when no token is stored, filtering letters from one Android
 * input method, and disposing textures not on a keep list.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.LaunchAdView;
import com.elrotro.mgarden.scene.video.LoadingScreen;
import com.elrotro.mgarden.scene.video.StartupVideoScreen;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.lock.AppSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.LinkedList;
import java.util.Map;

public abstract class BaseStage2 extends Stage {
    /**
     * Created in the constructor; releaseMedia(true) pauses its sounds and dispose stops them.
     */
    protected SoundManager screenCache;
    /**
     * Link in a chain that disposeScreen walks, nulling each link as it goes.
     */
    public BaseStage2 pendingScreen;
    /**
     * Holds the flag given to the most recent releaseMedia call.
     */
    public boolean clearOnRelease;
    protected com.elrotro.mgarden.popup.ImageLinkBanner uriHandler;
    /**
     * Tracks started by playMusic that are still alive; non-looping ones remove themselves on
     * completion, looping ones stay until releaseMedia or dispose.
     */
    private Array<Music> musics = new Array<Music>();
    protected Assets assets = Assets.getInstance();
    /**
     * Stage x of the screen's left edge and its mirror on the right, before clamping by the
     * getters.
     */
    private float leftInset, rightInset;

    public BaseStage2() {
        // fillY scales the world so its 800 units span the screen height, so the visible width
        // varies with the aspect ratio.
        super(new ScalingViewport(Scaling.fillY, 1423, 800), new PolygonSpriteBatch());
        Vector2 topLeft = new Vector2();
        // The Stage constructor has already updated the viewport, so screen pixel (0,0) maps to
        // real stage coordinates. With a 1000x800 screen the 1423-wide world is cropped, x becomes
        // 211.5 and rightInset 1211.5. With a 2000x800 screen x is -288.5.
        screenToStageCoordinates(topLeft);
        leftInset = topLeft.x;
        rightInset = getWidth() - leftInset;
        screenCache = new SoundManager();
    }

    public float getScaleFactor() {
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            // Fraction of the stage width between the two insets, in landscape only. For example,
            // leftInset 211.5 gives (1423 - 423) / 1423, about 0.70, and a clamped inset of 0
            // gives 1.
            return 1f * ((getWidth() - getLeftInset() * 2f) / getWidth());
        } else {
            return 1f;
        }
    }

    public abstract void onInit();

    public float getLeftInset() {
        return leftInset < 0 ? 0 : leftInset;
    }

    public float getRightInset() {
        return rightInset > getWidth() ? getWidth() : rightInset;
    }

    /**
     * Resolves the path through Assets. The returned track is also kept in musics, so callers need
     * not dispose it themselves.
     */
    public Music playMusic(String path, boolean looping, float volume, float delay) {
        Music music = Gdx.audio.newMusic(Assets.getInstance().resolve(path));
        music.setLooping(looping);
        music.setVolume(volume);
        if (!looping) {
            // Only non-looping tracks can finish, so only they remove and dispose themselves here.
            music.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    musics.removeValue(music, true);
                    music.dispose();
                }
            });
        }
        music.play();
        musics.add(music);
        return music;
    }

    public Array<Music> getMusics() {
        return musics;
    }

    public void addActors(Actor... actors) {
        for (Actor a : actors) {
            addActor(a);
        }
    }

    /**
     * Makes the whole actor tree touchable; failures are printed instead of thrown.
     */
    public void enableAllTouch() {
        try {
            enableTouchRecursive(getRoot());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk that enables touch on root, on every child, and recursively on every nested
     * group.
     */
    static void enableTouchRecursive(Actor root) {
        if (root != null) {
            root.setTouchable(Touchable.enabled);
            if (root instanceof Group) {
                for (Actor child : ((Group) root).getChildren()) {
                    child.setTouchable(Touchable.enabled);
                    if (child instanceof Group) {
                        enableTouchRecursive(child);
                    }
                }
            }
        }
    }

    /**
     * Disposes every tracked track and empties the list. Sounds are paused only when immediately
     * is true.
     */
    public void releaseMedia(boolean immediately) {
        clearOnRelease = immediately;
        for (Music music : musics) {
            music.dispose();
        }
        musics.clear();
        if (immediately) {
            screenCache.pauseAll();
        }
    }

    public void releaseMusic() {
        releaseMedia(false);
    }

    @Override
    public void dispose() {
        Array<Actor> actors;
        LinkedList<Group> linkedList = new LinkedList<Group>();
        linkedList.add(getRoot());
        for (int i = 0; i < linkedList.size(); i++) {
            Group group = linkedList.get(i);
            actors = group.getChildren();
            for (Actor actor : actors) {
                if (actor instanceof Disposable) {
                    try {
                        ((Disposable) actor).dispose();
                    } catch (Exception e) {
                    }
                }
                if (actor instanceof Group) {
                    linkedList.add((Group) actor);
                }
            }
        }
        // The root group is handled last, after all its descendants.
        if (getRoot() instanceof Disposable) {
            try {
                ((Disposable) getRoot()).dispose();
            } catch (Exception e) {
            }
        }
        screenCache.stopAll();
        for (Music music : musics) {
            music.dispose();
        }
        musics.clear();
        // Unlinks the pendingScreen chain before the stage itself is freed.
        disposeScreen(BaseStage2.this);
        super.dispose();
        // The Stage was given this batch by the constructor, so super.dispose does not free it; it
        // is freed explicitly here.
        try {
            getBatch().dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Frees file-backed textures except those under the activityCoupon, popupAd, launchAd or prize
     * folders, those with a null path, and those on Assets' keep list. Any exception aborts the
     * pass silently.
     */
    protected void releaseStaleTextures() {
        try {
            Array<String> keep = Assets.getInstance().getKeepPaths();
            if (managedTextures == null) {
                // Texture keeps its managed textures per application in a private static map.
                Field field = Texture.class.getDeclaredField("managedTextures");
                field.setAccessible(true);
                // The map is looked up once by reflection and cached in the static field for later
                // calls.
                managedTextures = (Map<Application, Array<Texture>>) field.get(null);
            }
            if (Gdx.app != null) {
                Array<Texture> textures = managedTextures.get(Gdx.app);
                if (textures != null) {
                    // Iterates over a copy because disposing a managed texture removes it from
                    // this same list.
                    for (Texture t : new Array<Texture>(textures)) {
                        if (t.getTextureData() instanceof FileTextureData) {
                            FileHandle fileHandle = ((FileTextureData) t.getTextureData()).getFileHandle();
                            String path = fileHandle.path();
                            boolean protect =
                                    path != null && (
                                            path.contains(File.separator + "activityCoupon" + File.separator)
                                                    || path.contains(File.separator + "popupAd" + File.separator)
                                                    || path.contains(File.separator + "launchAd" + File.separator)
                                                    || path.contains(File.separator + "prize" + File.separator))
                                            || path == null
                                            || keep.contains(path, false);
                            if (!protect) {
                                t.dispose();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cached reference to Texture's per-application list of managed textures, set on first use.
     */
    private static Map<Application, Array<Texture>> managedTextures;

    /**
     * Clears each pendingScreen link in turn, starting from screen's own, until the chain ends or
     * screen is null.
     */
    public static void disposeScreen(BaseStage2 screen) {
        if (screen != null && screen.pendingScreen != null) {
            BaseStage2 pendingScreen = screen.pendingScreen;
            screen.pendingScreen = null;
            disposeScreen(pendingScreen);
        }
    }

    /**
     * Acts only when AppSettings is not synced and the "user" preferences hold no "token". Any
     * exception is printed.
     */
    protected void ensureLoggedIn() {
        if (!AppSettings.getInstance().isSynced()) {
            try {
                if (Gdx.app.getPreferences("user").getString("token", null) == null) {
                    // On first use it creates the LoginStage, stores it in the launcher, registers
                    // it as dataStore's next screen, and transitions to dataStore. Later calls
                    // transition straight to the stored stage unless it is already current.
                    if (GameLauncher.getInstance().loadingScreen == null) {
                        GameLauncher.getInstance().loadingScreen = new LoginStage();
                        GameLauncher.getInstance().loadingScreen.setShowPrompt(true);
                        GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().loadingScreen);
                        final BaseStage2 baseStage2 = GameLauncher.getInstance().getCurrentScreen();
                        SceneTransition.lastTransitionTime = 0;
                        SceneTransition.transition(baseStage2, GameLauncher.getInstance().dataStore, new Runnable() {
                            @Override
                            public void run() {
                                // Once the transition finishes this stage is disposed, except for
                                // HomeScreen.
                                if (!(BaseStage2.this instanceof HomeScreen)) {
                                    BaseStage2.this.dispose();
                                }
                            }
                        });
                    } else if (GameLauncher.getInstance().getCurrentScreen() != GameLauncher.getInstance().loadingScreen) {
                        final BaseStage2 baseStage2 = GameLauncher.getInstance().getCurrentScreen();
                        GameLauncher.getInstance().loadingScreen.setShowPrompt(true);
                        SceneTransition.lastTransitionTime = 0;
                        SceneTransition.transition(baseStage2, GameLauncher.getInstance().loadingScreen, new Runnable() {
                            @Override
                            public void run() {
                                if (!(BaseStage2.this instanceof HomeScreen)) {
                                    BaseStage2.this.dispose();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time of the last back press, in milliseconds.
     */
    private long lastBackPressTime;

    public void onBackPressed() {
        // The startup video, launch ad and loading screens ignore back presses.
        if (!(this instanceof StartupVideoScreen) && !(this instanceof LaunchAdView) && !(this instanceof LoadingScreen)) {
            long now = System.currentTimeMillis();
            // A second press within 2500 ms exits and sets the popup ad time to now first;
            // otherwise a toast is shown. The timestamp updates on every press, so presses at 0
            // and 3000 show the toast twice.
            if (now - lastBackPressTime < 2500) {
                com.elrotro.mgarden.utils.lock.AdManager.nextPopupAdTime = System.currentTimeMillis();
                Gdx.app.exit();
            } else {
                Toaster.show(this, "再按一次返回键退出");
            }
            lastBackPressTime = now;
        }
    }

    /**
     * Does nothing when no uriHandler has been set.
     */
    public void openUri(URI uri) {
        if (uriHandler != null) {
            uriHandler.setImageFromUri(uri);
        }
    }

    /**
     * Reset to -1 after every keyTyped; a letter from the special input method passes through only
     * if it held another value beforehand.
     */
    volatile int imeCursor = -1;
    private Sound currentSound;

    /**
     * Reads the application class's DEFAULT_INPUT_METHOD_NAME by reflection on every call. It is
     * false off Android or on any failure.
     */
    static boolean isFlyImeActive() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> clazz = Class.forName("com.elrotro.mgarden.MGardenApplication");
                String imeName;
                Field field = clazz.getDeclaredField("DEFAULT_INPUT_METHOD_NAME");
                field.setAccessible(true);
                imeName = field.get(null).toString();
                return imeName.contains("FlyIME");
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        boolean ret;
        // ASCII letters typed while that input method is active are consumed (returning true)
        // unless imeCursor was set. All other characters reach the actors, and an exception there
        // yields false.
        if ((character <= 'z' && character >= 'a' || character <= 'Z' && character >= 'A')
                && isFlyImeActive()) {
            if (-1 != imeCursor) {
                imeCursor = -1;
                ret = super.keyTyped(character);
            } else {
                imeCursor = -1;
                ret = true;
            }
        } else {
            ret = false;
            imeCursor = -1;
            try {
                ret = super.keyTyped(character);
            } catch (Exception e) {
            }
        }

        return ret;
    }

    @Override
    public boolean keyDown(int keyCode) {
        return super.keyDown(keyCode);
    }

    /**
     * Stops the previous sound before playing the new one, so only one plays at a time. The asset
     * named must be a Sound.
     */
    public void playSound(String name) {
        if (currentSound != null) {
            currentSound.stop();
        }
        currentSound = (Sound) Assets.getInstance().get(name);
        currentSound.play();
    }

    public void onEnter() {
    }

    public void onLeave() {
    }
}
