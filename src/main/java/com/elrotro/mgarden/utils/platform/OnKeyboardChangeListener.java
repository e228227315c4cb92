package com.elrotro.mgarden.utils.platform;

/** Told when the soft keyboard opens or closes, with its height in screen pixels. */
public interface OnKeyboardChangeListener {
    void onKeyBoardChanged(boolean isShow, float keyboardHeight);
}
