package com.elrotro.mgarden.utils.platform;

/** Told how the connection to the drawing pad goes (state changes and the ways it can fail). */
public interface IDrawingServiceConnectionListener {
    void onNoDeviceFoundByMacError(String mac);

    void onDrawingServiceNotFoundError();

    void onConnectDeviceByNameTimeout(String name);

    void onDrawingServiceStateChange(int oldState, int newState);

    void onDrawingServiceConnectError(int errorCode);
}
