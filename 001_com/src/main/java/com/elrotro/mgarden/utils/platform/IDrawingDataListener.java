package com.elrotro.mgarden.utils.platform;

/** Receives the pen's points from the drawing pad: position, pressure and time of each sample. */
public interface IDrawingDataListener {
    void onDrawingDataChange(int x, int y, int pressure, long time);
}
