/*
 * All of the dialog's lifecycle runs through setStage. On attach it sizes itself to the stage,
 * builds the backdrop and the centred panel with its close and confirm buttons if they don't exist
 * yet, and restarts the entry animation. On detach it disposes and drops them. dismiss plays the
 * reverse animation and ends with remove(), which leads back into the detach path. A click on the
 * backdrop, on close or on confirm dismisses the dialog, and confirm first runs confirmAction.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Full-screen modal dialog with a dimmed backdrop; it builds its actors when attached without
 * them, animates in on each attach and disposes itself on detach.
 */
public class PopupDialog extends Group implements Disposable {
    /**
     * Holds the only texture this class creates itself; dispose releases it.
     */
    private DisposableImage dimBackground;
    private Group dialogGroup;
    /**
     * May be null; confirm only runs it when set.
     */
    Runnable confirmAction;

    public PopupDialog() {
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null) {
            // Resized to the stage on every attach, so the backdrop and centring follow the
            // current stage size.
            setSize(stage.getWidth(), stage.getHeight());

            // Actors are built on the first attach after creation or removal, so adding the same
            // dialog to a stage again rebuilds the backdrop that removal disposed.
            if (dialogGroup == null) {
                // A 3x3 pixmap with 1 px nine-patch borders lets the centre pixel stretch over the
                // whole stage; the pixmap can be disposed once the Texture has been made from it.
                Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
                // Black at 60% opacity.
                pixmap.setColor(new Color(0, 0, 0, 0.6f));
                pixmap.fill();
                dimBackground = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
                pixmap.dispose();
                dimBackground.setSize(getWidth(), getHeight());
                addActor(dimBackground);

                dialogGroup = new Group();
                final DisposableImage dialog = new DisposableImage("main/imgs/bao_cun_tan_chuang.png");
                dialogGroup.addActor(dialog);
                final TouchDimButton closeBtn = new TouchDimButton("main/imgs/cuo_wu_ui.png");
                // The group is made larger than the panel by half the close button in each
                // direction, so the button overhangs the panel's top-right corner; for a 600x400
                // panel and an 80x80 button the group is 640x440 and the button sits at (560,
                // 360).
                dialogGroup.setSize(dialog.getWidth() + closeBtn.getWidth() / 2f,
                        dialog.getHeight() + closeBtn.getHeight() / 2f);
                dialogGroup.setPosition((getWidth() - dialogGroup.getWidth()) / 2f,
                        (getHeight() - dialogGroup.getHeight()) / 2f);

                closeBtn.setPosition(dialogGroup.getWidth() - closeBtn.getWidth(),
                        dialogGroup.getHeight() - closeBtn.getHeight());

                final DisposableImage text = new DisposableImage("main/imgs/ju_2.png");
                dialogGroup.addActor(text);
                // Subtracting half the close button width gives back the panel width, so the text
                // is centred over the panel and placed three text heights below its top edge.
                text.setPosition((dialogGroup.getWidth() - closeBtn.getWidth() / 2f - text.getWidth()) / 2f,
                        dialogGroup.getHeight() - closeBtn.getHeight() / 2f - text.getHeight() * 3);

                final TouchDimButton confirm = new TouchDimButton("main/imgs/que_ding_an_niu.png");
                // Centred across the panel the same way, half its own height above the bottom.
                confirm.setPosition((dialogGroup.getWidth() - closeBtn.getWidth() / 2f - confirm.getWidth()) / 2f,
                        confirm.getHeight() * 0.5f);
                dialogGroup.addActor(confirm);

                addActor(dialogGroup);
                // Added last so it draws above the panel and takes touches first where they
                // overlap.
                dialogGroup.addActor(closeBtn);

                // Touches on the panel hit the panel's actors, which sit above the backdrop, so
                // only clicks outside the panel reach this listener.
                dimBackground.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        dismiss();
                    }
                });
                closeBtn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        dismiss();
                    }
                });
                confirm.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (confirmAction != null) confirmAction.run();
                        dismiss();
                    }
                });
            }

            // Any running fades are cleared so the entry animation starts from the values set
            // below.
            dialogGroup.clearActions();
            dimBackground.clearActions();

            // The panel starts 100 px above centre and fully transparent, then over 0.5 s fades in
            // while sliding down 100 px, ending exactly centred.
            dialogGroup.setPosition(getWidth() * 0.5f, getHeight() * 0.5f + 100, Align.center);
            dialogGroup.getColor().a = 0;
            dialogGroup.addAction(parallel(Actions.alpha(1, 0.5f),
                    Actions.moveBy(0, -100, 0.5f, Interpolation.circleOut)));

            dimBackground.getColor().a = 0;
            dimBackground.addAction(fadeIn(0.5f));
            // Brings the dialog above any siblings that were added to the same parent earlier.
            toFront();

        } else {
            // Detaching from the stage disposes the backdrop texture, and the actors are dropped so
            // the next attach builds them again.
            dispose();
            clearChildren();
            dialogGroup = null;
        }
    }

    public void dismiss() {
        // Does nothing before the first attach or after a detach, when dialogGroup is null.
        if (dialogGroup != null) {
            dimBackground.addAction(fadeOut(0.5f));
            // The reverse of the entry: the panel fades out while rising 100 px, then remove()
            // detaches the dialog, which disposes it through setStage(null).
            dialogGroup.addAction(sequence(
                    parallel(Actions.alpha(0f, 0.5f),
                            Actions.moveBy(0, 100, 0.5f, Interpolation.circleIn)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                        }
                    })
            ));
        }
    }

    public void setConfirmAction(Runnable confirmAction){
        this.confirmAction = confirmAction;
    }
    @Override
    public void dispose() {
        // Only the backdrop is released here; it is null until the first attach.
        if (dimBackground != null) dimBackground.dispose();
    }
}
