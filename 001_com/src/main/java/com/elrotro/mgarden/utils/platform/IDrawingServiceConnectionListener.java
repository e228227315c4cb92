package com.elrotro.mgarden.utils.platform;

/**
 * Told how the connection to the drawing pad service goes.
 */
public interface IDrawingServiceConnectionListener {
    void onNoDeviceFoundByMacError(String mac);

    void onDrawingServiceNotFoundError();

    void onConnectDeviceByNameTimeout(String name);

    void onDrawingServiceStateChange(int oldState, int newState);

    void onDrawingServiceConnectError(int error);
}
