package com.elrotro.mgarden.utils.platform;

/**
 * Connection events of the drawing pad.
 */
public interface IDrawingServiceConnectionListener {
    void onNoDeviceFoundByMacError(String mac);

    void onDrawingServiceNotFoundError();

    void onConnectDeviceByNameTimeout(String name);

    void onDrawingServiceStateChange(int oldState, int newState);

    void onDrawingServiceConnectError(int errorCode);
}
