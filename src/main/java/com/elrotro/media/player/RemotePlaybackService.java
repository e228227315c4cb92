/*
 * Runs audio playback in a bound Android service. Clients call through the AIDL binder to load a
 * track queue, play, pause, seek and step through it, and the service drives a Playback engine
 * created in onCreate. The engine reports back through the Playback.Callback methods, which fan
 * each event out to every registered AIDLCallback, refresh the ongoing notification and start or
 * stop a once-per-second progress broadcast on the main-thread Handler. Notification buttons send
 * start intents carrying EXTRA_CMD_NAME, which onStartCommand routes back into the same binder
 * methods. Each track's download path is kept in step with StoryContentProviderMapper, both when a
 * queue is loaded and whenever the mapper notifies.
 */
package com.elrotro.media.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.media.AIDLCallback;
import com.elrotro.media.AIDLPlayback;
import com.elrotro.media.R;
import com.elrotro.media.Track;
import com.elrotro.media.ui.LockScreenActivity;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class RemotePlaybackService extends Service implements Playback.Callback, Observer {
    /**
     * Intent extra key whose string value selects the command handled in onStartCommand;
     * EXTRA_PLAY_MODEL_VALUE carries the int mode that goes with CMD_PLAY_MODE.
     */
    final static String EXTRA_CMD_NAME = "EXTRA_CMD_NAME";
    final static String EXTRA_PLAY_MODEL_VALUE = "EXTRA_PLAY_MODEL_VALUE";
    /**
     * Command values are compared case-insensitively in onStartCommand; the notification buttons
     * send CMD_PAUSE, CMD_PLAY, CMD_NEXT and CMD_PRE.
     */
    final static String CMD_PLAY = "play";
    final static String CMD_PLAY_MODE = "playMode";
    final static String CMD_PAUSE = "pause";
    final static String CMD_NEXT = "next";
    final static String CMD_PRE = "pre";
    //单曲循环
    public static final int PLAY_MODE_SINGLE_CYCLE = 1;
    //列表循环
    public static final int PLAY_MODE_LIST_CYCLE = 2;
    //列表随机
    public static final int PLAY_MODE_LIST_RANDOM = 4;
    /**
     * Every broadcast to these clients brackets its getBroadcastItem calls between beginBroadcast
     * and finishBroadcast, and the two calls must always be paired.
     */
    private final RemoteCallbackList<AIDLCallback> callbackList = new RemoteCallbackList<>();
    private Playback playback;
    /**
     * Current queue; playList and init replace it with the caller's list rather than filling it,
     * and each track in it carries a download path looked up in downloadStoryM.
     */
    private List<Track> trackList = new ArrayList<>();
    /**
     * Maps a track's class id to its saved download path, as returned by
     * StoryContentProviderMapper or delivered to update.
     */
    HashMap<String, String> downloadStoryM = new HashMap<>();
    /**
     * Position of the current track. Most readers reduce it modulo the queue size, but play()
     * clamps it to the last track instead, so the stored value can be larger than the queue.
     */
    int index;
    /**
     * Holds one of the PLAY_MODE constants; list cycle is the only mode in which playNext and
     * playPre step through the queue themselves.
     */
    int playMode=PLAY_MODE_LIST_CYCLE;
    /**
     * Static main-thread handler that carries the notification updates and both progress
     * runnables.
     */
    static Handler H = new Handler(Looper.getMainLooper());
    private NotificationManagerCompat mNotificationManager;
    private MediaSessionCompat mSession;
    private AudioManager mAudioManager;
    private ComponentName mMediaButtonReceiverComponent;
    private RemoteControlClient mRemoteControlClient;
    public final static String CHANNEL_ID = "playback_channel_01";

    /**
     * Returned from onBind to every client. Its methods are also called directly by
     * onStartCommand, onCompletion and the screen-off receiver.
     */
    private AIDLPlayback.Stub stub = new AIDLPlayback.Stub() {

        @Override
        public List<Track> getCurTrackList() {
            return trackList;
        }

        @Override
        public void play() throws RemoteException {
            // Does nothing with no engine or an empty queue. An index past the end, e.g. 5 after
            // the queue shrank to 3 tracks, plays the last track (index 2) and leaves index
            // unchanged.
            if (playback != null && trackList.size() != 0) {
                if (index < trackList.size()) {
                    playback.play(trackList.get(index));
                } else {
                    playback.play(trackList.get(trackList.size() - 1));
                }
            }
        }

        @Override
        public void playIndex(int index) throws RemoteException {
            if (playback != null && trackList.size() != 0) {
                // The track played is wrapped but the stored index is not: 7 on a 3-track queue
                // plays track 1 and stores 7, which getCurTrack wraps the same way.
                playback.play(trackList.get(index % trackList.size()));
                RemotePlaybackService.this.index = index;
            }
        }

        @Override
        public void stop() throws RemoteException {
            if (playback != null) {
                playback.stop(false);
            }
        }

        @Override
        public void pause() throws RemoteException {
            if (playback != null) {
                playback.pause();
            }
        }

        @Override
        public void seekTo(int position) throws RemoteException {
            if (playback != null) {
                playback.seekTo(position);
            }
            // Sends one progress update straight away, so clients see the new position without
            // waiting up to a second for the next tick of the running loop.
            H.postDelayed(updatePositionRunnable2, 0);

        }


        @Override
        public boolean isPlaying() throws RemoteException {
            if (playback != null) {
                return playback.isPlaying();
            }
            return false;
        }

        @Override
        public void registerCallback(AIDLCallback callback) throws RemoteException {
            // Null callbacks are ignored; RemoteCallbackList itself drops an entry when the client
            // process dies.
            if (callback != null) callbackList.register(callback);
        }

        @Override
        public void unregisterCallback(AIDLCallback callback) throws RemoteException {
            if (callback != null) callbackList.unregister(callback);
        }

        @Override
        public void playList(List<Track> trackList, int index) throws RemoteException {
            // Adopts the caller's list, then gives each track the download path for its class id,
            // or null when the mapping has no entry.
            RemotePlaybackService.this.trackList = trackList;
            downloadStoryM = StoryContentProviderMapper.getInstance(getApplicationContext()).getDownloadStoryM();
            if (RemotePlaybackService.this.trackList != null) {
                for (Track t : RemotePlaybackService.this.trackList) {
                    if (downloadStoryM.containsKey(t.getClass_id())) {
                        t.setDownloadSavePath(downloadStoryM.get(t.getClass_id()));
                    } else t.setDownloadSavePath(null);
                }
            }
            // A negative index becomes 0; the stored value stays unwrapped while the track played
            // is wrapped, e.g. 4 on a 3-track queue plays track 1.
            RemotePlaybackService.this.index = Math.max(0, index);
            playback.play(RemotePlaybackService.this.trackList.get(RemotePlaybackService.this.index % RemotePlaybackService.this.trackList.size()));

        }

        @Override
        public void init(List<Track> trackList, int index) throws RemoteException {
            // Any exception is swallowed, so a failure part-way keeps whatever was assigned before
            // it.
            try {
                // Loads only when the service has no queue yet and the caller supplies a non-empty
                // one; calling init while a queue exists leaves it and the current index
                // untouched.
                if ((RemotePlaybackService.this.trackList == null || RemotePlaybackService.this.trackList.size() == 0) && trackList != null && trackList.size() > 0) {

                    RemotePlaybackService.this.trackList = trackList;
                    downloadStoryM = StoryContentProviderMapper.getInstance(getApplicationContext()).getDownloadStoryM();
                    for (Track t : RemotePlaybackService.this.trackList) {

                        if (downloadStoryM.containsKey(t.getClass_id())) {
                            t.setDownloadSavePath(downloadStoryM.get(t.getClass_id()));
                        } else t.setDownloadSavePath(null);
                    }
                    RemotePlaybackService.this.index = Math.max(0, index);
                    // Does not start playback; it reports state 0 for the chosen track, which
                    // removes the notification, stops the progress loop and tells clients which
                    // media id is current.
                    onPlaybackStatusChanged(RemotePlaybackService.this.trackList.get(RemotePlaybackService.this.index % RemotePlaybackService.this.trackList.size()).getId(), 0);
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void playNext() throws RemoteException {
            // In list cycle mode steps forward and wraps, e.g. index 2 on 3 tracks plays track 0.
            // In the other modes onCompletion decides, so single cycle replays the current track,
            // random picks another, and clients also get an onCompletion callback.
            if(playMode==PLAY_MODE_LIST_CYCLE) {
                if (playback != null && trackList.size() != 0) {
                    int tmpIndex = index + 1;
                    if (tmpIndex >= trackList.size()) {
                        tmpIndex = 0;
                    }
                    playback.play(trackList.get(tmpIndex % trackList.size()));
                    RemotePlaybackService.this.index = tmpIndex;
                }
            }else {
                onCompletion();
            }
        }

        @Override
        public void playPre() throws RemoteException {
            // Steps backward and wraps from 0 to the last track, e.g. index 0 on 3 tracks plays
            // track 2; outside list cycle it behaves like playNext, through onCompletion.
            if(playMode==PLAY_MODE_LIST_CYCLE) {
                if (playback != null && trackList.size() != 0) {
                    int tmpIndex = index - 1;
                    if (tmpIndex < 0) tmpIndex = trackList.size() - 1;
                    playback.play(trackList.get(tmpIndex % trackList.size()));
                    RemotePlaybackService.this.index = tmpIndex;
                }
            }else{
                onCompletion();
            }
        }

        @Override
        public Track getCurTrack() throws RemoteException {
            // Returns null rather than failing when there is no queue; otherwise the stored index
            // is wrapped by the queue size.
            if (trackList == null || trackList.size() == 0) {
                return null;
            } else {
                return trackList.get(index % trackList.size());
            }
        }

        @Override
        public int getStatus() throws RemoteException {
            if (playback != null) {
                return playback.getState();
            }
            // Returns 0 when no engine exists.
            return 0;
        }

        @Override
        public int getPlayMode() {
            return playMode;
        }

        @Override
        public void setPlayMode(int  mode) {
            // Any int is stored; a value matching none of the three constants makes onCompletion
            // start nothing and only notify clients.
            playMode = mode;
            playModeChanged(playMode);
        }

        @Override
        public void removeTrackToPlayList(Track track) {
            // The index is left as it is, so afterwards it may refer to a different track or lie
            // past the end, where play() clamps and getCurTrack wraps.
            trackList.remove(track);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handles commands from notification PendingIntents; intents without a command, or with an
        // empty or unknown one, are ignored.
        if (intent != null && intent.hasExtra(EXTRA_CMD_NAME)) {
            final String action = intent.getStringExtra(EXTRA_CMD_NAME);
            if (!TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase(CMD_PLAY_MODE)) {
                    if (intent.hasExtra(EXTRA_PLAY_MODEL_VALUE)) {
                        // The current mode is the fallback, although hasExtra already guarantees a
                        // value; clients are then told the mode.
                        playMode = intent.getIntExtra(EXTRA_PLAY_MODEL_VALUE,playMode);
                        playModeChanged(playMode);
                    }
                } else if (action.equalsIgnoreCase(CMD_PLAY)) {
                    try {
                        stub.play();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (action.equalsIgnoreCase(CMD_PAUSE)) {
                    try {
                        stub.pause();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (action.equalsIgnoreCase(CMD_NEXT)) {
                    try {
                        stub.playNext();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (action.equalsIgnoreCase(CMD_PRE)) {
                    try {
                        stub.playPre();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same stub, so all clients share one queue, index and mode.
        return stub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, update() refreshes track download paths whenever the mapper notifies;
        // onDestroy removes the observer.
        StoryContentProviderMapper.getInstance(getApplicationContext()).addObserver(this);
        // The engine's events come back through this service's Playback.Callback methods.
        playback = new IjkPlayback(getApplicationContext());
        playback.setCallback(RemotePlaybackService.this);
        // Screen-off is only delivered to receivers registered at run time, so the receiver below
        // that opens LockScreenActivity is registered here (and unregistered in onDestroy).
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
        mNotificationManager = NotificationManagerCompat.from(this);
        createNotificationChannel();
    }

    /**
     * Opens LockScreenActivity when the screen turns off during playback; FLAG_ACTIVITY_NEW_TASK
     * is needed because the receiver's context is not an activity.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    if (stub.isPlaying()) {
                        Intent intent1 = new Intent(context,
                                LockScreenActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Progress loop: sends the position and duration to every client, then reposts itself about
     * once a second until onPlaybackStatusChanged removes it. Holding the service lock, as the
     * synchronized callbacks do, keeps its broadcast from overlapping theirs on the one
     * RemoteCallbackList.
     */
    private Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (RemotePlaybackService.this) {
                int N = callbackList.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        callbackList.getBroadcastItem(i).playProgress(playback.getCurrentStreamPosition(), playback.getDuration());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbackList.finishBroadcast();
            }
            // Reposting only after the broadcast finishes keeps roughly one second between ticks,
            // however long the clients take.
            H.postDelayed(this, 1000);
        }
    };
    /**
     * One-shot form of the loop body, with no lock and no repost; seekTo posts it for an immediate
     * update.
     */
    Runnable updatePositionRunnable2 = new Runnable() {
        @Override
        public void run() {
            int N = callbackList.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbackList.getBroadcastItem(i).playProgress(playback.getCurrentStreamPosition(), playback.getDuration());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbackList.finishBroadcast();
        }
    };

    @Override
    public void playModeChanged(int mode) {
        // Sends the playMode field rather than the argument; every caller here passes that same
        // field.
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbackList.getBroadcastItem(i).playModeChanged(playMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public synchronized void onCompletion() {
        if(playMode==PLAY_MODE_LIST_CYCLE) {
            try {
                stub.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if(playMode==PLAY_MODE_SINGLE_CYCLE){
            try {
                stub.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if(playMode==PLAY_MODE_LIST_RANDOM && trackList.size() > 0){
            try {
                // The do-while draws again only while it hits the current index and there is more
                // than one track; with exactly one track the current index is accepted, and an
                // empty list never reaches this branch.
                int random=-1;
                int c;
                // pick a track other than the current one when there is more than one
                do {
                    c=index;
                    random = new Random().nextInt(trackList.size());
                }while (c==random && trackList.size() > 1);
                // playIndex stores the chosen value as the new index.
                stub.playIndex(random);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Clients hear about completion after the next track has already been requested, in every
        // mode.
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbackList.getBroadcastItem(i).onCompletion();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public synchronized void onPlaybackStatusChanged(final String mediaID, final int state) {
        // The notification is rebuilt on the main thread from getCurTrack at run time, not from
        // mediaID.
        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showNotification(stub.getCurTrack(),state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        // Any pending progress loop is dropped first so that only one loop runs at a time; without
        // this, each state change to STATE_PLAYING would start an extra once-per-second broadcast.
        H.removeCallbacks(updatePositionRunnable);
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            H.postDelayed(updatePositionRunnable, 10);
        }
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbackList.getBroadcastItem(i).onPlaybackStatusChanged(mediaID, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public void updatePosition(int position, int duration) {

    }

    @Override
    public synchronized void onError(String error) {
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbackList.getBroadcastItem(i).onError(error);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public synchronized void setCurrentMediaId(String mediaId) {
        int N = callbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbackList.getBroadcastItem(i).setCurrentMediaId(mediaId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbackList.finishBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
        if (playback != null) {
            playback.stop(true);
        }
        StoryContentProviderMapper.getInstance(getApplicationContext()).deleteObserver(RemotePlaybackService.this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Accepts only HashMap payloads from the mapper; the cast assumes String keys and values.
        // Tracks are updated the same way as in playList.
        if (observable instanceof StoryContentProviderMapper && data != null && data instanceof HashMap) {
            downloadStoryM = (HashMap<String, String>) data;
            if (trackList != null) {
                for (Track t : trackList) {
                    if (downloadStoryM.containsKey(t.getClass_id())) {
                        t.setDownloadSavePath(downloadStoryM.get(t.getClass_id()));
                    } else t.setDownloadSavePath(null);
                }
            }
        }
    }


    private void createNotificationChannel() {
    }

    void showNotification(Track track,int state) {
        NotificationManagerCompat notificationHelper = mNotificationManager;
        // The notification is shown only while the state is STATE_PLAYING; any other state or no
        // current track removes notification 6537, so the else branch further down is never
        // reached from here.
        if (track == null || state != PlaybackStateCompat.STATE_PLAYING) {
            notificationHelper.cancel(6537);
            return;
        }
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this);
        final RemoteViews mRemoteViews=new RemoteViews(getPackageName(), R.layout.story_play_control);

        // Loads the cover at 100x100; the bitmap is put into the same RemoteViews when the
        // pipeline delivers it, and a failure leaves the layout's default icon.
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(track.getClass_cover())).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(100, 100)).build(), null).subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        mRemoteViews.setImageViewBitmap(R.id.storyIcon,bitmap);
                    }
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, CallerThreadExecutor.getInstance());

        mRemoteViews.setTextViewText(R.id.titleTextView,track.getName());

        // While playing, the control button shows a pause action.
        if(state==PlaybackStateCompat.STATE_PLAYING) {
            mRemoteViews.setImageViewResource(R.id.controlButton, R.drawable.ic_play_b);
            Intent intent = new Intent(getApplicationContext(), RemotePlaybackService.class);
            intent.putExtra(EXTRA_CMD_NAME, CMD_PAUSE);
            // Each PendingIntent here uses its own request code (272 to 277). Intents to this
            // service differ only in extras, which PendingIntent matching ignores, so a shared
            // code with FLAG_UPDATE_CURRENT would let one button's command overwrite another's.
            mRemoteViews.setOnClickPendingIntent(R.id.controlButton, PendingIntent.getService(getApplicationContext(), 272, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }else{
            mRemoteViews.setImageViewResource(R.id.controlButton, R.drawable.ic_pause_b);
            Intent intent = new Intent(getApplicationContext(), RemotePlaybackService.class);
            intent.putExtra(EXTRA_CMD_NAME, CMD_PLAY);
            mRemoteViews.setOnClickPendingIntent(R.id.controlButton, PendingIntent.getService(getApplicationContext(), 273, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Intent intent = new Intent(getApplicationContext(), RemotePlaybackService.class);
        intent.putExtra(EXTRA_CMD_NAME, CMD_NEXT);
        mRemoteViews.setOnClickPendingIntent(R.id.nextButton, PendingIntent.getService(getApplicationContext(), 274, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent2 = new Intent(getApplicationContext(), RemotePlaybackService.class);
        intent2.putExtra(EXTRA_CMD_NAME, CMD_PRE);
        mRemoteViews.setOnClickPendingIntent(R.id.previousButton, PendingIntent.getService(getApplicationContext(), 275, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
        // The small icon is looked up by resource name at run time.
        notifBuilder.setContent(mRemoteViews).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX).setOngoing(true).setSmallIcon(this.getResources().getIdentifier("ic_launcher_round", "mipmap", this.getPackageName()));
        Notification notification = notifBuilder.build();
        Intent intent4 = new Intent(getApplicationContext(), RemotePlaybackService.class);
        intent4.putExtra(EXTRA_CMD_NAME, CMD_PAUSE);
        // Dismissing the notification sends CMD_PAUSE to the service.
        notification.deleteIntent = PendingIntent.getService(getApplicationContext(), 276, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            PackageManager packageManager = this.getPackageManager();
            // Looks up this package's launcher activity so that tapping the notification opens the
            // app; if the lookup fails or finds nothing, the notification gets no content intent.
            Intent intent6 = new Intent("android.intent.action.MAIN");
            intent6.addCategory("android.intent.category.LAUNCHER");
            intent6.setPackage(this.getPackageName());
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent6, 131072);
            if (resolveInfoList != null && resolveInfoList.size() != 0) {
                // The first match is used; FLAG_ACTIVITY_RESET_TASK_IF_NEEDED brings an existing
                // task forward instead of stacking a new one.
                ResolveInfo resolveInfo = resolveInfoList.get(0);
                Intent intent8 = new Intent("android.intent.action.MAIN");
                intent8.addCategory("android.intent.category.LAUNCHER");
                intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                intent8.setComponent(componentName);
                notification.contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 277, intent8, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Uses the same id 6537 as the cancel at the top, so each later call replaces or removes
        // this one notification.
        notificationHelper.notify(6537, notification);
    }
}
