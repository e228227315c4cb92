/*
 * Relays drawing data events to one registered listener and calls a platform class, looked up by
 * name, through reflection. getInstance lazily creates the single manager. setListener stores the
 * listener and calls that class's static setDrawingDataListener. receive forwards each event to
 * whatever listener is stored, and getState asks the same class for a connection state.
 */
package com.elrotro.canvasXZDemo;

import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;

import java.lang.reflect.Method;

public class RYDrawingManager {
    private static RYDrawingManager instance = null;
    private IDrawingDataListener listener;

    private RYDrawingManager() {
    }

    public static RYDrawingManager getInstance() {
        if (instance == null) {
            instance = new RYDrawingManager();
        }
        return instance;
    }

    public void receive(int sequence_number, int state, int id, long ver) {
        Gdx.app.log("IOSMOE", "receive");
        IDrawingDataListener iDrawingDataListener = this.listener;
        // Events that arrive before setListener are dropped.
        if (iDrawingDataListener != null) {
            iDrawingDataListener.onDrawingDataChange(sequence_number, state, id, ver);
        }
    }

    public void setListener(IDrawingDataListener listener) {
        Gdx.app.log("IOSMOE", "setListener");
        this.listener = listener;
        // The class is resolved at run time, so this code builds without it; a failed lookup or
        // call is printed and the listener stays set.
        try {
            Class<?> classtype = Class.forName("com.elrotro.mgarden.utils.gameutil.gameInteractionManager");
            Method setDrawingDataListener = classtype.getMethod("setDrawingDataListener", new Class[0]);
            setDrawingDataListener.invoke(null, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the platform class's getRyConnectionState result, or 0 when the lookup or call
     * fails; the outer catch also swallows errors such as linkage failures.
     */
    public int getState() {
        int state = 0;
        try {
            try {
                Class<?> classtype = Class.forName("com.elrotro.mgarden.utils.gameutil.gameInteractionManager");
                Method method = classtype.getMethod("getRyConnectionState", new Class[0]);
                state = ((Integer) method.invoke(null, new Object[0])).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return state;
    }
}
