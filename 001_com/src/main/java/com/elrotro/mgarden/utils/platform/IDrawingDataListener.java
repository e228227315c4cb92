package com.elrotro.mgarden.utils.platform;

/**
 * Receives the pen points of the Bluetooth drawing pad: pressure depth, x and y in pad units, and
 * whether the pen touches the pad (non-zero) or hovers.
 */
public interface IDrawingDataListener {
    void onDrawingDataChange(int depth, int x, int y, long isPressed);
}
