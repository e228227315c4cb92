/*
 * A bottom-anchored dialog lists the player's current tracks, marks the current one and toggles
 * the play mode between list cycle and list random. show registers it as a player callback and
 * fills the adapter from MTPlayerManager; dismiss or cancel unregisters it and drops the pending
 * scroll, so each show must be balanced by one of them. Playback status callbacks refresh the
 * list, and playModeChanged updates the mode label and the tag that the toggle click reads.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;
import com.elrotro.appstore.pb.ui.home.AudioAdapter2;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.player.RemotePlaybackService;

public class PlayListDialog extends Dialog implements View.OnClickListener, Playback.Callback {
    private RecyclerView playlistView;
    AudioAdapter2 adapter;
    AppCompatTextView playModeText;
    /**
     * Kept so a mode toggle can call back into the host when it is a MusicPlayActivity.
     */
    Context context;
    public PlayListDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        setContentView(R.layout.dialog_play_list);
        findViewById(R.id.closeButton).setOnClickListener(this);
        playModeText = (AppCompatTextView) findViewById(R.id.titleText);
        // The dismiss and cancel listeners do the same cleanup, so the manager keeps no reference
        // to this dialog and the delayed scroll cannot run after it closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MTPlayerManager.getInstance(AppContext.context).removeCallbacks(PlayListDialog.this);
                if (playlistView != null) {
                    playlistView.removeCallbacks(scrollToCurrent);
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MTPlayerManager.getInstance(AppContext.context).removeCallbacks(PlayListDialog.this);
                if (playlistView != null) {
                    playlistView.removeCallbacks(scrollToCurrent);
                }
            }
        });

        playlistView = (RecyclerView) findViewById(R.id.RecyclerView);
        playlistView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AudioAdapter2();
        playlistView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Height is two thirds of the longer screen side and width the whole shorter side, so a
        // 1080x1920 screen gives 1280 tall by 1080 wide, placed at the bottom centre.
        lp.height = 2 * Math.max(size.x, size.y) / 3;
        lp.width = Math.min(size.x, size.y);
        getWindow().setAttributes(lp);

        // Registered on each show and removed on dismiss or cancel; the list and mode are read
        // once here so the dialog is correct before any callback arrives.
        MTPlayerManager.getInstance(AppContext.context).addCallbacks(this);
        if (null != adapter) {
            adapter.setTracks(MTPlayerManager.getInstance(AppContext.context).getCurTrackList());
            adapter.setSelectedTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
            if (MTPlayerManager.getInstance(AppContext.context).getPlayMode() == RemotePlaybackService.PLAY_MODE_LIST_CYCLE) {
                playModeText.setText("列表循环");
                // The tag stores the current mode for the toggle click; it stays unset unless the
                // mode is list-cycle or list-random.
                playModeText.setTag(RemotePlaybackService.PLAY_MODE_LIST_CYCLE);
                playModeText.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_order), null, null, null);
            } else if (MTPlayerManager.getInstance(AppContext.context).getPlayMode() == RemotePlaybackService.PLAY_MODE_LIST_RANDOM) {
                playModeText.setText("列表随机");
                playModeText.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_random), null, null, null);
                playModeText.setTag(RemotePlaybackService.PLAY_MODE_LIST_RANDOM);
            }
        }
        // Runs 300 ms after the tracks are set; the runnable is removed on dismiss or cancel so it
        // does not fire on a closed dialog.
        playlistView.postDelayed(scrollToCurrent, 300);

        // A new listener replaces the previous one on every show. The click asks the manager to
        // switch mode but does not touch the label; the label and tag change only in show and
        // playModeChanged.
        playModeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is unset when the player mode was neither list-cycle nor list-random at
                // show time; then no mode change is requested.
                if (Integer.valueOf(RemotePlaybackService.PLAY_MODE_LIST_CYCLE).equals(playModeText.getTag())) {
                    MTPlayerManager.getInstance(AppContext.context).setPlayMode(RemotePlaybackService.PLAY_MODE_LIST_RANDOM);
                } else if (Integer.valueOf(RemotePlaybackService.PLAY_MODE_LIST_RANDOM).equals(playModeText.getTag())) {
                    MTPlayerManager.getInstance(AppContext.context).setPlayMode(RemotePlaybackService.PLAY_MODE_LIST_CYCLE);
                }
                // The host activity is told after the request so its own mode icon can refresh.
                if (context instanceof MusicPlayActivity) {
                    ((MusicPlayActivity) context).updatePlayModeIcon();
                }
            }
        });
    }

    Runnable scrollToCurrent = new Runnable() {
        @Override
        public void run() {
            if (playlistView == null || adapter == null)
                return;
            // Only indexes above 0 are scrolled to, so position 0 and any negative value leave the
            // list where it is.
            int index = adapter.getSelectedPosition();
            if (index > 0) {
                playlistView.scrollToPosition(index);
            }
        }
    };

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        // Any status change reloads the whole track list and the selected track, so a track change
        // made elsewhere shows up while the dialog is open.
        if (null != adapter) {
            adapter.setTracks(MTPlayerManager.getInstance(AppContext.context).getCurTrackList());
            adapter.setSelectedTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void playModeChanged(int playMode) {
        // Mirrors the branches in show; modes other than list cycle and list random leave the
        // label, icon and tag unchanged.
        if (playMode == RemotePlaybackService.PLAY_MODE_LIST_CYCLE) {
            playModeText.setText("列表循环");
            playModeText.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_order), null, null, null);
            playModeText.setTag(RemotePlaybackService.PLAY_MODE_LIST_CYCLE);
        } else if (playMode == RemotePlaybackService.PLAY_MODE_LIST_RANDOM) {
            playModeText.setText("列表随机");
            playModeText.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_random), null, null, null);
            playModeText.setTag(RemotePlaybackService.PLAY_MODE_LIST_RANDOM);
        }
    }

    @Override
    public void updatePosition(int currentPosition, int duration) {

    }
}
