package com.elrotro.mgarden.login;

class LoginView$10$1$3
        implements Runnable
{
    final LoginView$10$1 this$2;
    
    LoginView$10$1$3(LoginView$10$1 outer)
    {
        this.this$2 = outer;
    }
    
    /**
     * Does the same cleanup as the data-store branch and runs after the transition to the existing
     * dialog.
     */
    public void run()
    {
        this.this$2.this$1.this$0.getStage().dispose();
        this.this$2.this$1.this$0.pendingDialog = null;
    }
}
