// Stand-in for the SingSound speech scoring SDK (com.xs.BaseSingEngine), which cannot be had here: its callbacks.
package com.xs;

import org.json.JSONObject;

public class BaseSingEngine {
    public interface ResultListener {
        void onReady();

        void onBegin();

        void onRecordStop();

        void onResult(JSONObject data);

        void onEnd(int errorId, String error);

        void onUpdateVolume(int value);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordingBuffer(byte[] buffer, int size);

        void onRecordLengthOut();

        void onPlayCompeleted();
    }

    public interface AudioErrorCallback {
        void onAudioError(int errorId);
    }
}
