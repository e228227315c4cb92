package com.elrotro.mgarden.utils;

import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.utils.ui.BaseStage2;

/**
 * The first screen after login for the app's package. Every flavour of the app (the full app and
 * the one-subject packages ".rz", ".en", ".ma", ...) opens the home hub, which picks its subjects by
 * itself; each call builds a new screen, since the one shown before is disposed when it is left.
 */
public class AppFlavorFactory {

    public static BaseStage2 getFlavor(String packageName) {
        return new HomeScreen();
    }
}
