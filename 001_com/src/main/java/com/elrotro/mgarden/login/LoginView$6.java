package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

class LoginView$6
        extends ClickListener
{
    final LoginView this$0;

    LoginView$6(LoginView loginView)
    {
        this.this$0 = loginView;
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }

    /**
     * The red tint is restored on release. Outside a LoginStage the release does nothing further.
     */
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 1.0F;
        if ((this.this$0.getStage() != null) && ((this.this$0.getStage() instanceof LoginStage)))
        {
            // The view stops taking input so that a second tap cannot start another switch while
            // the popup changes.
            this.this$0.setTouchable(Touchable.disabled);
            Map<String, Object> track_data = new LinkedHashMap<>(1);
            track_data.put("login_or_register", "注册");
            // This register-choice event is tracked only when the switch to the register panel
            // really happens.
            Platform.get().getAppManager().track("loginOrRegister", track_data);
            ((LoginStage)this.this$0.getStage()).switchPopup(this.this$0, ((LoginStage)this.this$0.getStage()).registerPanel);
        }
    }
}
