package com.elrotro.mgarden.utils.platform;

/**
 * The lesson process's client of the drawing-pad service.
 */
public interface IRyClientManager {
}
