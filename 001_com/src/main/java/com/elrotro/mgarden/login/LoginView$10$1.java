package com.elrotro.mgarden.login;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.ScreenTransition;

class LoginView$10$1
        implements Runnable
{
    final LoginView$10 this$1;
    final String val$loginJson;
    
    LoginView$10$1(LoginView$10 outer, String loginJson)
    {
        this.this$1 = outer;
        this.val$loginJson = loginJson;
    }
    
    /**
     * Runs on the render thread. If the view has already left its stage, the login result is
     * dropped and nothing is saved.
     */
    public void run()
    {
        if (this.this$1.this$0.getStage() == null) {
            return;
        }

        // A JSON string that cannot be parsed stops this runnable before UserInfo or the
        // preferences change.
        UserResult.LoginResult loginResult = JSONObject.parseObject(
                this.val$loginJson,
                UserResult.LoginResult.class
        );
        UserInfo.init(loginResult.getInfo());

        Preferences preferences = PreferenceStore.getSettingsPreferences();
        // This records that the last login used the OAuth path, and the flush writes it to storage
        // at once.
        preferences.putInteger("otherTypeLoginType", 3);
        preferences.flush();

        AdManager.executor.execute(new LoginView$10$1$1(this, loginResult));

        // On the first login the flavor is built from the package name, saved into the data store,
        // and the transition goes there. Later logins reuse the existing dialog.
        if (GameLauncher.getInstance().dialog == null) {
            // Created lazily from the app's package name
            GameLauncher.getInstance().dialog = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
            GameLauncher.getInstance().dataStore.setFlavor(GameLauncher.getInstance().dialog);
            ScreenTransition.transition(
                    (BaseStage2) this.this$1.this$0.getStage(),
                    GameLauncher.getInstance().dataStore,
                    new LoginView$10$1$2(this)
            );
        } else {
            ScreenTransition.transition(
                    (BaseStage2) this.this$1.this$0.getStage(),
                    GameLauncher.getInstance().dialog,
                    new LoginView$10$1$3(this)
            );
        }
    }
}
