package com.elrotro.mgarden.scene.popup;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A popup laid over a stage; the back key dismisses the top-most one instead of leaving the page.
 */
public class BasePopup extends Group {

    public void dismiss() {
        remove();
    }
}
