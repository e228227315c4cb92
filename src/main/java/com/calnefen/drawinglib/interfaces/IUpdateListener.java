package com.calnefen.drawinglib.interfaces;

/**
 * Firmware-update progress listener of the pen library.
 */
public interface IUpdateListener {
}
