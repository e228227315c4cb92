package com.elrotro.mgarden.login;

import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.Platform;

class LoginView$10$1$1
        implements Runnable
{
    final LoginView$10$1 this$2;
    final UserResult.LoginResult val$loginResult;
    
    LoginView$10$1$1(LoginView$10$1 outer, UserResult.LoginResult loginResult)
    {
        this.this$2 = outer;
        this.val$loginResult = loginResult;
    }
    
    /**
     * Runs on the AdManager executor rather than the render thread, so saving channel and class
     * values never stalls a frame.
     */
    public void run()
    {
        // The channel comes first and the class second, which is the reverse of the order in the
        // method name.
        Platform.get().getAppManager().saveClsAndCh(this.val$loginResult.getCh(), this.val$loginResult.getCls());
    }
}
