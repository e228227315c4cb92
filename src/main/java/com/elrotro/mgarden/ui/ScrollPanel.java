package com.elrotro.mgarden.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * ScrollPane of the course pages: horizontal paging with an optional snap to page edges, a lower
 * scroll bound (the first reachable place, e.g. the first class of the chosen stage), a tap
 * callback and a scroll speed factor for flings.
 */
public class ScrollPanel extends ScrollPane {
    private boolean snapEnabled;
    private boolean snapPending;
    private float highlightX;
    private float scrollSpeed = 1;
    private float snapLeft, snapTop, snapBottom;
    private Runnable onTap;

    public ScrollPanel(Actor widget) {
        super(widget);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                snapPending = false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                snapPending = snapEnabled;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A pan is not a tap, nor is a tap on something in the panel that listens for it (a class button).
                for (Actor a = event.getTarget(); a != ScrollPanel.this; a = a.getParent()) {
                    if (a.getListeners().size > 0) return;
                }
                if (onTap != null && !isPanning() && !isDragging()) {
                    onTap.run();
                }
            }
        });
    }

    public Actor getContent() {
        return getActor();
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    /**
     * Offset of the page grid from the left edge, e.g. a screen inset.
     */
    protected float getSnapOffset() {
        return snapLeft;
    }

    /**
     * The margins the page grid keeps: the left inset, then the top and bottom bands.
     */
    public void setSnapRange(float left, float top, float bottom) {
        this.snapLeft = left;
        this.snapTop = top;
        this.snapBottom = bottom;
    }

    public void setFlingEnabled(boolean enabled) {
        setFlickScroll(enabled);
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setOnTap(Runnable onTap) {
        this.onTap = onTap;
    }

    /**
     * First reachable scroll position; the pane never scrolls left of it.
     */
    public void setHighlightX(float highlightX) {
        this.highlightX = Math.max(0, highlightX);
    }

    /**
     * Last reachable scroll position.
     */
    protected float getScrollLimit() {
        return getMaxX();
    }

    /**
     * Scrolls smoothly to x, kept within the reachable range.
     */
    public void scrollToX(float x) {
        setScrollX(clampX(x));
    }

    private float clampX(float x) {
        float max = getScrollLimit();
        return MathUtils.clamp(x, Math.min(highlightX, max), max);
    }

    @Override
    public void fling(float flingTime, float velocityX, float velocityY) {
        super.fling(flingTime, velocityX * scrollSpeed, velocityY * scrollSpeed);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // the content is kept within the reachable range once the finger and the fling are done
        if (!isPanning() && !isFlinging() && getScrollX() < highlightX && highlightX <= getScrollLimit()) {
            setScrollX(highlightX);
        }
        if (snapEnabled && snapPending && !isPanning() && !isFlinging() && getWidth() > 0) {
            snapPending = false;
            float page = getWidth();
            float offset = getSnapOffset();
            float target = Math.round((getScrollX() + offset) / page) * page - offset;
            scrollToX(target);
        }
    }
}
