// Stand-in for the SingSound speech scoring SDK (com.xs.SingEngine), a cloud scorer that cannot be had here.
// It records the microphone (16 kHz mono PCM, as fast as real time) from start() to stop() into the
// wav file under the path the caller set, and plays that file back. Each round ends when stop() is
// called: with the score a test gave through setStandInScore (as the cloud's result
// {"result":{"overall":score}}), otherwise with the SDK's "no network" error 16385, as the real
// engine does when it cannot reach its server.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.xs.impl.OnEndCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {
    private static Integer standInScore;
    private ResultListener listener;
    private OnEndCallback onEndCallback;
    private String wavPath;
    private volatile boolean recording;
    private AudioRecord recorder;
    private Thread capture;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private MediaPlayer player;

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
        return wavPath + "record.wav";
    }

    public void setServerTimeout(int seconds) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    /** The engine is made in the background; it reports ready on the app's main thread. */
    public void createEngine() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReady();
        });
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("userId", userId).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
    }

    public void start() {
        final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        recorder.startRecording();
        pcm.reset();
        recording = true;
        final long begin = System.currentTimeMillis();
        capture = new Thread(() -> {
            byte[] buffer = new byte[size];
            for (boolean more = true; more; ) {
                // once stop() is called, a last pass takes what real time gave before it
                more = recording;
                // no more than real time has given (2 bytes a sample)
                if (pcm.size() < (System.currentTimeMillis() - begin) * RATE * 2 / 1000) {
                    int n = recorder.read(buffer, 0, buffer.length);
                    if (n > 0) pcm.write(buffer, 0, n);
                } else if (more) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        capture.start();
        if (listener != null) listener.onBegin();
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        try {
            capture.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
        writeWav();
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

    /** Plays the file; the listener hears onPlayCompeleted when it ends (or cannot be played). */
    public void playback(String path) {
        if (player != null) player.release();
        player = new MediaPlayer();
        MediaPlayer.OnCompletionListener done = mp -> {
            mp.release();
            if (player == mp) player = null;
            if (listener != null) listener.onPlayCompeleted();
        };
        player.setOnCompletionListener(done);
        player.setOnErrorListener((mp, what, extra) -> {
            done.onCompletion(mp);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            done.onCompletion(player);
        }
    }

    public void delete() {
        listener = null;
        // a round still recording ends without a result
        stop();
        if (player != null) player.release();
        player = null;
    }

    private static final int RATE = 16000;

    /** The recorded samples as a 16-bit mono wav file at getWavPath(). */
    private void writeWav() {
        byte[] data = pcm.toByteArray();
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        head.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        head.put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(getWavPath())) {
            out.write(head.array());
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
