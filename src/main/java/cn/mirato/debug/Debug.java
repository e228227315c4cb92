package cn.mirato.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The developer panel of test builds (neither market nor product), opened by a three-finger swipe:
 * it lets the tester turn the actor outlines of the current stage on and off.
 */
public class Debug {
    private static Debug instance;
    private final AndroidApplication app;
    private boolean debugDraw;

    private Debug(AndroidApplication app) {
        this.app = app;
    }

    public static void init(AndroidApplication app) {
        instance = new Debug(app);
    }

    public static Debug get() {
        return instance;
    }

    /** Opens the panel; true when it was opened. */
    public boolean show() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(app)
                        .setTitle("Debug")
                        .setMultiChoiceItems(new CharSequence[]{"debug"}, new boolean[]{debugDraw},
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        debugDraw = isChecked;
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (BaseScreen.getScreen() != null && BaseScreen.getScreen().currentStage() != null) {
                                                    BaseScreen.getScreen().currentStage().setDebugAll(debugDraw);
                                                }
                                            }
                                        });
                                    }
                                })
                        .show();
            }
        });
        return true;
    }
}
