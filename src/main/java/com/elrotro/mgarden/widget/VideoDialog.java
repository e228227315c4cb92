package com.elrotro.mgarden.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

/**
 * Plays one of the learning-control videos (rest reminder, time out) over the whole screen; it
 * cannot be cancelled and closes itself when the video ends or fails.
 */
public class VideoDialog extends Dialog {
    private final VideoView videoView;

    public VideoDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        videoView = new VideoView(context);
        setContentView(videoView);
        setCancelable(false);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dismiss();
                return true;
            }
        });
    }

    public void playVideo(Uri uri) {
        show();
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
