/*
 * Shows the track that the player manager reports as current: its cover, title, description, seek
 * bar, elapsed time and total time. Button taps become calls on that manager or the download
 * manager, or play-mode commands sent to RemotePlaybackService. The fragment registers as a player
 * callback in onCreateView and as an observer of StoryContentProviderMapper in onViewCreated, and
 * removes both in onDestroyView. Player events and mapper rescans all end in
 * updatePlaybackInterface or in the download view. The play mode is stored in the "settings"
 * preferences under "playMode"; the view reads it when first built and toggles it on tap.
 */
package com.elrotro.media.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.media.R;
import com.elrotro.media.Track;
import com.elrotro.media.network.Download;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.player.RemotePlaybackService;
import com.elrotro.media.utils.StoryContentProviderMapper;
import com.elrotro.media.utils.TextUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click, seek bar, player and mapper listener, so every event arrives at one of
 * the methods below.
 */
public class StoryPlayFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Playback.Callback, Observer {

    View mContentView;
    TextView audioPlayPositionTextView;
    TextView audioDurationTextView;
    TextView titleTextView;
    TextView subtitleTextView;
    SeekBar audioSeekBar;
    ImageButton controlButton;
    ImageButton nextButton;
    ImageButton previousButton;
    ImageButton playModeButton;
    ImageButton downloadButton;
    ProgressBar mProgressBar;
    SimpleDraweeView storyIcon;
    DownloadView downloadView;
    // 是否在拖动 SeekBar 的 thumb
    boolean isTracking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its lookups are built only once per fragment instance, so listeners and the
        // startup play-mode command are not repeated on later calls, while the player callback
        // below is added on every call.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_story_play, container, false);
            titleTextView = (TextView) mContentView.findViewById(R.id.titleTextView);
            subtitleTextView = (TextView) mContentView.findViewById(R.id.subtitleTextView);
            controlButton = (ImageButton) mContentView.findViewById(R.id.controlButton);
            previousButton = (ImageButton) mContentView.findViewById(R.id.previousButton);
            nextButton = (ImageButton) mContentView.findViewById(R.id.nextButton);
            audioPlayPositionTextView = (TextView) mContentView.findViewById(R.id.audioPlayPositionTextView);
            audioDurationTextView = (TextView) mContentView.findViewById(R.id.audioDurationTextView);
            audioSeekBar = (SeekBar) mContentView.findViewById(R.id.audioSeekBar);
            downloadButton = (ImageButton) mContentView.findViewById(R.id.downloadButton);
            playModeButton = (ImageButton) mContentView.findViewById(R.id.playModeButton);
            audioSeekBar.setOnSeekBarChangeListener(this);
            mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progressBar);
            controlButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            playModeButton.setOnClickListener(this);
            mContentView.findViewById(R.id.downloadLayout).setOnClickListener(this);
            TextView downloadTextView = (TextView) mContentView.findViewById(R.id.downloadTextView);
            downloadView = new DownloadView(downloadButton, downloadTextView);

            SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            Intent broadCastIntent = new Intent(getActivity().getApplicationContext(), RemotePlaybackService.class);
            // Any stored play mode other than list-random, including the default list-cycle when
            // nothing is saved, is treated as loop playback, and the service is told so at startup.
            if (RemotePlaybackService.PLAY_MODE_LIST_RANDOM == sharedPreferences.getInt("playMode", RemotePlaybackService.PLAY_MODE_LIST_CYCLE)) {
                broadCastIntent.putExtra("EXTRA_PLAY_MODEL_VALUE", RemotePlaybackService.PLAY_MODE_LIST_RANDOM);
                playModeButton.setImageResource(R.drawable.ic_random_play);
            } else {
                broadCastIntent.putExtra("EXTRA_PLAY_MODEL_VALUE", RemotePlaybackService.PLAY_MODE_LIST_CYCLE);
                playModeButton.setImageResource(R.drawable.ic_loop_playback);
            }
            broadCastIntent.putExtra("EXTRA_CMD_NAME", "playMode");
            // Looked up before the service starts; updatePlaybackInterface and cancelAnimation
            // both depend on this field.
            storyIcon = (SimpleDraweeView) mContentView.findViewById(R.id.storyIcon);
            getActivity().getApplicationContext().startService(broadCastIntent);
        }
        // Paired with removeCallbacks in onDestroyView, so player events reach this fragment only
        // while its view exists.
        MTPlayerManager.getInstance(getActivity().getApplicationContext()).addCallbacks(this);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Draws the track that is already current right away, instead of waiting for the next
        // player callback.
        updatePlaybackInterface(MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack());
        // Paired with deleteObserver in onDestroyView; the mapper notifies on the main thread
        // after each rescan, which arrives in update().
        StoryContentProviderMapper.getInstance(getActivity().getApplication()).addObserver(this);
    }


    /**
     * Redraws everything for the given track. Download state is chosen in order: success if the
     * class id is in the mapper's downloaded map; else an in-progress download is bound to
     * downloadView so it reports its own progress; else pending. While playing, the cover spins
     * once per 3000 ms about its centre without end and the control button shows ic_play;
     * otherwise it shows ic_pause and the spin stops. A null track only stops the spin and leaves
     * the text as it was.
     */
    void updatePlaybackInterface(final Track metadata) {
        if (metadata != null) {
            storyIcon.setImageURI(metadata.getClass_cover());
            // The tag is the track id, the same key this class passes to the download manager in
            // isDownloading, find and cancelByTag.
            downloadView.setTag(metadata.getId());
            if (StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).getDownloadStoryM().containsKey(metadata.getClass_id())) {
                downloadView.notifyStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                MTDownloadManager downloadManager = MTDownloadManager.getInstance(getActivity().getApplicationContext());
                if (downloadManager.isDownloading(metadata.getId())) {
                    Download download = (Download) downloadManager.find(metadata.getId());
                    download.bindView(downloadView);
                } else {
                    downloadView.notifyStatus(DownloadManager.STATUS_PENDING);
                }
            }
            titleTextView.setText(metadata.getName());
            subtitleTextView.setText(metadata.getDescription());
            if (MTPlayerManager.getInstance(getActivity().getApplicationContext()).isPlaying()) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                // Each refresh while playing starts a new animation; startAnimation replaces any
                // animation already set on the icon.
                storyIcon.startAnimation(rotateAnimation);
                controlButton.setImageResource(R.drawable.ic_play);
            } else {
                controlButton.setImageResource(R.drawable.ic_pause);
                cancelAnimation();
            }
        } else {
            cancelAnimation();
        }
    }

    /**
     * Does nothing when storyIcon has not been looked up yet or has no animation attached.
     */
    void cancelAnimation() {
        if (storyIcon != null) {
            Animation animation = storyIcon.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations so the player manager and mapper singletons stop calling into
        // this fragment after its view is gone.
        MTPlayerManager.getInstance(getActivity().getApplicationContext()).removeCallbacks(this);
        StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).deleteObserver(this);
    }

    @Override
    public void onCompletion() {

    }

    /**
     * Refreshes the whole interface first, then overrides the button icon by state:
     * STATE_BUFFERING shows the spinner, and both STATE_BUFFERING and STATE_PLAYING show ic_play.
     */
    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        updatePlaybackInterface(MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack());
        if (PlaybackStateCompat.STATE_BUFFERING == state) {
            mProgressBar.setVisibility(View.VISIBLE);
            controlButton.setImageResource(R.drawable.ic_play);
        } else {
            // INVISIBLE, not GONE, so the spinner keeps its space in the layout and the controls
            // do not shift.
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                controlButton.setImageResource(R.drawable.ic_play);
            } else {
                controlButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        // The passed media id is not read; the interface is redrawn from the manager's current
        // track.
        updatePlaybackInterface(MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack());
    }

    @Override
    public void updatePosition(int pos, int duration) {
        // While the thumb is being dragged the bar is left alone so updates don't move it under
        // the finger, though the labels still change. The max is the duration, so progress uses
        // the player's units. With pos 65000 and duration 180000 the labels read "01:05" and
        // "03:00".
        if (audioSeekBar != null && !isTracking) {
            audioSeekBar.setMax(duration);
            audioSeekBar.setProgress(pos);
        }
        if (audioPlayPositionTextView != null) {
            audioPlayPositionTextView.setText(TextUtils.convertTimeMillis(pos));
        }
        if (audioDurationTextView != null) {
            audioDurationTextView.setText(TextUtils.convertTimeMillis(duration));
        }
    }

    @Override
    public void playModeChanged(int mode) {

    }


    @Override
    public void onClick(View v) {
        // The download branch listens on downloadLayout, the container, rather than on
        // downloadButton itself.
        int id = v.getId();
        if (id == R.id.controlButton) {
            // Play and pause act only when a current track exists; next and previous are forwarded
            // without that check.
            if (MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack() != null) {
                if (MTPlayerManager.getInstance(getActivity().getApplicationContext()).isPlaying()) {
                    MTPlayerManager.getInstance(getActivity().getApplicationContext()).pause();
                } else {
                    MTPlayerManager.getInstance(getActivity().getApplicationContext()).play();
                }
            }

        } else if (id == R.id.nextButton) {
            MTPlayerManager.getInstance(getActivity().getApplicationContext()).playNext();
        } else if (id == R.id.previousButton) {
            MTPlayerManager.getInstance(getActivity().getApplicationContext()).playPre();
        } else if (id == R.id.playModeButton) {
            SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            Intent broadCastIntent = new Intent(getActivity().getApplicationContext(), RemotePlaybackService.class);
            // Toggles between list-cycle and list-random. Any other stored value is treated like
            // list-random and switches to list-cycle. The preference is written with commit()
            // before the service is started.
            if (RemotePlaybackService.PLAY_MODE_LIST_CYCLE == sharedPreferences.getInt("playMode", RemotePlaybackService.PLAY_MODE_LIST_CYCLE)) {
                broadCastIntent.putExtra("EXTRA_PLAY_MODEL_VALUE", RemotePlaybackService.PLAY_MODE_LIST_RANDOM);
                sharedPreferences.edit().putInt("playMode", RemotePlaybackService.PLAY_MODE_LIST_RANDOM).commit();
                playModeButton.setImageResource(R.drawable.ic_random_play);
            } else {
                sharedPreferences.edit().putInt("playMode", RemotePlaybackService.PLAY_MODE_LIST_CYCLE).commit();
                broadCastIntent.putExtra("EXTRA_PLAY_MODEL_VALUE", RemotePlaybackService.PLAY_MODE_LIST_CYCLE);
                playModeButton.setImageResource(R.drawable.ic_loop_playback);
            }
            broadCastIntent.putExtra("EXTRA_CMD_NAME", "playMode");
            getActivity().getApplicationContext().startService(broadCastIntent);
        } else if (id == R.id.downloadLayout) {
            // If the track's class id is already in the downloaded map, the tap only shows a
            // toast. Otherwise it toggles: an in-progress download for the track id is cancelled,
            // or a new Download keyed by the track id with the track's URL is queued and bound to
            // downloadView to show its progress.
            Track track = MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack();
            if (track != null) {
                if (!StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).getDownloadStoryM().containsKey(track.getClass_id())) {
                    MTDownloadManager downloadManager = MTDownloadManager.getInstance(getActivity().getApplicationContext());
                    if (downloadManager.isDownloading(track.getId())) {
                        downloadManager.cancelByTag(track.getId());
                    } else {
                        Download download = new Download();
                        download.setTrack(track);
                        download.setTag(track.getId());
                        download.setUrl(track.getUrl());
                        downloadManager.putDownload(download);
                        download.bindView(downloadView);
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "已下载", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTracking = false;
        // Seeks to the released thumb position, in the units of the duration set as max in
        // updatePosition; clearing isTracking first lets the next position update move the bar
        // again.
        MTPlayerManager.getInstance(getActivity().getApplication()).seekTo(seekBar.getProgress());
    }

    @Override
    public void update(Observable o, Object arg) {
        // Reacts only to mapper rescans, which pass the fresh map as argument. Only two states are
        // set here, success or pending by class id; the in-progress check of
        // updatePlaybackInterface is not repeated.
        if (o instanceof StoryContentProviderMapper && arg != null && arg instanceof HashMap) {
            Track metadata = MTPlayerManager.getInstance(getActivity().getApplicationContext()).getCurTack();
            if (metadata != null) {
                if (StoryContentProviderMapper.getInstance(getActivity().getApplicationContext()).getDownloadStoryM().containsKey(metadata.getClass_id())) {
                    downloadView.notifyStatus(DownloadManager.STATUS_SUCCESSFUL);
                } else {
                    downloadView.notifyStatus(DownloadManager.STATUS_PENDING);
                }
            }
        }
    }
}
