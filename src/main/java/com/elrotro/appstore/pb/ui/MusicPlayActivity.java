/*
 * Runs the full-screen audio player screen: it shows the player's current track with cover art, a
 * blurred background, lyrics, a like count and a download control, and it forwards button and
 * seek-bar input to the shared MTPlayerManager singleton. Tracks come from the player itself or,
 * when there is none, from loadStory, which reads a per-user cached detail response, falls back to
 * the network, and hands the playable tracks to the player. The player reports back through
 * Playback.Callback and StoryContentProviderMapper through Observer; each report replaces
 * currentTrack when it changed and redraws through refreshUi and updateRotation. Listeners
 * registered in onCreate are removed in onDestroy.
 */
package com.elrotro.appstore.pb.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import cn.sharesdk.framework.Platform;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.core.jobs.StudyHistoryJob;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.model.BookDetailResponse;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.pb.util.FileCache;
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
import com.elrotro.media.player.RemotePlaybackService;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import me.wcy.lrcview.LrcView;

/**
 * Registers itself as a player callback, lyric listener and mapper observer, so every one of these
 * must be detached in onDestroy, as done there, to stop callbacks reaching a destroyed screen.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LyricLoader.LyricListener, Playback.Callback, Observer {
    private static final String TAG = MusicPlayActivity.class.getSimpleName();
    AppCompatTextView titleText;

    PlayBackground playBackground;

    AppCompatImageView previousButton;
    AppCompatImageView controlButton;
    AppCompatImageView nextButton;
    AppCompatSeekBar seekBar;
    AppCompatTextView progressText;
    AppCompatTextView durationText;
    AppCompatTextView likeText;
    DownloadView downloadView;
    AppCompatImageView playListImage;
    PlayListDialog playListDialog;
    LrcView lrcView;

    AppCompatTextView nameText;
    View coverLayout;
    /**
     * Shows the current track's cover through Fresco.
     */
    SimpleDraweeView coverImage; //封面
    AppCompatImageView machineImage; //播放器Image

    /**
     * Spins coverLayout while the player is in STATE_PLAYING; stopped in onStop and released in
     * onDestroy.
     */
    RotationController rotationController;
    /**
     * Track shown on screen; taken from the player in onCreate and replaced in
     * onPlaybackStatusChanged whenever the player's current track differs, and may be null until
     * the player has a track.
     */
    private Track currentTrack;
    /**
     * Category passed to loadStory when the screen opens with no intent data and no playing track;
     * a deep link passes its own type instead of this field.
     */
    private int type = 8;
    /**
     * Start position handed to the player; the network branch of loadStory recomputes it from the
     * requested id, while the cache branch uses whatever value the field already holds.
     */
    private int playIndex = 0;
    private String storyId = "";

    /**
     * Opens the player screen with a plain intent that has no data, so onCreate only loads a story
     * when the player has no current track.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MusicPlayActivity.class));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadFromIntent runs before the views are looked up; it only starts an asynchronous load
        // whose results arrive later on the main thread.
        setContentView(R.layout.activity_music_play);
        loadFromIntent(getIntent());
        toolbar = findViewById(R.id.toolbar);
        // The toolbar gets its layout params in code: full width, a fixed dimen height, pinned to
        // the root's top and pushed down by the status bar height so it stays below the status bar
        // in the immersive layout.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.music_play_toolbar_height));
        layoutParams.topToTop = R.id.ConstraintLayout;
        layoutParams.topMargin = getStatusBarHeight();
        toolbar.setLayoutParams(layoutParams);
        machineImage = findViewById(R.id.machineImageView);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.inflateMenu(R.menu.play_list);
        // The inflated menu's first item is shown with a share icon.
        toolbar.getMenu().getItem(0).setIcon(R.drawable.ic_share_white);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = true;
                // Sharing needs a current track and only happens once requestShareOrder reports
                // success through its callback; any other item is returned as unhandled.
                if (item.getItemId() == R.id.share && currentTrack != null) {
                    requestShareOrder(currentTrack.getClass_id(), 2, 1, new ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            share();
                        }
                    });
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Whenever the system bars change visibility, the immersive flags are applied again and
        // the disc and arm are brought back in line with the player state.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setFullScreenFlags(getWindow());
                updateRotation();
            }
        });
        playBackground = findViewById(R.id.PlayBackground);
        previousButton = findViewById(R.id.previousButton);
        controlButton = findViewById(R.id.controlButton);
        nextButton = findViewById(R.id.nextButton);
        seekBar = findViewById(R.id.audioSeekBar);
        progressText = findViewById(R.id.progressText);
        durationText = findViewById(R.id.durationText);
        likeText = findViewById(R.id.likeText);
        downloadView = findViewById(R.id.DownloadView);
        playListImage = findViewById(R.id.playListImage);
        lrcView = findViewById(R.id.LrcView);
        titleText = findViewById(R.id.toolbarTitle);
        nameText = findViewById(R.id.nameText);
        coverLayout = findViewById(R.id.coverLayout);
        rotationController = new RotationController(coverLayout);
        coverImage = findViewById(R.id.cover);
        lrcView.setCurrentColor(Color.parseColor("#FFFFFFFF"));
        // The player may already be playing when the screen opens, so its current track is shown
        // right away instead of waiting for the first status callback.
        currentTrack = MTPlayerManager.getInstance(AppContext.context).getCurTack();
        previousButton.setOnClickListener(this);
        playListImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // refreshUi runs before the callbacks are registered, so the first drawing comes from the
        // state read just above.
        refreshUi();
        MTPlayerManager.getInstance(AppContext.context).addCallbacks(this);
        StoryContentProviderMapper.getInstance(AppContext.context).addObserver(this);
        final View constraintLayout = findViewById(R.id.ConstraintLayout);
        // The root's tag is a one-shot flag: false until the lyric view has been resized once, so
        // the margin change below happens at most once.
        constraintLayout.setTag(false);
        constraintLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!(boolean) constraintLayout.getTag()) {
                    // When the lyric view is taller than 450 px, equal top and bottom margins of
                    // half the excess are added; for a height of 650 each margin is (650 - 450) /
                    // 2 = 100.
                    if (lrcView.getHeight() > 450) {
                        constraintLayout.setTag(true);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lrcView.getLayoutParams();
                        layoutParams.topMargin = (lrcView.getHeight() - 450) / 2;
                        layoutParams.bottomMargin = (lrcView.getHeight() - 450) / 2;
                        lrcView.setLayoutParams(layoutParams);
                        v.requestLayout();
                    }
                }
            }
        });
        // Falls back to the default category only when the player had no track and no deep link
        // started its own load, so one load runs, not two.
        if (currentTrack == null && getIntent().getData() == null) {
            loadStory(type, storyId);
        }
    }

    /**
     * Builds the track list for a category: first from the cache keyed by user id plus "#details"
     * plus type, and when that result is not 1, from the network, writing the response back under
     * the same key. Either way purchased content is played in full while unpurchased content keeps
     * only free tracks; the full list is always handed to StoryContentProviderMapper.
     */
    private void loadStory(final int type, final String id) {
        showLoadingDialog("内容加载...");
        rx.Observable.just(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "#details" + type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<String, BookDetailResponse>() {
                    @Override
                    public BookDetailResponse call(String s) {
                        // The cache is read on the io scheduler; an IOException yields a freshly
                        // built response, whose result then decides whether the network branch
                        // runs.
                        BookDetailResponse detail = null;
                        try {
                            detail = FileCache.readCache(s, BookDetailResponse.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                            detail = new BookDetailResponse();
                        }
                        return detail;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BookDetailResponse>(BookDetailResponse.class) {
                    @Override
                    public void handleResult(BookDetailResponse data) {
                        // The loading dialog is dismissed here only on a cache hit; on a miss it
                        // stays up until the network response arrives.
                        if (1 == data.getResult()) {
                            dismissLoading();
                            List<Track> tracks = new ArrayList<Track>();
                            for (Page item : data.getInfo().getPageContent()) {
                                Track track = new Track();
                                HistoryAudioListFragment.fillTrackFromItem(track, item);
                                tracks.add(track);
                            }
                            // The purchase object can be absent, and that is treated the same as
                            // not purchased.
                            if (data.getInfo().getPurchase() != null && data.getInfo().getPurchase().isPurchased()) {
                                MTPlayerManager.getInstance(AppContext.context).init(tracks, playIndex);
                            } else {
                                List<Track> availableTracks = new ArrayList<>();
                                for (Track track : tracks) {
                                    if (track.isFree()) {
                                        availableTracks.add(track);
                                    }
                                }
                                // In the cache path the index is not looked up from the id, so it
                                // refers to the filtered list as it stands.
                                MTPlayerManager.getInstance(AppContext.context).init(availableTracks, playIndex);
                            }
                            // The mapper receives every track, including locked ones, even when
                            // only free ones are queued for playback.
                            StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(tracks);

                        } else {
                            // Network fallback; the map step stores the fresh response in the same
                            // cache key read above, so the next open of this category can be
                            // served from cache.
                            ApiClient.apiService.findCategoryDetail(type).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                                    .map(new rx.functions.Func1<BookDetailResponse, BookDetailResponse>() {
                                        @Override
                                        public BookDetailResponse call(BookDetailResponse bookDetailResponse) {
                                            FileCache.writeCache(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "#details" + type,
                                                    bookDetailResponse);
                                            return bookDetailResponse;
                                        }
                                    })
                                    .subscribe(new ResultSubscriber<BookDetailResponse>(BookDetailResponse.class) {
                                        @Override
                                        public void handleResult(BookDetailResponse data) {
                                            // Dismissed before the result check so a failed
                                            // response still removes the loading dialog.
                                            dismissLoading();
                                            if (1 == data.getResult()) {
                                                List<Track> tracks = new ArrayList<Track>();
                                                for (Page item : data.getInfo().getPageContent()) {
                                                    Track track = new Track();
                                                    HistoryAudioListFragment.fillTrackFromItem(track, item);
                                                    Log.i("MusicPlayActivity", "getHistoryList      getClass_id  " + track.getClass_id());
                                                    Log.i("MusicPlayActivity", "getHistoryList      getClass_name  " + track.getClass_name());
                                                    tracks.add(track);
                                                }
                                                if (data.getInfo().getPurchase() != null && data.getInfo().getPurchase().isPurchased()) {
                                                    // The index is looked up in the list actually passed
                                                    // to the player, so the position matches what will
                                                    // play.
                                                    playIndex = findTrackIndex(id, tracks);
                                                    MTPlayerManager.getInstance(AppContext.context).init(tracks, playIndex);
                                                } else {
                                                    List<Track> availableTracks = new ArrayList<>();
                                                    for (Track track : tracks) {
                                                        if (track.isFree()) {
                                                            availableTracks.add(track);
                                                        }
                                                    }
                                                    // Searching the filtered list means a requested id
                                                    // that belongs to a locked track is not found and
                                                    // playback starts at index 0.
                                                    playIndex = findTrackIndex(id, availableTracks);
                                                    MTPlayerManager.getInstance(AppContext.context).init(availableTracks, playIndex);
                                                }
                                                StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(tracks);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Returns the position of the first track whose id equals the given id, or 0 when none
     * matches; for ids [a, b, c] and id b it returns 1. Called with the id from the intent, which
     * must not be null.
     */
    private int findTrackIndex(String id, List<Track> tracks) {
        for (Track track : tracks) {
            if (id.equals(track.getId())) {
                return tracks.indexOf(track);
            }
        }
        return 0;
    }

    /**
     * Builds a web-page share for the current track: the title names the track's type string, or a
     * fixed label when that is empty, and the link carries the user id and the shareCode held in
     * shareInfo. Only called after a share order succeeds, while currentTrack is non-null.
     */
    private void share() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if (TextUtils.isEmpty(currentTrack.getTypeStr())) {
            shareParams.setTitle("我和宝宝正在收听寓言故事《" + currentTrack.getClass_name() + "》……");
        } else {
            shareParams.setTitle("我和宝宝正在收听" + currentTrack.getTypeStr() + "《" + currentTrack.getClass_name() + "》……");
        }

        shareParams.setText("星禾亲子绘本，用心还原孩子的世界");
        shareParams.setImageUrl(currentTrack.getClass_cover());
        Uri baseUri = Uri.parse("https://www.storyshare.example:443/myhtml/shopMall/html/shared-story.html");
        baseUri = baseUri.buildUpon().
                appendQueryParameter("uid", SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")).
                appendQueryParameter("shareCode", shareInfo).
                build();
        shareParams.setUrl(baseUri.toString());
        shareContent(shareParams);
    }

    /**
     * Redraws every track-dependent view from currentTrack, which can be null; it is called after
     * each player status change and after a like, so each step avoids redoing work whose result is
     * already on screen.
     */
    void refreshUi() {
        downloadView.notifyStatus(1);
        // The control icon depends only on whether the player status equals STATE_PLAYING; every
        // other status selects the other icon.
        controlButton.setImageResource(PlaybackStateCompat.STATE_PLAYING == MTPlayerManager.getInstance(AppContext.context).getStatus() ? R.drawable.ic_play : R.drawable.ic_pause);
        if (currentTrack != null) {
            nameText.setText(currentTrack.getClass_name());
            titleText.setText(TextUtils.isEmpty(currentTrack.getTypeStr()) ? "悄悄话/故事" : currentTrack.getTypeStr());
            // The lyric view's tag holds the track whose lyrics it shows, so lyrics are fetched
            // again only when the track changes.
            if (lrcView.getTag() == null || !lrcView.getTag().equals(currentTrack)) {
                LyricLoader.getInstance(AppContext.context).loadLyric(currentTrack.getScreen(), this);
            }
            coverImage.setImageURI(currentTrack.getClass_cover());
            loadBlurCover(playBackground, currentTrack.getClass_cover());
            // A track not yet marked voted takes its vote flag and like count from the mapper's
            // copy keyed by class id, so a like made elsewhere shows here too.
            if (!currentTrack.isVoted()) {
                Track track = StoryContentProviderMapper.getInstance(AppContext.context).mTrackMap.get(currentTrack.getClass_id());
                if (track != null) {
                    currentTrack.setVoted(track.isVoted());
                    currentTrack.setPointPraise(track.getPointPraise());
                }
            }
            likeText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(currentTrack.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor_white), null, null, null);
            likeText.setText(currentTrack.getPointPraiseStr());
            // Once voted, the like text stops taking clicks, which allows one like per track from
            // this screen.
            likeText.setOnClickListener(currentTrack.isVoted() ? null : this);
            // The download view's tag is the track's class id, the same key used to find, create
            // and cancel download tasks.
            downloadView.setTag(currentTrack.getClass_id());
            if (StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM().containsKey(currentTrack.getClass_id())) {
                // Tracks already in the downloaded map get status 8 and no click listener, so they
                // cannot be downloaded again from here.
                downloadView.notifyStatus(8);
            } else {
                downloadView.setOnClickListener(this);
            }
            // Reattaches a running download for this track so the view keeps showing its progress
            // after a redraw.
            Download task = (Download) MTDownloadManager.getInstance(AppContext.context).find(downloadView.getTag());
            if (task != null) {
                task.bindView(downloadView);
            }
        } else {
            downloadView.notifyStatus(1);
            // With no track, a random tag makes sure no existing download task matches this view.
            downloadView.setTag(UUID.randomUUID().toString());
            lrcView.setLabel("没有歌词...");
            likeText.setOnClickListener(null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setFullScreenFlags(getWindow());
        updatePlayModeIcon();
    }

    /**
     * API 19 and higher get sticky immersive mode with the navigation bar hidden; older versions
     * use low-profile mode instead. Called in onResume and on each system UI visibility change.
     */
    public void setFullScreenFlags(Window window) { //设置沉浸模式
        int flags = Build.VERSION.SDK_INT >= 19 ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource id is not
     * found.
     */
    private int getStatusBarHeight() {
        int height = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void onLyricError(Exception e) {
        if (lrcView != null) {
            lrcView.setLabel("没找到歌词...");
        }
    }

    /**
     * Lyrics load asynchronously, so a file for an earlier track can arrive late; it is applied
     * only when its name equals the MD5 of the current track's screen value, and the tag then
     * marks the track as loaded.
     */
    @Override
    public void onLyricReady(File lyric) {
        if (lrcView != null && currentTrack != null && !TextUtils.isEmpty(currentTrack.getScreen()) && MD5Utils.MD5(currentTrack.getScreen()).equals(lyric.getName())) {
            lrcView.setLabel("歌词加载...");
            lrcView.setTag(currentTrack);
            lrcView.loadLrc(lyric);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MTPlayerManager.getInstance(AppContext.context).removeCallbacks(this);
        LyricLoader.getInstance(AppContext.context).removeListener(this);
        StoryContentProviderMapper.getInstance(AppContext.context).deleteObserver(this);
        if (rotationController != null) {
            rotationController.release();
        }
    }

    /**
     * Fetches the image through Fresco, blurs it and scales it to 200 x 200, then sets it on the
     * background on the UI thread. The view's tag records the URL shown, so the same URL is not
     * fetched again; the tag is only set on success, so a failed load is tried again on the next
     * call.
     */
    public static void loadBlurCover(final PlayBackground imageView, final String imageUrl) {
        if (imageView.getTag() == null || !imageView.getTag().equals(imageUrl)) {
            com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline()
                    .fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))//设置图片路径
                            .setPostprocessor(new com.facebook.imagepipeline.postprocessors.BlurPostProcessor(10, AppContext.context, 3))
                            .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions.forDimensions(200, 200)).build(), null)
                    .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setTag(imageUrl);
                        }

                        @Override
                        protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        }
                    }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    @Override
    public void playModeChanged(int mode) {

    }

    @Override
    public void onCompletion() {

    }

    /**
     * Every status report re-reads the player's current track; a different track replaces
     * currentTrack and queues a StudyHistoryJob with "2", its class id and the user id, once per
     * track change.
     */
    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {

        Track track = MTPlayerManager.getInstance(AppContext.context).getCurTack();
        if (track != null && (this.currentTrack == null || !track.equals(this.currentTrack))) {
            this.currentTrack = track;
            JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new StudyHistoryJob("2", this.currentTrack.getClass_id(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
        }
        updateRotation();
        refreshUi();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    /**
     * The first argument is the playback position and the second the total length, both in
     * milliseconds as passed to convertTimeMillis and to the lyric view.
     */
    @Override
    public void updatePosition(int duration, int total) {
        seekBar.setProgress(duration);
        seekBar.setMax(total);
        lrcView.updateTime(duration);
        progressText.setText(com.elrotro.media.utils.TextUtils.convertTimeMillis(duration));
        durationText.setText(com.elrotro.media.utils.TextUtils.convertTimeMillis(total));
    }

    /**
     * Each control calls into the shared player, which reports the resulting state back through
     * onPlaybackStatusChanged; the screen does not redraw itself here except for likes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles on the same STATE_PLAYING test that refreshUi uses for the icon.
            case R.id.controlButton: {
                if (PlaybackStateCompat.STATE_PLAYING == MTPlayerManager.getInstance(AppContext.context).getStatus()) {
                    MTPlayerManager.getInstance(AppContext.context).pause();
                } else {
                    MTPlayerManager.getInstance(AppContext.context).play();
                }
            }
            break;
            case R.id.nextButton: {
                MTPlayerManager.getInstance(AppContext.context).playNext();
            }
            break;
            case R.id.previousButton: {
                MTPlayerManager.getInstance(AppContext.context).playPre();
            }
            break;
            case R.id.likeText: {
                // The vote is queued as a background job while the track is marked voted and its
                // count raised by one at once; refreshUi then removes the click listener so the
                // like cannot be repeated.
                JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(currentTrack.getBannerType(), currentTrack.getClass_id(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                currentTrack.setVoted(true);
                currentTrack.setPointPraise(currentTrack.getPointPraise() + 1);
                refreshUi();
            }
            break;
            case R.id.DownloadView: {
                // Tracks already downloaded are ignored, and for others a tap acts as a toggle:
                // with no task under this tag a new one is created, bound to the view and queued;
                // with an existing task it is cancelled.
                if (!StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM().containsKey(currentTrack.getClass_id())) {
                    Download task = (Download) MTDownloadManager.getInstance(AppContext.context).find(view.getTag());
                    if (task == null) {
                        task = new Download();
                        task.setTrack(this.currentTrack);
                        task.setBeginStatus(1);
                        task.setTag(currentTrack.getClass_id());
                        task.setUrl(currentTrack.getUrl());
                        task.bindView(downloadView);
                        MTDownloadManager.getInstance(AppContext.context).putDownload(task);
                    } else {
                        MTDownloadManager.getInstance(AppContext.context).cancelByTag(view.getTag());
                    }
                }
            }
            break;
            case R.id.playListImage: {
                // The dialog is built on first use and reused on later taps.
                if (playListDialog == null) {
                    playListDialog = new PlayListDialog(this);
                }
                playListDialog.show();
            }
            break;
            default:
                break;
        }
    }

    public void updatePlayModeIcon() {
        if (playListImage != null) {
            // Only the list-cycle and list-random modes have icons. Any other mode leaves the
            // current icon in place.
            if (MTPlayerManager.getInstance(AppContext.context).getPlayMode() == RemotePlaybackService.PLAY_MODE_LIST_CYCLE) {
                playListImage.setImageResource(R.drawable.ic_list_order);
            } else if (MTPlayerManager.getInstance(AppContext.context).getPlayMode() == RemotePlaybackService.PLAY_MODE_LIST_RANDOM) {
                playListImage.setImageResource(R.drawable.ic_list_random);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeking happens only when the user releases the thumb, so dragging does not send a seek for
     * each progress change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MTPlayerManager.getInstance(AppContext.context).seekTo(seekBar.getProgress());
    }

    @Override
    protected void onStop() {
        // The disc stops spinning while the screen is not visible; it restarts through
        // updateRotation on the next status or visibility change.
        super.onStop();
        rotationController.stopRotation();
    }

    void updateRotation() {
        // The disc spins only at STATE_PLAYING, the same status the control button treats as
        // playing. The arm animates between 0 and -30 degrees and runs only when it is not already
        // at the target angle, so repeated calls do not restart it.
        if (MTPlayerManager.getInstance(AppContext.context).getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            rotationController.startRotation();
            if (machineImage.getRotation() != 0f) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(machineImage, "rotation", -30f, 0f);
                // The arm turns around a pivot placed at fixed fractions of its own width and
                // height; the animator is kept in the view's tag.
                machineImage.setPivotX(machineImage.getWidth() * 0.208f);
                machineImage.setPivotY(machineImage.getHeight() * 0.172f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                machineImage.setTag(objectAnimator);
            }

        } else {
            rotationController.stopRotation();
            if (machineImage.getRotation() != -30f) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(machineImage, "rotation", 0f, -30f);
                machineImage.setPivotX(machineImage.getWidth() * 0.208f);
                machineImage.setPivotY(machineImage.getHeight() * 0.172f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                machineImage.setTag(objectAnimator);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        updateRotation();
    }

    /**
     * Reads type and id from a deep-link URI and loads that story; with no data nothing happens.
     * The type must decode to a decimal integer, otherwise parseInt throws.
     */
    private void loadFromIntent(Intent intent) {
        Uri uri = intent.getData();
        Log.i("MusicPlayActivity", "getStoryListWithIntent         uri   " + uri);
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            String id = uri.getQueryParameter("id");
            loadStory(Integer.parseInt(Uri.decode(type)), id);
        }
    }

    /**
     * A new deep link delivered to this running screen loads its story into the same player and
     * views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    /**
     * Spins a view around its centre by posting a runnable on the view itself; the pivot is reset
     * to the centre on each layout so size changes keep it centred.
     */
    public static class RotationController {
        private View view;

        public RotationController(View view) {
            this.view = view;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.setPivotX(v.getWidth() / 2);
                    v.setPivotY(v.getHeight() / 2);
                }
            });
        }

        /**
         * Adds one degree every 15 ms, about 66.7 degrees a second, so a full turn takes 360 × 15
         * = 5400 ms; it reschedules itself until removed.
         */
        private Runnable rotateRunnable = new Runnable() {

            @Override
            public void run() {
                view.setRotation(view.getRotation() + 1f);
                view.postDelayed(this, 15);
            }
        };

        public void startRotation() {
            // Removing the pending runnable first keeps repeated start calls from stacking several
            // loops, which would speed the spin up.
            view.removeCallbacks(rotateRunnable);
            view.postDelayed(rotateRunnable, 0);
        }

        public void stopRotation() {
            view.removeCallbacks(rotateRunnable);
        }

        public void release() {
            stopRotation();
        }
    }
}
