package com.elrotro.widget;

import cn.mirato.utils.BaseSound;

/**
 * The shared sounds of the title bar's effects (stars, board drop); the screen frees them when the
 * lesson closes.
 */
public class TitleEffect {
    private static BaseSound sounds;

    public static BaseSound getSounds() {
        if (sounds == null) {
            sounds = new BaseSound(1f);
        }
        return sounds;
    }

    public static void dispose() {
        if (sounds != null) {
            sounds.dispose();
            sounds = null;
        }
    }
}
