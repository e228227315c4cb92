package com.elrotro.mgarden.utils.platform;

/**
 * Receives the pen's points: device coordinates, pressure (0 when the pen is lifted) and the
 * device's time stamp.
 */
public interface IDrawingDataListener {
    void onDrawingDataChange(int x, int y, int pressure, long time);
}
