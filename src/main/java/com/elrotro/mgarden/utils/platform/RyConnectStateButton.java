package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.Resource;

/**
 * The drawing pad button of the writing stages: it shows whether a pad is connected
 * (common/wk/ic_connect_yes.png) or not (ic_connect_no.png), and a tap opens the pad's connect
 * dialog.
 */
public class RyConnectStateButton extends Image {
    private static final String YES = "common/wk/ic_connect_yes.png";
    private static final String NO = "common/wk/ic_connect_no.png";

    public RyConnectStateButton(String png) {
        super((Texture) Resource.getResource().get(png));
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                IRyDrawingManager manager = BaseGame.EVENT.getRyDrawingManager(Gdx.app);
                if (manager != null) {
                    manager.showConnectDialog(Gdx.app);
                }
            }
        });
    }

    /** Shows the current connection state of the pad; state 0 means none is connected. */
    public void checkState() {
        IRyDrawingManager manager = BaseGame.EVENT.getRyDrawingManager(Gdx.app);
        boolean connected = manager != null && manager.getRyConnectionState() != 0;
        Texture texture = Resource.getResource().get(connected ? YES : NO);
        setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
    }
}
