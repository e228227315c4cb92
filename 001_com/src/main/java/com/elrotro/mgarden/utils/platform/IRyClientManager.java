package com.elrotro.mgarden.utils.platform;

/**
 * A client of the drawing pad service running in another process.
 */
public interface IRyClientManager {
}
