package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.net.URI;

import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;

public class AvatarWidget extends Group {
    Image avatarImage;
    TextureAtlas atlas;
    /**
     * When true (the default), setStage repositions the widget on every attach.
     */
    boolean autoPosition = true;

    public AvatarWidget() {
        // Assets must already hold the loaded login atlas when this runs.
        atlas = (TextureAtlas) Assets.getInstance().get("login/img/login.atlas");
        avatarImage = new Image(atlas.findRegion("avatar_choice05"));
        // The group's size is taken once from the initial region; setAvatar does not change it.
        setSize(avatarImage.getWidth(), avatarImage.getHeight());
        // URI.create throws IllegalArgumentException if the stored string is not a valid URI.
        setAvatar(URI.create(PreferenceStore.getUserPreferences().getString("avatar", "assets://select_head01")));
        addActor(avatarImage);
    }

    /**
     * @param autoPosition 是否自动定位到左上角
     */
    public AvatarWidget(boolean autoPosition) {
        this();
        // Set after this(), which is fine because the constructor never attaches to a stage, so
        // the flag is in place before setStage can run.
        this.autoPosition = autoPosition;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Runs on each attach; a null stage (removal) is skipped.
        if (stage != null && autoPosition) {
            if (stage instanceof BaseStage2) {
                // Align.topLeft makes the given point the widget's top-left corner: 10 px right of
                // the inset and 10 px below the stage top.
                setPosition(((BaseStage2) stage).getLeftInset() + 10, stage.getHeight() - 10, Align.topLeft);
            } else {
                // Otherwise x is the widget's own width and the top edge sits 50 px below the
                // stage top.
                setPosition(getWidth(), stage.getHeight() - getHeight() - 50);
            }
        }
    }

    public void setAvatar(URI uri) {
        if (uri.getScheme().toLowerCase().equals("assets")) {
            if ("select_head01".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice05")));
            } else if ("select_head02".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice01")));
            } else if ("select_head03".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice03")));
            } else if ("select_head04".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice06")));
            } else if ("select_head05".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice02")));
            } else if ("select_head06".equals(uri.getAuthority())) {
                avatarImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("avatar_choice04")));
            }
        } else if (uri.getScheme().toLowerCase().equals("http") || uri.getScheme().toLowerCase().equals("https")) {
        } else if (uri.getScheme().toLowerCase().equals("file")) {
        }
    }

}
