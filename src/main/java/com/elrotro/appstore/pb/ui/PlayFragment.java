/*
 * Drives the player screen for the track that MTPlayerManager reports as current. The screen shows
 * the cover on a rotating disc, a blurred background, the track name, lyrics, a seek bar with time
 * text, a like count and a download button. The fragment registers itself as a player callback and
 * lyric listener when its view is built and removes both in onDestroy. onPlaybackStatusChanged
 * syncs the play button, disc and needle, reloads cover, background and lyrics when the current
 * track changes, and refreshes the like and download buttons. updatePosition moves the seek bar,
 * lyrics and time text, and releasing the seek bar seeks the player. The shared currentTrack is
 * replaced only on a track change and is read by the like listener, the lyric callback and the
 * button updates.
 */
package com.elrotro.appstore.pb.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.LyricLoader;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.DownloadView;
import com.elrotro.appstore.pb.view.PlayBackground;
import com.elrotro.appstore.pb.view.PlayListDialog;
import com.elrotro.media.Track;
import com.elrotro.media.network.Download;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.io.File;
import java.util.UUID;

import me.wcy.lrcview.LrcView;

public class PlayFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, LyricLoader.LyricListener, Playback.Callback {

    View rootView;
    View needle;
    View coverLayout;
    PlayBackground background;
    SimpleDraweeView coverImage;
    CoverRotator coverRotator;
    AppCompatSeekBar progressBar;
    AppCompatImageView controlButton;
    AppCompatTextView timeText;
    AppCompatTextView nameText;
    View controlLayout;
    LinearLayout starButton;
    DownloadView downloadView;
    LrcView lrcView;
    volatile Track currentTrack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A local view is used during setup and stored in the field only at the end, so later
        // calls return the same fully built view.
        if (this.rootView == null) {
            View rootView = inflater.inflate(R.layout.fragment_story_play_new, container, false);
            background = (PlayBackground) rootView.findViewById(R.id.background);
            this.coverImage = (SimpleDraweeView) rootView.findViewById(R.id.cover);
            nameText = (AppCompatTextView) rootView.findViewById(R.id.nameText);
            progressBar = (AppCompatSeekBar) rootView.findViewById(R.id.audioSeekBar);
            controlLayout = rootView.findViewById(R.id.playControlLayout);
            timeText = (AppCompatTextView) rootView.findViewById(R.id.timeText);
            needle = rootView.findViewById(R.id.machinePlay);
            lrcView = (LrcView) rootView.findViewById(R.id.LrcView);
            coverLayout = rootView.findViewById(R.id.coverLayout);
            coverRotator = new CoverRotator(coverLayout);
            currentTrack = MTPlayerManager.getInstance(AppContext.context).getCurTack();
            downloadView = (DownloadView) rootView.findViewById(R.id.DownloadView);
            lrcView.setCurrentColor(Color.parseColor("#ffff701c"));
            if (currentTrack != null) {
                nameText.setText(currentTrack.getClass_name());
                lrcView.setLabel("歌词加载...");
                // Lyrics are requested by the track's getScreen value; the answer arrives later
                // through onLyricReady or onLyricError.
                LyricLoader.getInstance(AppContext.context).loadLyric(currentTrack.getScreen(), this);
            }else{
                lrcView.setLabel("没有歌词...");
            }

            if(currentTrack != null){
                coverImage.setImageURI(currentTrack.getClass_cover());
                loadBackground(background, currentTrack.getClass_cover());
            }

            // Registration lasts until onDestroy, not onDestroyView, matching the kept root view
            // that the callbacks update.
            MTPlayerManager.getInstance(AppContext.context).addCallbacks(this);

            controlButton = (AppCompatImageView) rootView.findViewById(R.id.controlButton);
            controlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One button toggles: it pauses when the player reports STATE_PLAYING and
                    // calls play for any other status.
                    if (MTPlayerManager.getInstance(AppContext.context).getStatus() == PlaybackStateCompat.STATE_PLAYING) {
                        MTPlayerManager.getInstance(AppContext.context).pause();
                    } else {
                        MTPlayerManager.getInstance(AppContext.context).play();
                    }
                }
            });

            rootView.findViewById(R.id.playModeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayListDialog dialog = new PlayListDialog(getActivity());
                    dialog.show();
                }
            });
            progressBar.setOnSeekBarChangeListener(this);
            controlLayout.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MTPlayerManager.getInstance(AppContext.context).playNext();
                }
            });

            controlLayout.findViewById(R.id.previousButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MTPlayerManager.getInstance(AppContext.context).playPre();
                }
            });
            starButton = (LinearLayout) rootView.findViewById(R.id.starButton);
            // Both updates accept a null track and then show an inert button.
            this.updateLikeButton(currentTrack);
            this.updateDownloadButton(currentTrack);
            this.rootView = rootView;
        }
        return rootView;
    }

    /**
     * Queues a background job with the track's banner type, class id and the stored user id; its
     * outcome is not checked here. It is reached only through likeListener, which is attached only
     * while a non-null, not-yet-voted track is shown.
     */
    void submitPraise() {
        JobManagerHolder.getJobManager(AppContext.context).
                addJobInBackground(new VoteThumbsUpJob(currentTrack.getBannerType(),currentTrack.getClass_id(),
                        SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
    }

    /**
     * Updates the track locally without waiting for the job: it marks the track voted and raises
     * its count, for example from 12 to 13. The redraw then removes this listener, so a second tap
     * does nothing.
     */
    final View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitPraise();
            currentTrack.setVoted(true);
            currentTrack.setPointPraise(currentTrack.getPointPraise() + 1);
            updateLikeButton(currentTrack);
        }
    };

    void updateLikeButton(Track track) {
        // A null or already-voted track shows the pressed icon and gets no click listener, so each
        // track can be liked once from this screen.
        starButton.findViewById(R.id.icon).setBackgroundResource((track == null || track.isVoted()) ? R.drawable.ic_like_press : R.drawable.ic_like_nor);
        ((AppCompatTextView) starButton.findViewById(R.id.starText)).setText(track == null ? null : "" + track.getPointPraise());
        starButton.setOnClickListener((track == null || track.isVoted()) ? null : likeListener);
    }

    void updateDownloadButton(final Track track) {
        // Resets the view to status 1 first, so a view reused for a new track does not keep the
        // previous track's status.
        downloadView.notifyStatus(1);
        if (track != null) {
            // The class id is the tag the download manager uses to find, start and cancel this
            // track's download.
            downloadView.setTag(track.getClass_id());
            if (StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM().containsKey(track.getClass_id())) {
                downloadView.notifyStatus(8);
                downloadView.setOnClickListener(null);
            }
            // If a download is already known for this tag, it is bound to the view so the view
            // reflects it.
            Download download = (Download) MTDownloadManager.getInstance(AppContext.context).find(downloadView.getTag());
            if (download != null) {
                download.bindView(downloadView);
            }
            // Only tracks missing from the downloaded-story map get a listener. A click starts a
            // new download when the manager has none for the tag, and otherwise cancels the
            // existing one by tag.
            if (!StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM().containsKey(track.getClass_id())) {
                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Download download = (Download) MTDownloadManager.getInstance(AppContext.context).find(view.getTag());
                        if (download == null) {
                            download = new Download();
                            download.setTrack(track);
                            download.setBeginStatus(1);
                            download.setTag(track.getClass_id());
                            download.setUrl(track.getUrl());
                            download.bindView(downloadView);
                            MTDownloadManager.getInstance(AppContext.context).putDownload(download);
                        } else {
                            MTDownloadManager.getInstance(AppContext.context).cancelByTag(view.getTag());
                        }
                    }
                });
            }
        } else {
            // With no track, a random tag ensures no manager entry matches the view.
            downloadView.setOnClickListener(null);
            downloadView.setTag(UUID.randomUUID().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the button, disc and needle with the player status each time the screen
        // returns.
        this.updatePlayState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MTPlayerManager.getInstance(AppContext.context).removeCallbacks(this);
        LyricLoader.getInstance(AppContext.context).removeListener(this);
    }

    /**
     * Skips work when the target's tag already equals the URL. Otherwise it decodes the image
     * resized for 120 by 120 and blurred with radius 10, then delivers it on the UI thread through
     * the immediate executor. The URL is stored in the tag only on success, so a failed load is
     * retried on the next call, and the failure callback does nothing.
     */
    public static void loadBackground(final PlayBackground target, final String url) {
        if (target.getTag() == null || !target.getTag().equals(url)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new com.facebook.imagepipeline.postprocessors.BlurPostProcessor(10, AppContext.context))
                    .setResizeOptions(ResizeOptions.forDimensions(120, 120))
                    .build();

            ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);

            DataSubscriber dataSubscriber =
                    new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            target.setImageBitmap(bitmap);
                            target.setTag(url);
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                        }
                    };

            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        }
    }


    @Override
    public void playModeChanged(int mode) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onLyricError(Exception e) {
        // The view may not exist yet if the listener fires early, so both lyric callbacks check
        // it.
        if (lrcView != null) {
            lrcView.setLabel("没找到歌词...");
        }
    }

    @Override
    public void onLyricReady(File lyricFile) {
        if (lrcView != null && currentTrack != null && !TextUtils.isEmpty(currentTrack.getScreen())) {
            // Lyric files are named by the MD5 of the track's screen value. A file from an earlier
            // track's request therefore does not match the current track and is ignored.
            if (MD5Utils.MD5(currentTrack.getScreen()).equals(lyricFile.getName())) {
                lrcView.loadLrc(lyricFile);
            }
        }
    }

    /**
     * While playing, the disc rotates and the needle swings from -30 to 0 degrees; any
     * other status stops the disc and swings it back. Pivot fractions are fixed points of the
     * needle view.
     */
    void updatePlayState() {
        if (MTPlayerManager.getInstance(AppContext.context).getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            controlButton.setImageResource(com.elrotro.media.R.drawable.ic_play_v);
            coverRotator.start();
            needle.clearAnimation();
            // Every call restarts the swing over 500 ms at a constant rate, and fill-after keeps
            // the needle at the end angle. Repeated playing statuses replay the swing from -30
            // degrees.
            RotateAnimation rotateAnimation = new RotateAnimation(-30.f, 0, Animation.RELATIVE_TO_SELF, 0.23809524f, Animation.RELATIVE_TO_SELF, 0.20576131f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            needle.startAnimation(rotateAnimation);
        } else {
            // The paused branch mirrors the playing one: it swaps the icon, stops the disc where
            // it is and swings the needle back out.
            controlButton.setImageResource(com.elrotro.media.R.drawable.ic_pause);
            coverRotator.stop();
            needle.clearAnimation();
            RotateAnimation rotateAnimation = new RotateAnimation(0f, -30.f, Animation.RELATIVE_TO_SELF, 0.23809524f, Animation.RELATIVE_TO_SELF, 0.20576131f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            needle.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        updatePlayState();

        Track track = MTPlayerManager.getInstance(AppContext.context).getCurTack();

        // Views are reloaded only when the player's track differs by equals from the one shown, so
        // plain play and pause changes leave cover and lyrics alone.
        if (track != null && (currentTrack == null || !track.equals(currentTrack))) {
            currentTrack = track;
            nameText.setText(currentTrack.getClass_name());
            coverImage.setImageURI(track.getClass_cover());
            loadBackground(background, track.getClass_cover());
            lrcView.setLabel("歌词加载...");
            lrcView.setTag(currentTrack);
            LyricLoader.getInstance(AppContext.context).loadLyric(currentTrack.getScreen(), this);
        }

        // These use the currentTrack set above, so the buttons reflect the playing track.
        updateLikeButton(this.currentTrack);
        updateDownloadButton(this.currentTrack);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int currentPosition, int duration) {
        // The seek bar's maximum is the track duration, so its progress maps straight back to a
        // player position in onStopTrackingTouch.
        progressBar.setProgress(currentPosition);
        progressBar.setMax(duration);
        lrcView.updateTime(currentPosition);
        timeText.setText(com.elrotro.media.utils.TextUtils.convertTimeMillis(currentPosition) + " / "
                + com.elrotro.media.utils.TextUtils.convertTimeMillis(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the user releases the bar, because progress changes during the
        // drag are ignored.
        MTPlayerManager.getInstance(getActivity().getApplication()).
                seekTo(seekBar.getProgress());
    }


    /**
     * Spins a view by posting a runnable that adds 1 degree and reposts itself after 15 ms. That
     * is about 67 degrees a second, or one full turn in about 5.4 seconds (360 × 15 ms). The
     * rotation value keeps growing and is never wrapped.
     */
    public static class CoverRotator {
        View view;
        Runnable rotateRunnable = new Runnable() {
            @Override
            public void run() {
                view.setRotation(view.getRotation() + 1);
                view.postDelayed(this, 15);
            }
        };

        public CoverRotator(View view) {
            this.view = view;
        }

        public void start() {
            // Removing any pending post first keeps repeated start calls from running two loops
            // and doubling the speed.
            view.removeCallbacks(rotateRunnable);
            view.postDelayed(rotateRunnable, 0);
        }

        public void stop() {
            // Stopping only cancels the pending post and keeps the current angle, so the next
            // start continues from where the disc stopped.
            view.removeCallbacks(rotateRunnable);
        }
    }
}
