package com.elrotro.mgarden.utils.platform;

/**
 * Told when the connect screen has connected the drawing pad.
 */
public interface IConnectedListener {
    void onConnected();
}
