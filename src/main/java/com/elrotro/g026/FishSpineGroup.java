/*
 * A fish actor built from one of five fish animations, with an optional word bubble riding on it.
 * Each frame swim() turns the fish at the horizontal bounds in finishX and mirrors the skeleton
 * and bubble together. Click counts choose the bubble tint. getBite stops the turning and escape
 * restarts it, and prompt flashes the bubble.
 */
package com.elrotro.g026;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

public class FishSpineGroup extends SpineGroup {
    /**
     * Indexed by the constructor's fishIndex, so valid indices are 0 to 4.
     */
    private static String[] fishPaths = {
            "ch2/g026/anim/fish1.atlas",
            "ch2/g026/anim/fish2.atlas",
            "ch2/g026/anim/fish3.atlas",
            "ch2/g026/anim/fish4.atlas",
            "ch2/g026/anim/fish5.atlas"
    };

    enum Orientation {
        left,
        right
    }

    private Orientation orientation;
    /**
     * This is not a point: x holds the left turning bound and y the right one, both compared
     * against the actor's x.
     */
    private Vector2 finishX;
    private float finishY;
    private BubbleSpineGroup bubble;
    private int clickTimes = 0;
    private int fishIndex;
    /**
     * While false, swim() does nothing.
     */
    private boolean flip = true;

    public FishSpineGroup(int fishIndex) {
        super(fishPaths[fishIndex]);
        this.fishIndex = fishIndex;
        playAnim("idle", true);
    }

    public int getFishIndex() {
        return fishIndex;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        swim();
    }

    private void swim() {
        if (!flip) {
            return;
        }
        if (finishX == null) {
            return;
        }
        // At or past a bound the direction is forced. Between the bounds, the first call takes the
        // direction from the skeleton's flip. With bounds (100,600), x=90 gives right, x=610 gives
        // left, and x=300 keeps the last orientation.
        if (this.getX() <= finishX.x) {
            orientation = Orientation.right;
        } else if (this.getX() >= finishX.y) {
            orientation = Orientation.left;
        } else if (orientation == null) {
            orientation = getSpine().getSkeleton().getFlipX() ? Orientation.right : Orientation.left;
        }
        // A flipped skeleton faces right and an unflipped one faces left.
        boolean isFlipX = false;
        switch (orientation) {
            case left:
                break;
            case right:
                isFlipX = true;
                break;
        }
        // Acts only when the facing changes, so the size is recomputed once per turn.
        if (isFlipX != getSpine().getSkeleton().getFlipX()) {
            flip = false;
            setFlipX(isFlipX);
            setSizeToSpine();
            flip = true;
        }

    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setFinishX(Vector2 finishX) {
        this.finishX = finishX;
    }

    public Vector2 getFinishX() {
        return finishX;
    }

    public float getFinishY() {
        return finishY;
    }

    public void setFinishY(float finishY) {
        this.finishY = finishY;
    }

    @Override
    public void setFlipX(boolean flipX) {
        getSpine().getSkeleton().setFlipX(flipX);
        // The bubble exists only after setWord.
        if (bubble != null) {
            bubble.setFlipX(flipX);
        }
    }

    public Stage026.Word getWord() {
        // Throws NullPointerException if setWord was never called.
        return bubble.getWord();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setWord(Stage026.Word word) {
        bubble = new BubbleSpineGroup(word);
        bubble.playAnim("idle", true);
        bubble.setSizeToSpine();
        bubble.setOrigin(Align.center);
        // Puts the bubble's bottom centre at the top middle of the fish, 5 units down, using the
        // fish's current size.
        bubble.setPosition(getWidth() / 2f, getHeight() - 5, Align.bottom);
        addActor(bubble);
    }

    public void Click() {
        clickTimes++;
        setBubbleColor();
    }

    public void setClickTimes(int times) {
        clickTimes = times;
        setBubbleColor();
    }

    private void setBubbleColor() {
        // Only exactly one click gives yellow. Zero, two or more clicks give white, so a second
        // click clears the highlight.
        if (clickTimes == 1) {
            bubble.getSpine().setColor(Color.YELLOW);
        } else {
            bubble.getSpine().setColor(Color.WHITE);
        }
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void getBite() {
        // Cancels running actions, stops the turning, unflips the skeleton and moves the origin to
        // the left edge. This matches the left alignment CatSpineGroup uses when placing and
        // rotating a fish.
        clearActions();
        flip = false;
        setFlipX(false);
        setSizeToSpine();
        setOrigin(Align.left);
        bubble.setVisible(false);
    }

    public void escape() {
        // Reverses getBite, except that the origin stays at the left edge.
        playAnim("idle",true);
        flip = true;
        setRotation(0);
        bubble.setVisible(true);
    }

    public void prompt() {
        // Runs five cycles of orange for 0.2s and then white for 0.2s, two seconds in all. It
        // always ends white, whatever the click tint was.
        bubble.addAction(Actions.repeat(5,
                        Actions.sequence(
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubble.getSpine().setColor(Color.ORANGE);
                                    }
                                }), Actions.delay(0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubble.getSpine().setColor(Color.WHITE);
                                    }
                                }), Actions.delay(0.2f)
                        )
                )
        );
    }
}
