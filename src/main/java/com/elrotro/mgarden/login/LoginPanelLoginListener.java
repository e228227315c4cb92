package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.PhoneValidator;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.ui.Toaster;

/**
 * Submits phone-plus-code login: requires a valid phone and a code of at least 4 characters, then
 * hands off to leftPanel and swaps the popup.
 */
class LoginPanelLoginListener extends ClickListener {

    final LoginPanel this$0;

    LoginPanelLoginListener(LoginPanel loginpanel) {
        super();
        this.this$0 = loginpanel;
    }

    public boolean touchDown(InputEvent inputevent, float f, float f1, int i, int j) {
        inputevent.getListenerActor().getColor().r = 0.8F;
        return true;
    }

    public void touchUp(InputEvent inputevent, float f, float f1, int i, int j) {
        inputevent.getListenerActor().getColor().r = 1.0F;
        String s = this$0.phoneInput.textField.getText();
        String s1 = this$0.codeInput.phoneField.getText();
        // Neither value is trimmed, so surrounding spaces in the phone number make it fail
        // validation.
        if (s == null || s.length() == 0) {
            Toaster.show(this$0.getStage(), "\u624B\u673A\u53F7\u4E0D\u4E3A\u7A7A");
            return;
        }
        if (!PhoneValidator.isValidPhone(s)) {
            Toaster.show(this$0.getStage(), "\u624B\u673A\u53F7\u683C\u5F0F\u9519\u8BEF");
            return;
        }
        if (s1 == null || s1.length() == 0) {
            Toaster.show(this$0.getStage(), "\u9A8C\u8BC1\u7801\u4E0D\u4E3A\u7A7A");
            return;
        }
        if (s1.length() < 4) {
            Toaster.show(this$0.getStage(), "\u9A8C\u8BC1\u7801\u683C\u5F0F\u9519\u8BEF");
            // If the panel is not on a LoginStage, a valid input does nothing.
            return;
        } else if (this$0.getStage() != null && this$0.getStage() instanceof LoginStage) {
            ((LoginStage) this$0.getStage()).leftPanel.setPhoneAndCode(s, s1);
            ((LoginStage) this$0.getStage()).switchPopup(this$0, ((LoginStage) this$0.getStage()).leftPanel);
            return;
        }
    }
}
