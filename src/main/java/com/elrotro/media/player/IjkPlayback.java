package com.elrotro.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.elrotro.media.Track;

/**
 * Player engine of RemotePlaybackService, on Android's MediaPlayer. States are the
 * PlaybackStateCompat values the service and its clients test: 0 none, 1 stopped, 2 paused,
 * 3 playing, 6 buffering, 7 error. Positions and durations are in milliseconds.
 */
public class IjkPlayback implements Playback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    static final int STATE_NONE = 0;
    static final int STATE_STOPPED = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_BUFFERING = 6;
    static final int STATE_ERROR = 7;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private Callback callback;
    private int state = STATE_NONE;
    private boolean prepared;
    private String currentMediaId;
    private int currentPosition;

    public IjkPlayback(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop(boolean notifyListeners) {
        updateLastKnownStreamPosition();
        releasePlayer();
        state = STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(currentMediaId, state);
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentStreamPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : currentPosition;
    }

    @Override
    public void setCurrentStreamPosition(int pos) {
        this.currentPosition = pos;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        if (mediaPlayer != null && prepared) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void play(Track item) {
        if (item == null) {
            return;
        }
        boolean mediaHasChanged = !item.getId().equals(currentMediaId);
        if (!mediaHasChanged && mediaPlayer != null && prepared) {
            // the same track resumes where it was paused
            mediaPlayer.start();
            state = STATE_PLAYING;
            notifyState();
            return;
        }
        currentMediaId = item.getId();
        if (mediaHasChanged) {
            currentPosition = 0;
        }
        if (callback != null) {
            callback.setCurrentMediaId(currentMediaId);
        }
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // a downloaded track plays from its file (Track.getUrl gives the file uri then)
            mediaPlayer.setDataSource(context, Uri.parse(item.getUrl()));
            state = STATE_BUFFERING;
            notifyState();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            state = STATE_ERROR;
            notifyState();
            if (callback != null) {
                callback.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        state = STATE_PAUSED;
        notifyState();
    }

    @Override
    public void seekTo(int position) {
        currentPosition = position;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        this.currentMediaId = mediaId;
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // a pause that came while buffering keeps the track paused
        if (state == STATE_PAUSED) {
            return;
        }
        if (currentPosition > 0) {
            mp.seekTo(currentPosition);
        }
        mp.start();
        state = STATE_PLAYING;
        notifyState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        currentPosition = 0;
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        state = STATE_ERROR;
        notifyState();
        if (callback != null) {
            callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        return true;
    }

    private void notifyState() {
        if (callback != null) {
            callback.onPlaybackStatusChanged(currentMediaId, state);
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
