package com.elrotro.mgarden.utils.platform;

/**
 * Events the drawing pad pushes: its two buttons, low power, flash formatted.
 */
public interface IPushEventListener {
    void onButtonAClick();

    void onButtonBClick();

    void onLowPowerEvent(int power);

    void onFormatFlashDone();
}
