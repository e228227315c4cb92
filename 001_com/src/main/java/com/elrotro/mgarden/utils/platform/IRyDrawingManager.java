package com.elrotro.mgarden.utils.platform;

import com.badlogic.gdx.Application;

/** The drawing pad as the game sees it: its connection state, its pen data and the connect dialogs. */
public interface IRyDrawingManager {
    /** 2 when a pad is connected. */
    int getRyConnectionState();

    void setDrawingDataListener(IDrawingDataListener listener);

    void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener listener);

    void showConnectDialog(Application application);

    void showParentConnectDialog(Application application);
}
