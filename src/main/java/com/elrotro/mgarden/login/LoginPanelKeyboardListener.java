package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;

/**
 * Closes the soft keyboard when the panel it is attached to is tapped.
 */
class LoginPanelKeyboardListener extends ClickListener {
    final LoginPanel this$0;

    LoginPanelKeyboardListener(LoginPanel loginpanel) {
        super();
        this.this$0 = loginpanel;
    }

    public void clicked(InputEvent inputevent, float f, float f1) {
        Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
    }
}
