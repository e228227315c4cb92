package com.elrotro.mgarden.utils.platform;

/**
 * Told about the drawing pad's pushed key events.
 */
public interface IPushEventListener {
}
