package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Goes back to the phone login panel when released, darkening the red channel while it is pressed.
 */
class LoginPanelRefreshListener extends ClickListener {
    final LoginPanel this$0;

    LoginPanelRefreshListener(LoginPanel loginpanel) {
        super();
        this.this$0 = loginpanel;
    }

    public boolean touchDown(InputEvent inputevent, float f, float f1, int i, int j) {
        inputevent.getListenerActor().getColor().r = 0.8F;
        return true;
    }

    public void touchUp(InputEvent inputevent, float f, float f1, int i, int j) {
        inputevent.getListenerActor().getColor().r = 1.0F;
        this$0.goBack();
    }
}
