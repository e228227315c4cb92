/*
 * Cross-fades from one stage to another using a full-size image that is not touchable. The image
 * fades to opaque over 0.35 s on the old stage, then the screen switches, the image moves to the
 * new stage and onSwapped runs, and it fades out over 0.35 s before it is disposed. sceneStack
 * holds the stages in the running transition, so a new call can strip a fade image that is still
 * left on one of them.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.scene.video.LoadingScreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class SceneTransition {
    /**
     * Holds at most the stage currently carrying the fade image: from until the swap, target until
     * the fade-out ends.
     */
    private final static Array<BaseStage2> sceneStack = new Array<BaseStage2>();

    public static long lastTransitionTime = 0;

    /**
     * 场景过渡。
     *
     * @param from        当前场景，可以为null，不会判定是否相同。
     * @param target      下一个场景，可以为null，不会判定是否相同。
     * @param onSwapped   添加过渡盖图截止的时候回调。
     * @return 是否开始过渡了。两次过渡之间间隔小于400ms时，是无效的。
     */
    public static final boolean transition(final BaseStage2 from, final BaseStage2 target, final Runnable onSwapped) {
        boolean done = false;
        // 400000000 ns is 400 ms; calls closer to the last accepted one than that, or with a null
        // stage, start nothing and return false.
        if (from != null && target != null && Math.abs(System.nanoTime() - lastTransitionTime) >= 400000000) {//在400ms内多次过渡是不合法的
            lastTransitionTime = System.nanoTime();
            if (sceneStack.size > 0) {
                if (sceneStack.first().getActors().size > 0) {
                    // peek gives the most recently added actor, where a previous fade image would
                    // sit, and it is taken away only if it is a DisposableImage.
                    Actor actor = sceneStack.first().getActors().peek();  //判断过渡图是否被移除，若没有的话将它移除掉
                    if (actor instanceof DisposableImage) {
                        DisposableImage a = (DisposableImage) actor;
                        a.remove();
                        a.dispose();
                    }
                }
                sceneStack.clear();
            }

            sceneStack.add(from);
            // Leaving a LoadingScreen passes on that screen's pendingScreen, so the loading screen
            // is skipped in the chain; otherwise target points back to from.
            if (from instanceof LoadingScreen) target.pendingScreen = from.pendingScreen;
            else target.pendingScreen = from;

            // A 1x1 image stretched to the stage size, starting fully clear, that doesn't take
            // touches.
            final DisposableImage fadeImage = new DisposableImage(1, 1);
            fadeImage.setColor(Color.CLEAR);
            fadeImage.setTouchable(Touchable.disabled);
            fadeImage.setSize(from.getWidth(), from.getHeight());
            fadeImage.addAction(sequence(Actions.alpha(1, 0.35f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // At the swap the stack changes from from to target, so a transition that
                    // starts during the fade-out finds the image on target.
                    sceneStack.removeValue(from, true);
                    sceneStack.add(target);
                    GameLauncher.getInstance().setScreen(target);
                    target.enableAllTouch();
                    fadeImage.setSize(target.getWidth(), target.getHeight());
                    target.addActor(fadeImage);
                    if (null != onSwapped) {
                        onSwapped.run();
                    }
                }
            }), Actions.alpha(0, 0.35f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    sceneStack.removeValue(target, true);
                    fadeImage.remove();
                    fadeImage.dispose();
                }
            })));

            from.addActor(fadeImage);
            // The old stage's music is released as the fade starts, not at the swap.
            from.releaseMusic();
            done = true;
        }
        return done;
    }

}
