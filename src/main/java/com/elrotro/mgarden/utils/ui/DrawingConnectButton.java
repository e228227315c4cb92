/*
 * An icon button that opens the drawing-pad connection dialog when clicked and switches its
 * texture between a connected and a not-connected picture as the drawing manager reports changes.
 * The constructor registers this object as the manager's connection listener and adds a click
 * handler that opens either the parent or the regular dialog, then sends a module-click tracking
 * event. Every listener callback, and each attach to a stage, ends in updateConnectIcon.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

public class DrawingConnectButton extends DisposableImage implements IDrawingServiceConnectionListener {
    private boolean parentMode = false;// 为 true 时显示家长端连接对话框

    /**
     * @param picPath 按钮图标
     */
    public DrawingConnectButton(String picPath) {
        super(picPath);

        // Registered before the click listener is added, so state and error callbacks can reach
        // this button from the moment it exists.
        Platform.get().getAppManager().getRyDrawingManager().setRyDrawingServiceConnectionListener(this);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (parentMode) Platform.get().getAppManager().getRyDrawingManager().showParentConnectDialog(com.badlogic.gdx.Gdx.app);
                else Platform.get().getAppManager().getRyDrawingManager().showConnectDialog(com.badlogic.gdx.Gdx.app);

                // LinkedHashMap keeps the tracking fields in the order they are put.
                Map<String, Object> eventMap = new LinkedHashMap<>();
                String pageName = "2级界面";
                eventMap.put("page_name", pageName);
                eventMap.put("module_type", "icon导航");
                eventMap.put("module_index", "icon9");
                eventMap.put("module_name", "写字板蓝牙连接");
                Platform.get().getAppManager().track("moduleClick", eventMap);
            }
        });
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // setStage is also called with null on removal, and the icon is refreshed only on attach.
        if (stage != null) {
            refreshWhenManagerReady();
        }
    }

    public void refreshWhenManagerReady() {
        // updateConnectIcon dereferences the manager without a check, so the refresh is skipped
        // while it is still null.
        if (null != Platform.get().getAppManager().getRyDrawingManager()) {
            updateConnectIcon();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void onNoDeviceFoundByMacError(String mac) {
        updateConnectIcon();
    }

    @Override
    public void onDrawingServiceNotFoundError() {
        updateConnectIcon();
    }

    @Override
    public void onConnectDeviceByNameTimeout(String name) {
        updateConnectIcon();
    }

    @Override
    public void onDrawingServiceStateChange(int oldState, int newState) {
        updateConnectIcon();
    }

    @Override
    public void onDrawingServiceConnectError(int errorCode) {
        updateConnectIcon();
    }

    private void updateConnectIcon() {
        // The texture swap is posted with Gdx.app.postRunnable, so it runs on the render thread
        // whatever thread calls this method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Only a connection state of 2 counts as connected; any other value shows the
                // not-connected icon.
                boolean ryState = (2 == Platform.get().getAppManager().getRyDrawingManager().getRyConnectionState());
                setTexturePath(ryState ? "classes/write/imgs/ic_connect_yes.png": "classes/write/imgs/ic_connect_no.png");
            }
        });
    }
}
