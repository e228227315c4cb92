package com.elrotro.mgarden.utils.platform;

/**
 * Told about the drawing pad's business events (battery and device information answers).
 */
public interface IDrawingBusinessListener {
}
