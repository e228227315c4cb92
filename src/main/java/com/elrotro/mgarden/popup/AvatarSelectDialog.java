package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.net.URI;

public class AvatarSelectDialog extends Dialog {
    private final TextureAtlas atlas;

    public AvatarSelectDialog(String title, Window.WindowStyle windowStyle) {
        super(title, windowStyle);
        // The atlas is kept in a field because setStage looks up the avatar regions in it on every
        // attach.
        atlas = Assets.getInstance().loadAtlas("main/imgs/select_head.atlas");
        setBackground(new TextureRegionDrawable(atlas.findRegion("bg_select_head")));
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            final TouchDimButton head2 = new TouchDimButton(atlas.findRegion("touxiang01"));
            head2.setUserObject("select_head02");
            // Top row: three buttons whose tops sit 132 below the dialog's top edge, starting at x
            // 118 and spaced 85 apart.
            head2.setPosition(118, getHeight() - 132 - head2.getHeight());

            TouchDimButton head1 = new TouchDimButton(atlas.findRegion("touxiang05"));
            head1.setUserObject("select_head01");
            head1.setPosition(head2.getX() + head2.getWidth() + 85, getHeight() - 132 - head1.getHeight());

            Image head3 = new TouchDimButton(atlas.findRegion("touxiang03"));
            head3.setUserObject("select_head03");
            head3.setPosition(head1.getX() + head1.getWidth() + 85, getHeight() - 132 - head3.getHeight());

            Image head5 = new TouchDimButton(atlas.findRegion("touxiang02"));
            head5.setUserObject("select_head05");
            // Second row: two buttons starting at x 220, with their tops 47 below the bottom of
            // the first row.
            head5.setPosition(220, head2.getY() - 47 - head5.getHeight());

            Image head6 = new TouchDimButton(atlas.findRegion("touxiang04"));
            head6.setUserObject("select_head06");
            head6.setPosition(head5.getX() + head5.getWidth() + 85, head2.getY() - 47 - head5.getHeight());

            addActor(head2);
            addActor(head1);
            addActor(head3);
            addActor(head5);
            addActor(head6);

            // Every child gets this listener, so the loop must run after the avatars are added; a
            // child without a user object only hides the dialog.
            for (final Actor actor : getChildren()) {
                actor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // hide starts a close animation rather than detaching at once, so getStage
                        // below is still set when the URI is opened.
                        AvatarSelectDialog.this.hide();
                        if (actor.getUserObject() != null) {
                            Preferences preferences = PreferenceStore.getUserPreferences();
                            preferences.putString("avatar", "assets://" + actor.getUserObject());
                            preferences.flush();
                            if (getStage() instanceof BaseStage2)
                                ((BaseStage2) getStage()).openUri(URI.create("assets://" + actor.getUserObject()));
                        }
                    }
                });
            }
            // Clicks outside the dialog bounds close it
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // x and y are local to the dialog, so anything outside 0..width by 0..height
                    // lies beyond its edge.
                    if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                        AvatarSelectDialog.this.hide();
                    }
                }
            });
        } else {
            // Detached: clear drops the avatar buttons and listeners, so the next attach builds
            // them once instead of stacking copies.
            this.clear();
        }
    }
}
