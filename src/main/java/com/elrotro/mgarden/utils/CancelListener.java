package com.elrotro.mgarden.utils;

/** Told when a Dialog is cancelled (back key or a touch outside). */
public interface CancelListener {
    void onCanceled(Dialog dialog);
}
