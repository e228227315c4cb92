/*
 * Client-side wrapper around a bound playback service. The constructor binds to
 * RemotePlaybackService. Once connected, it stores the AIDL proxy in playback, forwards any track
 * list queued by init, and registers aidlCallback. Each control or query method forwards to the
 * proxy only while it is non-null; on a RemoteException or while unbound it prints the trace and
 * returns a fixed default. Service events arrive on binder threads. The track id, status, position
 * and duration are cached, and every event is reposted to the main-thread Handler, where each
 * registered Playback.Callback is notified.
 */
package com.elrotro.media.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elrotro.media.AIDLCallback;
import com.elrotro.media.AIDLPlayback;
import com.elrotro.media.Track;

import java.util.HashSet;
import java.util.List;

public class MTPlayerManager {

    /**
     * Shared manager created lazily by getInstance; only the Context given on the first call is
     * used for binding.
     */
    static MTPlayerManager instance;
    /**
     * Main-looper handler through which every service event reaches listeners on the UI thread.
     */
    static Handler H = new Handler(Looper.getMainLooper());

    /**
     * Remote proxy; null before the connection is made and after a disconnect, which is what the
     * null check in each forwarding method tests.
     */
    AIDLPlayback playback;
    HashSet<Playback.Callback> callbacks = new HashSet<>();
    /**
     * Last progress reported by the service, written on binder threads and read elsewhere, and
     * replayed to listeners added later.
     */
    volatile int position;
    volatile int duration;
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playback = AIDLPlayback.Stub.asInterface(service);
            // Flushes a list queued by init before binding; if no non-empty list was queued, init
            // just stores the same values again.
            init(initList, index);
            try {
                playback.registerCallback(aidlCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                playback.unregisterCallback(aidlCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Until a new connection arrives, forwarding methods do nothing or return their
            // defaults.
            playback = null;
        }
    };

    private List initList;
    private int index;

    /**
     * Reads cTrackId and cPlayStatus when it runs rather than capturing them, so a delayed run
     * reports the latest values.
     */
    Runnable notifyStatusChangedRunnable = new Runnable() {
        @Override
        public void run() {
            for (final Playback.Callback callback : callbacks) {
                callback.onPlaybackStatusChanged(cTrackId, cPlayStatus);
            }
        }
    };

    private MTPlayerManager(Context context) {
        // BIND_AUTO_CREATE starts the service if needed; binding is asynchronous, so playback
        // stays null until onServiceConnected fires.
        context.bindService(new Intent(context, RemotePlaybackService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void addCallbacks(Playback.Callback callback) {
        callbacks.add(callback);
        // Pushes the last known position and duration at once, so a new listener need not wait for
        // the next tick; both are 0 before any progress arrives.
        callback.updatePosition(position, duration);
    }

    public void removeCallbacks(Playback.Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * The outer unsynchronized check skips locking once created; the inner check stops two threads
     * that both saw null from binding twice.
     */
    public static MTPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MTPlayerManager.class) {
                if (instance == null) {
                    instance = new MTPlayerManager(context);
                }
            }
        }
        return instance;
    }

    public void play() {
        if (playback != null) {
            try {
                playback.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (playback != null) {
            try {
                playback.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getStatus() {
        if (playback != null) {
            try {
                return playback.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Fallback when unbound or when the remote call fails.
        return 0;
    }

    public Track getCurTack() {
        if (playback != null) {
            try {
                return playback.getCurTrack();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String cTrackId = "";

    public String getTrackId() {
        return cTrackId;
    }

    public void playNext() {
        if (playback != null) {
            try {
                playback.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void seekTo(int position) {
        if (playback != null) {
            try {
                playback.seekTo(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void playPre() {
        if (playback != null) {
            try {
                playback.playPre();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        if (playback != null) {
            try {
                return playback.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void play(List<Track> trackList, int index) {
        if (playback != null) {
            try {
                playback.playList(trackList, index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound with at least one track: forwards straight to the service. Otherwise (unbound, or a
     * null or empty list) it remembers the arguments for onServiceConnected to replay; e.g.
     * init(list of 3, 1) before binding stores them, and the connection later sends init(list, 1).
     */
    public void init(List<Track> trackList, int index) {
        if (playback != null && trackList != null && trackList.size() > 0) {
            try {
                playback.init(trackList, index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            this.initList = trackList;
            this.index = index;
        }
    }

    public void playIndex(int index) {
        if (playback != null) {
            try {
                playback.playIndex(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Track> getCurTrackList() {
        if (playback != null) {
            try {
                return playback.getCurTrackList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getPlayMode() {
        if (playback != null) {
            try {
                return playback.getPlayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returned when unbound or when the call fails.
        return 2;
    }

    public void setPlayMode(int playMode) {
        if (playback != null) {
            try {
                playback.setPlayMode(playMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeTrackToPlayList(Track track) {
        if (playback != null) {
            try {
                playback.removeTrackToPlayList(track);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Methods here run on binder threads. All events are moved to the main thread before
     * callbacks are iterated.
     */
    AIDLCallback.Stub aidlCallback = new AIDLCallback.Stub() {
        @Override
        public void onCompletion() throws RemoteException {
            H.post(new Runnable() {
                @Override
                public void run() {
                    for (final Playback.Callback callback : callbacks) {
                        callback.onCompletion();
                    }
                }
            });
        }

        @Override
        public void onPlaybackStatusChanged(String cTrackId, int cPlayStatus) throws RemoteException {
            // Cached in the manager's fields so getTrackId and the shared runnable see them.
            MTPlayerManager.this.cTrackId = cTrackId;
            MTPlayerManager.this.cPlayStatus = cPlayStatus;
            // Dropping any pending run and rescheduling 10 ms later collapses a burst of status
            // changes into one notification with the last values; e.g. three changes 2 ms apart
            // yield one callback about 10 ms after the third.
            H.removeCallbacks(notifyStatusChangedRunnable);
            H.postDelayed(notifyStatusChangedRunnable, 10);
        }

        @Override
        public void onError(final String error) throws RemoteException {
            H.post(new Runnable() {
                @Override
                public void run() {
                    for (final Playback.Callback callback : callbacks) {
                        callback.onError(error);
                    }
                }
            });
        }

        @Override
        public void setCurrentMediaId(final String mediaId) throws RemoteException {
            // Updated at once so getTrackId reflects the new id before listeners are told.
            cTrackId = mediaId;
            H.post(new Runnable() {
                @Override
                public void run() {
                    for (final Playback.Callback callback : callbacks) {
                        callback.setCurrentMediaId(mediaId);
                    }
                }
            });
        }

        @Override
        public void playProgress(final int position, final int duration) throws RemoteException {
            // Stored before posting so addCallbacks can replay them; the runnable uses its own
            // captured copies, so each tick is delivered with its own values.
            MTPlayerManager.this.duration = duration;
            MTPlayerManager.this.position = position;
            // Zero delay queues like post with no debouncing, so every tick reaches listeners.
            H.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (final Playback.Callback callback : callbacks) {
                        callback.updatePosition(position, duration);
                    }
                }
            }, 0);

        }

        @Override
        public void playModeChanged(final int playMode) throws RemoteException {
            H.post(new Runnable() {
                @Override
                public void run() {
                    for (final Playback.Callback callback : callbacks) {
                        callback.playModeChanged(playMode);
                    }
                }
            });
        }
    };

    private int cPlayStatus;

    /**
     * Drops every listener at once, whereas removeCallbacks drops one.
     */
    public void clearCallback() {
        callbacks.clear();
    }
}
