/*
 * Runs the visual hand-over from one BaseStage to the next. The public anim(from, to) chooses an
 * AnimType from the classes of both stages, and the private anim hides the old stage and sends the
 * call to one effect method. Every effect that runs to the end shows the new stage, asks the
 * screen to clear the last stage and routes Gdx input to the new stage. The exception is
 * spineAnim, where clearLast runs as soon as the out phase starts.
 */
package cn.mirato.stageAnim;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elrotro.access.MainStage;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.BaseSplash;
import com.elrotro.widget.ProgressStage;

public class StageAnim {

    /**
     * All effects start with stage order back set to true and the last stage hidden; fall is the
     * only one that turns the order flag off again.
     */
    private static final void anim(BaseStage last, BaseStage current, final AnimType animType) {

        BaseScreen.getScreen().setStageOrderBack(true);
        last.hide();

        switch (animType)
        {
            case left:
            case up:
            case right:
            case down:
                fly(last, current, animType);
                break;
            case fade:
                fade(last, current);
                break;
            case none:
                none(last, current);
                break;
            case fall:
                fall(last, current);
                break;
            case drop:
                drop(last, current);
                break;
            case spineAnim:
                spineAnim(last, current);
                break;
        }
    }

    /**
     * 根据场景进行不同的动画
     */
    public static final void anim(BaseStage from, BaseStage to) {

        AnimType animType = AnimType.none;

        // The checks run in order, so a MainStage source always drops, even when the target is a
        // VideoStage.
        if (from instanceof MainStage)
        {
            animType = AnimType.drop;
        }else
        if (to instanceof VideoStage)
        {
            animType = AnimType.spineAnim;
        }
        else if (to instanceof MainStage)
        {
            // Into MainStage: from VideoStage or ProgressStage it falls; from anything else it
            // plays spineAnim only while the finish window exists and is shown.
            if (from instanceof VideoStage)
            {
                animType = AnimType.fall;
            }
            else if (from instanceof ProgressStage)
            {
                animType = AnimType.fall;
            }else
            {
                BaseScreen baseScreen = BaseScreen.getScreen();

                if (baseScreen.getFinishWindow() != null && baseScreen.getFinishWindow().isShow())
                {
                    animType = AnimType.spineAnim;
                }
                else
                {
                    animType = AnimType.fall;
                }
            }
        }
        else if (to instanceof BaseSplash)
        {
            // Into a splash, a slide to the left is used only when coming from ProgressStage.
            if (from instanceof VideoStage)
            {
                animType = AnimType.spineAnim;
            }
            else if (from instanceof ProgressStage)
            {
                animType = AnimType.left;
            }
            else
            {
                animType = AnimType.spineAnim;
            }
        }
        else if (to instanceof ProgressStage)
        {
            animType = AnimType.none;
        }
        else
        {
            animType = AnimType.spineAnim;
        }

        anim(from, to, animType);
    }

    /**
     * Does nothing when MainStage has no instance, and current is not shown in that case either.
     */
    private static void drop(final BaseStage last, final BaseStage current) {

        if (MainStage.getInstance() != null)
        {
            MainStage.getInstance().getSounds().play("drop", false);

            last.addAction(Actions.sequence(
                    AccelerateAction.create(new Vector2(0, 0), new Vector2(0, Base.h2px(1)), 12, 0, 0.5f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // After the accelerate action ends, last's root is put back at the origin
                    // before handing over to current.
                    last.getRoot().setPosition(0, 0);
                    current.show();
                    BaseScreen.getScreen().clearLast();
                    Gdx.input.setInputProcessor(current);
                }
            })));
        }
    }

    private static void fall(final BaseStage last, final BaseStage current) {

        if (MainStage.getInstance() != null)
        {

            MainStage.getInstance().getSounds().play("fall", false);

            // Current moves in from its offset, so the order flag is set back to false here.
            BaseScreen.getScreen().setStageOrderBack(false);

            // Current's root starts offset by Base.h2px(1) on y, and the accelerate action then
            // moves it.
            current.getRoot().setY(Base.h2px(1));

            current.addAction(Actions.sequence(
                    AccelerateAction.create(new Vector2(0, 0), new Vector2(0, 0), 12, 3, 0.5f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    current.show();
                    BaseScreen.getScreen().clearLast();
                    Gdx.input.setInputProcessor(current);
                }
            })));
        }
    }

    /**
     * Hands over at once, with no movement.
     */
    private static void none(final BaseStage last, final BaseStage current) {

        current.show();
        BaseScreen.getScreen().clearLast();
        Gdx.input.setInputProcessor(current);
    }

    /**
     * Last leaves toward the given side while current enters from the opposite one, both over
     * 0.8s; for left with width 800, last moves from 0 to -800 and current from 800 to 0. lastFrom
     * and currentTo stay at zero.
     */
    private static void fly(final BaseStage last, final BaseStage current, AnimType animType) {
        Vector2 lastFrom = new Vector2();
        Vector2 lastTo = new Vector2();
        Vector2 currentFrom = new Vector2();
        Vector2 currentTo = new Vector2();

        switch (animType)
        {
            case right:
                lastTo.x = last.getWidth();
                currentFrom.x = - current.getWidth();
                break;
            case up:
                lastTo.y = last.getHeight();
                currentFrom.y = - current.getHeight();
                break;
            case left:
                lastTo.x = - last.getWidth();
                currentFrom.x = current.getWidth();
                break;
            case down:
                lastTo.y = - last.getHeight();
                currentFrom.y = current.getHeight();
                break;
        }

        last.getRoot().setX(lastFrom.x);
        last.getRoot().setY(lastFrom.y);

        last.addAction(Actions.sequence(
                Actions.moveTo(lastTo.x, lastTo.y, 0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        current.show();
                        // moveTo with no duration puts last back at the origin right away.
                        last.addAction(Actions.moveTo(0, 0));
                        BaseScreen.getScreen().clearLast();
                        Gdx.input.setInputProcessor(current);
                    }
                })));

        current.getRoot().setX(currentFrom.x);
        current.getRoot().setY(currentFrom.y);

        current.addAction(Actions.sequence(
                Actions.moveTo(currentTo.x, currentTo.y, 0.8f)));

    }

    /**
     * A 1x1 image scaled to screen size fades from clear to opaque over last in 0.5s, moves to
     * current and fades out there in 0.5s before removing itself.
     */
    private static final void fade(final BaseStage last, final BaseStage current) {

        final BaseImage shading = new BaseImage(1,1);
        shading.setScale(BaseGame.WIDTH, BaseGame.HEIGHT);
        shading.setColor(Color.CLEAR);
        last.addActor(shading);

        shading.addAction(Actions.sequence(
                Actions.alpha(1, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Adding the actor to current takes it out of last's root, so the shade
                        // keeps covering the screen during the hand-over.
                        current.addActor(shading);
                        current.show();
                        BaseScreen.getScreen().clearLast();
                        Gdx.input.setInputProcessor(current);
                    }
                }),
                Actions.alpha(0, 0.5f),
                Actions.removeActor()
        ));
        // Keeps an action running on current for the full second of the fade.
        current.addAction(Actions.delay(1));
    }

    private static final void spineAnim(final BaseStage last, final BaseStage current) {

        // Current holds a never-ending delay until the out phase finishes, and clearActions then
        // removes it.
        current.addAction(Actions.forever(Actions.delay(5)));

        final SpineAnim anim = SpineAnim.get();

        // The in phase plays on last and then the out phase plays on current; clearLast runs as
        // soon as out starts, before out's listener.
        anim.in(last, new Runnable() {
            @Override
            public void run() {
                anim.out(current, new Runnable() {
                    @Override
                    public void run() {
                        current.getRoot().clearActions();
                        current.show();
                        Gdx.input.setInputProcessor(current);
                    }
                });
                BaseScreen.getScreen().clearLast();
            }
        });
    }

    /**
     * fly handles the four directions; each other value has its own method.
     */
    public enum AnimType
    {
        left,right,up,drop,down,fade,none,fall,spineAnim,
    }
}
