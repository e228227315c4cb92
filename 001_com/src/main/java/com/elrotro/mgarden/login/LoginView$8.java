package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This listener opens the phone panel like LoginView$5, but it tracks the login choice before the
 * stage check.
 */
class LoginView$8
        extends ClickListener
{
    final LoginView this$0;
    
    LoginView$8(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }
    
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 1.0F;
        Map<String, Object> track_data = new LinkedHashMap<>(1);
        track_data.put("login_or_register", "登录");
        // The event is tracked even when the view is no longer on a LoginStage and no switch
        // follows.
        Platform.get().getAppManager().track("loginOrRegister", track_data);
        if ((this.this$0.getStage() != null) && ((this.this$0.getStage() instanceof LoginStage)))
        {
            this.this$0.setTouchable(Touchable.disabled);
            ((LoginStage)this.this$0.getStage()).switchPopup(this.this$0, ((LoginStage)this.this$0.getStage()).phonePanel);
        }
    }
}
