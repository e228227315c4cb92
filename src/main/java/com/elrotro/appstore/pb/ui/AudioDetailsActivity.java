/*
 * Shows one audio category's detail page: a header, an info block and a track list stacked in one
 * RecyclerView through a DelegateAdapter, with a toolbar that fades in as the header scrolls away.
 * The category comes from parseBean, which reads saved state, a deep-link URI or a parcel extra.
 * loadDetails first paints any cached response, then fetches a fresh one, caches it and fills the
 * three adapters again. Pull-to-refresh, the first layout pass, a payment-success broadcast and a
 * new intent all reload through onRefresh. While the page is visible it also tracks download
 * states and player callbacks to keep download marks and the playing highlight current, and a
 * "downloadAllAudio" broadcast queues downloads for every playable track.
 */
package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import rx.functions.Func1;

import cn.sharesdk.framework.Platform;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.Album;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.BookDetailResponse;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.home.AudioAdapter;
import com.elrotro.appstore.pb.ui.home.AudioDetailsAdapter;
import com.elrotro.appstore.pb.ui.home.PictureBookDetailAdapter;
import com.elrotro.appstore.pb.util.FileCache;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;
import com.elrotro.media.Track;
import com.elrotro.media.network.Download;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the pull-to-refresh listener, a player callback and a java.util Observer of the download
 * map; the last two are registered in onResume and removed in onStop.
 */
public class AudioDetailsActivity extends BaseActivity implements RecyclerRefreshLayout.OnRefreshListener, Playback.Callback, Observer {

    private AppCompatTextView toolbarTitle;
    private AppCompatImageView toolbarShare;
    private AppCompatImageView toolbarBack;
    private View toolbarLayout;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter vlayoutAdapter;
    private PictureBookDetailAdapter headerAdapter;
    private AudioDetailsAdapter infoAdapter;
    private AudioAdapter trackAdapter;
    private RecyclerRefreshLayout refreshLayout;
    /**
     * The category being shown. It is set in onCreate and replaced by onNewIntent, and its sort
     * number keys both the cache entry and the detail request.
     */
    private BannerItem pageBean;
    /**
     * Latest response whose result was 1. share() reads its title image URL, which is why the
     * share button checks that URL first.
     */
    private BookDetailResponse detailResponse;

    /**
     * Starts the page for a category passed as the parcel extra "bean", the same key that
     * parseBean and onSaveInstanceState use.
     */
    public static void launch(Activity activity, BannerItem bean) {
        Intent intent = new Intent(activity, AudioDetailsActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /**
     * Reloads the details after a payment succeeds, so the track list shows the new purchase
     * state. It is registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    };

    /**
     * Queues a download for each track that is not yet in the downloaded-story map, is playable
     * (free, or its album is purchased) and is not already downloading. It then redraws the list
     * so the queued rows show their state. It is only registered between onResume and onPause.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (trackAdapter != null){
                List<Track> trackList = trackAdapter.getTracks();
                Album album = trackAdapter.getAlbum();
                // A missing album counts as not purchased, so only free tracks qualify.
                boolean purchased = album != null && album.isPurchased();
                if (trackList != null) {
                    MTDownloadManager mtDownloadManager = MTDownloadManager.getInstance(AppContext.context);
                    for (Track track : trackList) {
                        if (!StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM().containsKey(track.getClass_id())
                                && (track.isFree() ||purchased)
                                && !mtDownloadManager.isDownloading(track.getClass_id())
                                ) {
                            Download download = new Download();
                            download.setTrack(track);
                            download.setUrl(track.getUrl());
                            download.setTag(track.getClass_id());
                            mtDownloadManager.putDownload(download);
                        }
                    }
                    trackAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elrotro.appstore.core.R.layout.activity_picture_book_details);
        // A null result means there is no usable category, so the activity ends before any view or
        // receiver is set up.
        pageBean = parseBean(getIntent(), savedInstanceState);
        if (pageBean == null) {
            finish();
            return;
        }
        findViewById(com.elrotro.appstore.core.R.id.CoordinatorLayout).setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) findViewById(com.elrotro.appstore.core.R.id.RecyclerView);
        layoutManager = new VirtualLayoutManager(this);
        refreshLayout = (RecyclerRefreshLayout) findViewById(com.elrotro.appstore.core.R.id.RecyclerRefreshLayout);
        refreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout.setOnRefreshListener(this);
        toolbarLayout = findViewById(com.elrotro.appstore.core.R.id.toolbarLayout);
        toolbarTitle = (AppCompatTextView) findViewById(com.elrotro.appstore.core.R.id.toolbarTitle);
        toolbarBack = (AppCompatImageView) findViewById(com.elrotro.appstore.core.R.id.toolbarBack);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbarShare = (AppCompatImageView) findViewById(com.elrotro.appstore.core.R.id.toolbarShare);
        recyclerView.setLayoutManager(layoutManager);
        // Adapters are added in display order: header, details, then the track list.
        vlayoutAdapter = new DelegateAdapter(layoutManager, false);
        vlayoutAdapter.addAdapter(headerAdapter = new PictureBookDetailAdapter());
        vlayoutAdapter.addAdapter(infoAdapter = new AudioDetailsAdapter(pageBean)); // 详情
        vlayoutAdapter.addAdapter(trackAdapter = new AudioAdapter(this)); // 内容列表
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The fraction is how much of the header has scrolled off the top. With a height
                // of 400 and a y of -100 it is 1 - (400 - 100) / 400 = 0.25, which gives a toolbar
                // alpha of (int) (255 * 0.25) = 63 and gray icons. At y 0 it is 0, which gives a
                // transparent toolbar with white icons.
                if(layoutManager.findFirstVisibleItemPosition() == 0) {
                    View view = layoutManager.findViewByPosition(0);
                    float fraction = 1 - (view.getHeight() + view.getY()) / view.getHeight();
                    toolbarLayout.setBackgroundColor(Color.argb((int) (0xFF * fraction), 0xFF,  0xFF,  0xFF));
                    toolbarTitle.setAlpha(fraction);
                    // White icons are kept over the header image until a fifth of it has scrolled
                    // away.
                    if(fraction < 0.2) {
                        toolbarBack.setColorFilter(Color.WHITE);
                        toolbarShare.setColorFilter(Color.WHITE);
                    } else {
                        toolbarBack.setColorFilter(Color.argb(255, 88, 88, 88));
                        toolbarShare.setColorFilter(Color.argb(255, 88, 88, 88));
                    }
                } else {
                    toolbarLayout.setBackgroundColor(Color.argb(255, 0xFF,  0xFF,  0xFF));
                    toolbarTitle.setAlpha(1);
                    toolbarBack.setColorFilter(Color.argb(255, 88, 88, 88));
                    toolbarShare.setColorFilter(Color.argb(255, 88, 88, 88));
                }
            }
        });

        findViewById(com.elrotro.appstore.core.R.id.SuspendedPlayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayActivity.start(AudioDetailsActivity.this);
            }
        });
        toolbarTitle.setText(pageBean.getTitle());
        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // share() reads the title image URL without checks, so the button does nothing
                // until a response carrying that URL has loaded.
                if(detailResponse != null && detailResponse.getInfo() != null && detailResponse.getInfo().getTitle() != null
                        && !TextUtils.isEmpty(detailResponse.getInfo().getTitle().getImgUrl()))
                    requestShareOrder("", 1, pageBean.getBannerType(), new ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            share();
                        }
                    });
            }
        });
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(paymentReceiver, new IntentFilter("com.elrotro.payment_success"));
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The decor view's tag works as a one-shot flag. The first layout pass makes it
                // non-null and starts the initial load, and later layout changes skip this block.
                if (null == getWindow().getDecorView().getTag()){
                    getWindow().getDecorView().setTag("");
                    refreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(paymentReceiver);
    }

    private void share(){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Sort number 8 gets its own title and text. Every other category uses its title, or a
        // generic word when the title is empty.
        if (pageBean.getSortNo() != 8) {
            sp.setTitle("和宝宝一起听最经典的" + (TextUtils.isEmpty(pageBean.getTitle()) ? "故事" : pageBean.getTitle()));
        } else {
            sp.setTitle("讲给父母的悄悄话，带你读懂孩子的内心");
        }
        if (pageBean.getSortNo() != 8) {
            sp.setText("星河亲子绘本，用心还原孩子的世界");
        } else {
            sp.setText("解读儿童成长敏感期，缓解父母育儿压力，与孩子共同成长");
        }
        sp.setImageUrl(detailResponse.getInfo().getTitle().getImgUrl());
        // The shared page URL carries the stored user id and the share code as query parameters.
        sp.setUrl(Uri.parse("https://www.storyshop.example/myhtml/shopMall/html/shared-story.html").buildUpon().appendQueryParameter("uid", SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")).appendQueryParameter("shareCode", shareInfo).build().toString());
        shareContent(sp);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setTag(1);
        loadDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that parseBean, which prefers saved state over the intent, restores the
        // same category after recreation.
        outState.putParcelable("bean", pageBean);
    }

    // Shows the cached details first (only on the first load), then requests fresh ones and caches them
    private void loadDetails() {
        // No adapter yet means nothing has been shown. Only the first load shows a blocking
        // dialog; later refreshes rely on the pull indicator.
        if (recyclerView.getAdapter() == null) {
            showLoadingDialog("内容加载...");
        }
        // The cache key combines the user id and the sort number, so each user and category has
        // its own entry. The network branch below writes under the same key.
        rx.Observable.just(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "#details#" + pageBean.getSortNo())
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<String, BookDetailResponse>() {
                    @Override
                    public BookDetailResponse call(String cacheKey) {
                        // Only the first call reads the cache. Later refreshes, and a failed read,
                        // get an empty response here and go straight on to the network request
                        // below.
                        if (firstLoad) {
                            firstLoad = false;
                            try {
                                return FileCache.readCache(cacheKey, BookDetailResponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return new BookDetailResponse();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BookDetailResponse>(BookDetailResponse.class) {
                    @Override
                    public void handleResult(BookDetailResponse response) {
                        // Cached data fills the adapters only when its result is 1. Either way,
                        // the fresh request below runs next.
                        if (1 == response.getResult()){
                            dismissLoading();
                            detailResponse = response;
                            // The adapter is attached on the first good response, so the list
                            // stays empty instead of showing blank rows while loading.
                            if (recyclerView.getAdapter() == null) recyclerView.setAdapter(vlayoutAdapter);
                            headerAdapter.setDetail(response.getInfo().getTitle());
                            infoAdapter.setAudio(response.getInfo().getTitle(), response.getInfo().getFreeBook());
                            List<Track> trackList = new ArrayList<>();
                            for (Page p : response.getInfo().getPageContent()){
                                Track track = new Track();
                                HistoryAudioListFragment.fillTrackFromItem(track, p);
                                trackList.add(track);
                            }
                            // Each page of content becomes one Track, and the list is handed to
                            // the shared mapper that the download receiver also queries.
                            StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(trackList);
                            trackAdapter.setTracksWithAlbum(trackList, response.getInfo().getPurchase());
                        }
                        ApiClient.apiService.findCategoryDetail(pageBean.getSortNo())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .map(new Func1<BookDetailResponse, BookDetailResponse>() {
                                    @Override
                                    public BookDetailResponse call(BookDetailResponse bookDetailResponse) {
                                        // Each fetched response is written to the cache under the
                                        // same key before it reaches the subscriber, whatever its
                                        // result.
                                        FileCache.writeCache(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "#details#" + pageBean.getSortNo(), bookDetailResponse);
                                        return bookDetailResponse;
                                    }
                                })
                                .subscribe(new ResultSubscriber<BookDetailResponse>(BookDetailResponse.class) {
                                    @Override
                                    public void handleResult(BookDetailResponse response) {
                                        dismissLoading();
                                        // The loading dialog and the pull indicator are cleared
                                        // whatever the result. A result other than 1 leaves the
                                        // previous content on screen.
                                        refreshLayout.setRefreshing(false);
                                        if (1 == response.getResult()){
                                            detailResponse = response;
                                            if (recyclerView.getAdapter() == null) recyclerView.setAdapter(vlayoutAdapter);
                                            headerAdapter.setDetail(response.getInfo().getTitle());
                                            infoAdapter.setAudio(response.getInfo().getTitle(), response.getInfo().getFreeBook());
                                            List<Track> trackList = new ArrayList<>();
                                            for (Page p : response.getInfo().getPageContent()){
                                                Track track = new Track();
                                                HistoryAudioListFragment.fillTrackFromItem(track, p);
                                                trackList.add(track);
                                            }
                                            StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(trackList);
                                            trackAdapter.setTracksWithAlbum(trackList, response.getInfo().getPurchase());
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Called by StoryContentProviderMapper with the download-state map. The raw HashMap cast
     * depends on that argument type.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (trackAdapter != null) {
            trackAdapter.setDownloadStates((HashMap) o);
        }
    }

    /**
     * Cleared by the first load's background step, which runs on an io scheduler thread, hence
     * volatile.
     */
    private volatile boolean firstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The observer and player callback are added here and removed in onStop. The current
        // download map and playing track are pushed right away, because changes made while stopped
        // were not observed.
        StoryContentProviderMapper.getInstance(AppContext.context).addObserver(this);
        MTPlayerManager.getInstance(AppContext.context).addCallbacks(this);
        if (trackAdapter != null) {
            trackAdapter.setDownloadStates(StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM());
            trackAdapter.setPlayingTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
        }
        // Paired with onPause, so bulk-download requests are only handled while the activity is in
        // the foreground.
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(downloadReceiver, new IntentFilter("downloadAllAudio"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StoryContentProviderMapper.getInstance(AppContext.context).deleteObserver(this);
        MTPlayerManager.getInstance(AppContext.context).removeCallbacks(this);
    }

    @Override
    public void playModeChanged(int newPlayMode) {

    }

    @Override
    public void onCompletion() {

    }

    /**
     * The arguments are ignored; the highlight always follows the player's current track.
     */
    @Override
    public void onPlaybackStatusChanged(String media_class_id, int state) {
        if (trackAdapter != null) {
            trackAdapter.setPlayingTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int currentPosition, int duration) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets a new category from the new intent and reloads for it; an intent
        // that names none leaves the one shown.
        BannerItem bean = parseBean(intent, null);
        if (bean != null) {
            pageBean = bean;
            refreshTitle();
        }
    }

    /**
     * Shows the new title and reloads with the pull indicator visible, as onNewIntent needs after
     * switching categories.
     */
    void refreshTitle() {
        toolbarTitle.setText(pageBean.getTitle());
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Saved state wins over the intent. A deep-link URI supplies sort number, banner type and
     * title from its "type" and "title" query parameters; a missing or non-numeric type names no
     * category and gives null. Without a URI the parcel extra "bean" is used, which may be null.
     */
    static BannerItem parseBean(Intent intent, Bundle savedInstanceState) {
        BannerItem bean = new BannerItem();
        if(savedInstanceState == null) {
            if(intent != null) {
                Uri uri = intent.getData();
                if(uri != null) {
                    String typeValue = uri.getQueryParameter("type");
                    String titleValue = uri.getQueryParameter("title");
                    try {
                        // Sort number and banner type both come from the same type value; for
                        // example, type=8 sets each to 8.
                        bean.setSortNo(Integer.parseInt(Uri.decode(typeValue)));
                        bean.setBannerType(Integer.parseInt(Uri.decode(typeValue)));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    bean.setTitle(Uri.decode(titleValue));
                } else {
                    bean = intent.getParcelableExtra("bean");
                }
            }
        } else {
            bean = savedInstanceState.getParcelable("bean");
        }
        return bean;
    }
}
