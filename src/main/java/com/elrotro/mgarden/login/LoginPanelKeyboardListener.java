/*
 * Click listener for a login panel that hides the on-screen keyboard through the platform app
 * manager each time its actor is clicked.
 */
package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;

class LoginPanelKeyboardListener extends ClickListener {
    final LoginPanel panel;

    LoginPanelKeyboardListener(LoginPanel loginPanel) {
        super();
        this.panel = loginPanel;
    }

    public void clicked(InputEvent event, float x, float y) {
        Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
    }
}
