package com.elrotro.mgarden.login;

import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.utils.platform.AppManager;

import java.util.HashMap;

class LoginView$10
        implements AppManager.OAuthLoginSucceedCallback
{
    final LoginView this$0;
    
    LoginView$10(LoginView loginView)
    {
        this.this$0 = loginView;
    }
    
    /**
     * The callback may come from a platform thread, so the work is posted to the libGDX render
     * thread before any stage or UI is touched.
     */
    public void onLoginSucceed(HashMap<String, String> params, String loginJson)
    {
        Gdx.app.postRunnable(new LoginView$10$1(this, loginJson));
    }
}
