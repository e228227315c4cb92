package com.elrotro.mgarden.login;

class LoginView$10$1$2
        implements Runnable
{
    final LoginView$10$1 this$2;
    
    LoginView$10$1$2(LoginView$10$1 outer)
    {
        this.this$2 = outer;
    }
    
    /**
     * Runs once the transition has finished, then disposes the login stage and clears the pending
     * dialog.
     */
    public void run()
    {
        this.this$2.this$1.this$0.getStage().dispose();
        this.this$2.this$1.this$0.pendingDialog = null;
    }
}
