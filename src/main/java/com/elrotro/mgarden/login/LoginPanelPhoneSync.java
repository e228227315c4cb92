/*
 * Runnable that copies the panel's current phone text into its code input through setPhone.
 */
package com.elrotro.mgarden.login;

class LoginPanelPhoneSync
        implements Runnable {
    final LoginPanel panel;

    LoginPanelPhoneSync(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    public void run() {
        panel.codeInput.setPhone(panel.phoneInput.textField.getText());
    }
}
