package com.elrotro.androidGdx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import cn.mirato.utils.BaseSpeech;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elrotro.net.record.ResultBean;

import java.util.ArrayList;

/**
 * The default speech engine of the lessons: Android's own recognizer listens once (Chinese), and
 * the score is the share of the expected word's characters found in the best recognised text
 * (0..100). The result goes to the stage's OnResult on the render thread; a score of at least ten
 * times the pass line passes. Without the microphone permission the permission prompt is shown, and
 * without a recognizer on the device the round ends with score 0.
 */
public class AndroidSpeech extends BaseSpeech {
    private final AndroidApplication app;
    private SpeechRecognizer recognizer;
    private String words = "";

    public AndroidSpeech(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public void setWords(String words) {
        this.words = words == null ? "" : words;
    }

    @Override
    public void start() {
        if (getOnResult() == null) {
            return;
        }
        if (app.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            getOnResult().showPermissionPrompt();
            finish(0);
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!SpeechRecognizer.isRecognitionAvailable(app)) {
                    finish(0);
                    return;
                }
                if (recognizer == null) {
                    recognizer = SpeechRecognizer.createSpeechRecognizer(app);
                }
                recognizer.setRecognitionListener(new Listener());
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                recognizer.startListening(intent);
            }
        });
    }

    /** The share (0..100) of the expected characters that occur in the heard text. */
    static int score(String expected, String heard) {
        if (expected == null || expected.length() == 0 || heard == null) {
            return 0;
        }
        int found = 0;
        for (int i = 0; i < expected.length(); i++) {
            if (heard.indexOf(expected.charAt(i)) >= 0) {
                found++;
            }
        }
        return found * 100 / expected.length();
    }

    private void finish(final int score) {
        final OnResult onResult = getOnResult();
        if (onResult == null) {
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ResultBean bean = new ResultBean();
                bean.setScore(score);
                onResult.setResultBean(bean);
                onResult.result(score >= onResult.getPassLine() * 10, score);
            }
        });
    }

    @Override
    public void dispose() {
        final SpeechRecognizer r = recognizer;
        recognizer = null;
        if (r != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    r.destroy();
                }
            });
        }
        super.dispose();
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (getOnResult() != null) {
                getOnResult().onVolumeChanged((int) Math.max(0, rmsdB));
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            if (getOnResult() != null && !getOnResult().onError()) {
                finish(0);
            }
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            int best = 0;
            if (heard != null) {
                for (String text : heard) {
                    best = Math.max(best, score(words, text));
                }
            }
            finish(best);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
