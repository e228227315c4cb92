/*
 * Static entry point that passes drawing data events to the shared RYDrawingManager.
 */
package com.elrotro.canvasXZDemo;

public class RYDrawingInteractUtil {
    public static void receive(int sequence_number, int state, int id, long ver) {
        RYDrawingManager.getInstance().receive(sequence_number, state, id, ver);
    }
}
