package com.elrotro.mgarden.login;

class LoginPanelPhoneSync
        implements Runnable {
    final LoginPanel this$0;

    LoginPanelPhoneSync(LoginPanel loginpanel) {
        this.this$0 = loginpanel;
    }

    /**
     * Unlike the register panel, this copies the phone text without trimming it.
     */
    public void run() {
        this$0.codeInput.setPhone(this$0.phoneInput.textField.getText());
    }
}
