package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.LinkedHashMap;
import java.util.Map;

class LoginView$7
        extends ClickListener
{
    final LoginView this$0;
    
    LoginView$7(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }
    
    /**
     * The release always closes the panel and tracks a login choice, even when the WeChat request
     * fails.
     */
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        event.getListenerActor().getColor().r = 1.0F;

        // A false result means the WeChat request could not be sent. The user then sees a toast,
        // and no module click is tracked.
        if (Platform.get().getAppManager().sendWXOAuthRequest(Gdx.app)) {
            Map<String,Object> data=new LinkedHashMap<>();
            data.put("page_name","登录页");
            data.put("module_type","登录");
            data.put("module_index","button4");
            data.put("module_name","微信登录");
            Platform.get().getAppManager().track("moduleClick",data);
        } else {
            Toaster.show(this.this$0.getStage(), "开发中...");
        }
        this.this$0.closePanel();
        Map<String, Object> track_data = new LinkedHashMap<>(1);
        track_data.put("login_or_register", "登录");
        Platform.get().getAppManager().track("loginOrRegister", track_data);
    }
}
