/*
 * Press-and-release handler for a login panel's submit control. It tints the control while held,
 * then checks the panel's phone and code fields in order. If all checks pass on a LoginStage, it
 * hands both values to the stage's left panel and switches to it.
 */
package com.elrotro.mgarden.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.PhoneValidator;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.ui.Toaster;

class LoginPanelLoginListener extends ClickListener {

    final LoginPanel panel;

    LoginPanelLoginListener(LoginPanel loginPanel) {
        super();
        this.panel = loginPanel;
    }

    /**
     * Returning true claims the touch so touchUp is delivered; red drops to 0.8 as pressed
     * feedback and is reset to 1 on release.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().getColor().r = 0.8F;
        return true;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().getColor().r = 1.0F;
        String phone = panel.phoneInput.textField.getText();
        String code = panel.codeInput.phoneField.getText();
        // Checks run in a fixed order, and the first failure shows its toast and returns, so an
        // empty phone is reported even when the code is also empty.
        if (phone == null || phone.length() == 0) {
            Toaster.show(panel.getStage(), "\u624B\u673A\u53F7\u4E0D\u4E3A\u7A7A");
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            Toaster.show(panel.getStage(), "\u624B\u673A\u53F7\u683C\u5F0F\u9519\u8BEF");
            return;
        }
        if (code == null || code.length() == 0) {
            Toaster.show(panel.getStage(), "\u9A8C\u8BC1\u7801\u4E0D\u4E3A\u7A7A");
            return;
        }
        // Codes shorter than four characters are rejected, while a four-character code passes;
        // when the stage is not a LoginStage, valid input does nothing.
        if (code.length() < 4) {
            Toaster.show(panel.getStage(), "\u9A8C\u8BC1\u7801\u683C\u5F0F\u9519\u8BEF");
            return;
        } else if (panel.getStage() != null && panel.getStage() instanceof LoginStage) {
            ((LoginStage) panel.getStage()).leftPanel.setPhoneAndCode(phone, code);
            ((LoginStage) panel.getStage()).switchPopup(panel, ((LoginStage) panel.getStage()).leftPanel);
            return;
        }
    }
}
