package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LoginView$2
        extends ClickListener
{
    final LoginView this$0;
    
    LoginView$2(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    /**
     * The red channel is dimmed while the button is held. Returning true claims the touch so that
     * touchUp is delivered.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }
    
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        // The panel closes on any release, even one outside the button, because touchUp does not
        // check the position.
        event.getListenerActor().getColor().r = 1.0F;
        this.this$0.closePanel();
    }
}
