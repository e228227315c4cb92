package com.elrotro.mgarden.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Root group of the home screen. A guide that covers the screen is added last; runWhenReady
 * remembers it and runs the given step once that guide has left the root, so the next guide never
 * shows over the first one.
 */
public class RootLayer extends Group {
    private Actor pendingGuide;
    private Runnable whenReady;

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
    }

    /**
     * @param runnable the step to run when the guide added last is removed; null only marks that
     *                 guide as the one being waited for
     */
    public void runWhenReady(Runnable runnable) {
        pendingGuide = getChildren().size > 0 ? getChildren().peek() : null;
        whenReady = runnable;
        if (pendingGuide == null) {
            runPending();
        }
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        boolean removed = super.removeActor(actor, unfocus);
        if (removed && actor == pendingGuide) {
            pendingGuide = null;
            runPending();
        }
        return removed;
    }

    private void runPending() {
        Runnable r = whenReady;
        whenReady = null;
        if (r != null) {
            r.run();
        }
    }
}
