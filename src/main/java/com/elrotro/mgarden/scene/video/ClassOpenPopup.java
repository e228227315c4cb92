/*
 * Plays a class video and reports it to the platform when the player fires the callback registered
 * with setOnStart. play ignores repeated calls, records the open time and clears any earlier
 * WinDialog. When uid and classId are both non-empty, the callback shows a WinDialog, sends an
 * event with the elapsed whole minutes and reports completion with the player's step count.
 * restart resets the open time, and release may start log syncing off Android before it removes
 * the dialog.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.WinDialog;
import cn.mirato.algorithm.sync.LogSyncManager;

import java.util.HashMap;
import java.util.Map;

public class ClassOpenPopup extends VideoScreen {
    WinDialog tips;
    /**
     * Time of the last accepted play call; it starts at zero, so the first call always passes the
     * 400 ms check.
     */
    long lastClickTime = 0l;
    private String classId;
    private String uid;
    /**
     * Milliseconds when play or restart last ran; the callback measures the reported elapsed time
     * from it.
     */
    private long openTime;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ClassOpenPopup(String clsId, String uid) {
        this.classId = clsId;
        this.uid = uid;
    }

    @Override
    public void play(String url) {
        // ignore repeated calls within 400 ms
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 400) return;
        lastClickTime = System.currentTimeMillis();
        openTime = System.currentTimeMillis();
        super.play(url);
        // The callback is registered only when the superclass play has left a player.
        if (player != null) {
            if (tips != null && tips.getStage() != null) {
                tips.remove();
                tips.dispose();
            }
            tips = null;
            // Scene changes in this callback go through postRunnable so that they run on the
            // render thread.
            player.setOnStart(new Runnable() {
                @Override
                public void run() {
                    finished = true;
                    Gdx.app.postRunnable(
                            new Runnable() {
                                @Override
                                public void run() {
                                    controls.show();
                                }
                            }
                    );
                    // Both ids must be non-null and non-empty; otherwise the callback only shows
                    // the controls.
                    if (uid != null && uid.length() > 0 && classId != null && classId.length() > 0) {
                        Gdx.app.postRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked inside the posted task so that a second firing
                                        // does not add another WinDialog while one is on the
                                        // stage.
                                        if (tips == null || tips.getStage() == null) {
                                            tips = new WinDialog();
                                            addActor(tips);
                                        }
                                    }
                                }
                        );
                        try {
                            Map<String, String> value = new HashMap<String, String>();
                            // Whole minutes by integer division: 150000 ms elapsed is reported as
                            // "2".
                            value.put("time", "" + (System.currentTimeMillis() - openTime) / 60000L);
                            value.put("classId", classId);
                            value.put("uid", uid);
                            Platform.get().getAppManager().putUmAgent(Gdx.app, "open_clazz_event", value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A separate try block, so an exception from the event report does not
                        // skip the completion report.
                        try {
                            //视频播放完成
                            Platform.get().getAppManager().videoClsCompletion(uid, classId, openTime, player.getStepCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void restart() {
        openTime = System.currentTimeMillis();
        super.restart();
    }

    @Override
    public void release() {
        try {
            if (uid != null && uid.length() > 0 && classId != null && classId.length() > 0) {
                if (Gdx.app.getType() != Application.ApplicationType.Android) {
                    LogSyncManager.getInstance().startSync();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if (tips != null) {
            tips.remove();
            tips.dispose();
            tips = null;
        }
        super.release();
    }
}
