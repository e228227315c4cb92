package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Goes back to the phone login panel when released, darkening the red channel while it is pressed.
 */
class LoginPanelRefreshListener extends ClickListener {
    final LoginPanel panel;

    LoginPanelRefreshListener(LoginPanel loginPanel) {
        super();
        this.panel = loginPanel;
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().getColor().r = 1.0F;
        panel.goBack();
    }
}
