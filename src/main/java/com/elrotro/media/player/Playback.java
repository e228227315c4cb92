/*
 * Contract for one player engine: start and stop, state and stream position, playing a Track,
 * seeking, and the current media id, with events reported through Callback.
 */
package com.elrotro.media.player;

import com.elrotro.media.Track;

public interface Playback {

    public void start();


    public void stop(boolean notifyListeners);


    public void setState(int state);


    public int getState();


    public boolean isConnected();


    public boolean isPlaying();


    public int getCurrentStreamPosition();


    public void setCurrentStreamPosition(int pos);


    public void updateLastKnownStreamPosition();


    public void play(Track item);


    public void pause();


    public void seekTo(int position);


    public void setCurrentMediaId(String mediaId);

    public String getCurrentMediaId();

    public int getDuration();

    void setCallback(Callback callback);

    /**
     * Listener for player events; MTPlayerManager also delivers service events to its listeners
     * through these same methods on the main thread.
     */
    public static interface Callback {

        void setCurrentMediaId(String mediaId);

        void onCompletion();

        void onPlaybackStatusChanged(String trackId, int state);

        void onError(String error);


        void updatePosition(int position, int duration);

        void playModeChanged(int playMode);
    }
}
