// Stand-in for the SingSound speech scoring SDK (com.xs.SingEngine), a cloud scorer that cannot be had here.
// It records nothing. Each round ends when stop() is called: with the score a test gave through
// setStandInScore (as the cloud's result {"result":{"overall":score}}), otherwise with the SDK's
// "no network" error 16385, as the real engine does when it cannot reach its server.
package com.xs;

import android.content.Context;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.xs.impl.OnEndCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {
    private static Integer standInScore;
    private ResultListener listener;
    private OnEndCallback onEndCallback;
    private String wavPath;
    private boolean recording;

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    /** The score the next rounds report; null makes them end with the no-network error. */
    public static void setStandInScore(Integer score) {
        standInScore = score;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setOnEndCallback(OnEndCallback callback) {
        this.onEndCallback = callback;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
    }

    public void setAudioType(AudioTypeEnum type) {
    }

    public void setServerType(CoreProvideTypeEnum type) {
    }

    public void enableRealTimeMode() {
    }

    public void setOpenVad(boolean open, String path) {
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public String getWavPath() {
        return wavPath + "/record.wav";
    }

    public void setServerTimeout(int seconds) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    public void createEngine() {
        if (listener != null) listener.onReady();
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("userId", userId).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
    }

    public void start() {
        recording = true;
        if (listener != null) listener.onBegin();
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        if (listener == null) return;
        listener.onRecordStop();
        if (standInScore != null) {
            try {
                listener.onResult(new JSONObject().put("result", new JSONObject().put("overall", standInScore.intValue())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onEnd(0, "");
            if (onEndCallback != null) onEndCallback.onEnd(new ResultBody(0, ""));
        } else {
            listener.onEnd(16385, "network unreachable");
            if (onEndCallback != null) onEndCallback.onEnd(new ResultBody(16385, "network unreachable"));
        }
    }

    public void playback(String path) {
        if (listener != null) listener.onPlayCompeleted();
    }

    public void delete() {
        listener = null;
    }
}
