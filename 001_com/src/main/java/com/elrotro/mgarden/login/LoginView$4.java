package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LoginView$4
        extends ClickListener
{
    final LoginView this$0;
    
    LoginView$4(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    /**
     * Advances to the next step, the same action that LoginView$3 performs.
     */
    public void clicked(InputEvent event, float x, float y)
    {
        this.this$0.showNextStep();
    }
}
