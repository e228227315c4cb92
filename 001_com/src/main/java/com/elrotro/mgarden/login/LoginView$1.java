package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;

class LoginView$1
        extends ClickListener
{
    final LoginView this$0;
    
    LoginView$1(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    /**
     * Tapping the view's background hides the soft keyboard, so a text field losing focus does not
     * leave the keyboard covering the panel.
     */
    public void clicked(InputEvent event, float x, float y)
    {
        Platform.get().getAppManager().hideSoftInputFromWindow(Gdx.app);
    }
}
