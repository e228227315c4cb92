/*
 * Base actor with empty hooks for subclasses and a lifecycle listener that ties it to application
 * pause and resume. On pause it calls onPause only when visibleOnPause is true and keepAlive is
 * false, and records that it did so. On resume it calls onResume and then onAfterResume only if
 * that record is set. dispose takes the listener off Gdx.app, and application disposal calls
 * dispose.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class ResumableActor extends Actor implements Disposable {
    /**
     * Defaults to true, so unless a subclass clears it, pausing the app never calls onPause.
     */
    protected boolean keepAlive = true;
    protected Runnable onDone;
    protected Runnable onStart;
    protected boolean visibleOnPause;
    protected boolean pausedByLifecycle;
    protected LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void pause() {
            if (visibleOnPause && !keepAlive) {
                onPause();
                pausedByLifecycle = true;
            }
        }

        @Override
        public void resume() {
            if (pausedByLifecycle) {
                onResume();
                // The flag is cleared before onAfterResume, so that hook already sees the actor as
                // no longer paused.
                pausedByLifecycle = false;
                onAfterResume();
            }
        }

        @Override
        public void dispose() {
            ResumableActor.this.dispose();
        }
    };

    // 以下为供子类覆盖的默认实现
    public void onAfterResume() {

    }

    public void loadFromFile(FileHandle file) {

    }

    public void onEnter() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public int getStartIndex() {
        // The defaults describe one step that starts at index 0.
        return 0;
    }

    public int getStepCount() {
        return 1;
    }

    public void setIndex(int value) {

    }

    public boolean isLoaded() {
        return false;
    }

    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    public void setOnStart(Runnable onStart) {
        this.onStart = onStart;
    }

    @Override
    public void dispose() {
        Gdx.app.removeLifecycleListener(lifecycleListener);
    }
}
