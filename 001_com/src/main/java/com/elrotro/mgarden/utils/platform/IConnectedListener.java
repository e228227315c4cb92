package com.elrotro.mgarden.utils.platform;

/**
 * Told when the connect dialog has finished connecting a drawing pad.
 */
public interface IConnectedListener {
}
