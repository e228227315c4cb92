/*
 * Shows a pull-to-refresh list of tracks whose source depends on the host activity. Under
 * HistoryActivity it shows the reading history, first from a per-user file cache and then from
 * ApiClient, with paged load-more; under DownloadActivity it queries the app's story content
 * provider, filtered by the "type" argument. Both paths turn rows into Track objects, register
 * them with StoryContentProviderMapper and hand them to the AudioAdapter, and the swipe layout's
 * tag carries the current history page between onRefresh and onLoadMore. onRetry deletes the
 * adapter's selected tracks from the server or the provider, while player callbacks and mapper
 * notifications keep the playing track and download states current.
 */
package com.elrotro.appstore.pb.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.model.LocationResponse;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.home.AudioAdapter;
import com.elrotro.appstore.pb.util.FileCache;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HistoryAudioListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ViewStateListener, Playback.Callback, Observer {

    /**
     * Inflated once and reused, so later onCreateView calls return the same hierarchy without
     * reloading data.
     */
    private View rootView;
    private android.support.v7.widget.RecyclerView recyclerView;
    private com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeLayout;
    private AppCompatTextView emptyView;
    private AudioAdapter adapter;
    /**
     * Set by the first history refresh's background read and never reset, so the file cache is
     * read at most once per fragment instance.
     */
    boolean parsing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup, including the first load, happens only when the view is first created.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_picture_book_play_list, container, false);
            emptyView = (AppCompatTextView) rootView.findViewById(R.id.emptyLayout);
            // Only the history host swaps in its own empty-state icon and text; other hosts keep
            // the layout's defaults.
            if (getActivity() instanceof HistoryActivity) {
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.use_pic_history_empty), null, null);
                emptyView.setText("无阅读历史");
            }
            recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
            swipeLayout = (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) rootView.findViewById(R.id.SwipeToLoadLayout);
            recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.context));
            adapter = new AudioAdapter(getActivity());

            // Only full data-set notifications reach this observer, and an item count of exactly 1
            // counts as empty: the empty view is shown and the list made INVISIBLE, which keeps
            // its layout space.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    emptyView.setVisibility(1 == adapter.getItemCount() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(1 == adapter.getItemCount() ? View.INVISIBLE : View.VISIBLE);
                }
            });
            recyclerView.setAdapter(adapter);
            // Load-more is offered only for the server-paged history; download records come from
            // one provider query.
            swipeLayout.setLoadMoreEnabled(getActivity() instanceof HistoryActivity);
            swipeLayout.setOnLoadMoreListener(getActivity() instanceof HistoryActivity ? HistoryAudioListFragment.this : null);
            // The tag holds the current history page number, starting at 1.
            swipeLayout.setTag(1);
            // The refresh listener is attached after the indicator is turned on, and the first
            // load is started by calling onRefresh directly.
            swipeLayout.setRefreshing(true);
            swipeLayout.setOnRefreshListener(HistoryAudioListFragment.this);
            onRefresh();
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onStop, so player and download changes only reach the
        // adapter between those calls.
        MTPlayerManager.getInstance(AppContext.context).addCallbacks(HistoryAudioListFragment.this);
        StoryContentProviderMapper.getInstance(AppContext.context).addObserver(this);
        // Resyncs state that may have changed while the fragment was not listening.
        adapter.setPlayingTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
        adapter.setDownloadStates(StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM());
    }

    @Override
    public void onStop() {
        super.onStop();
        MTPlayerManager.getInstance(AppContext.context).removeCallbacks(HistoryAudioListFragment.this);
        StoryContentProviderMapper.getInstance(AppContext.context).deleteObserver(this);
    }

    /**
     * Replaces the adapter's list via setTracks rather than adding to it; unless result is 1 and
     * the list is non-empty nothing changes, so a failed or empty response leaves the current rows
     * shown.
     */
    private void appendResponse(LocationResponse response) {
        if (null != response && 1 == response.getResult() && response.getInfo() != null && response.getInfo().getList() != null && response.getInfo().getList().size() > 0) {
            List<Track> tracks = new ArrayList<>(response.getInfo().getList().size());
            for (Page i : response.getInfo().getList()) {
                Track track = new Track();
                fillTrackFromItem(track, i);
                tracks.add(track);
            }
            // Tracks are registered with the mapper before the adapter shows them.
            StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(tracks);
            adapter.setTracks(tracks);
        }
    }

    @Override
    public void onRefresh() {
        // Chain: read the cached response on an io thread, show it on the main thread, request the
        // page from the tag on io, write that response to the same cache key on io, then show it
        // on the main thread.
        if (getActivity() instanceof HistoryActivity) {
            // A refresh always restarts paging at page 1.
            swipeLayout.setTag(1);
            // The cache key is the stored user id plus "@History2"; the write below uses the same
            // key, so each user has one cached history.
            rx.Observable.just(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@History2")
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<String, LocationResponse>() {
                        @Override
                        public LocationResponse call(String s) {
                            LocationResponse response = null;
                            // the cached history is read only on the first refresh
                            if (!parsing) {
                                // Double-checked under a class-wide lock so only one read happens;
                                // parsing is set before the read, so a failed read is not retried
                                // either.
                                synchronized (HistoryAudioListFragment.class) {
                                    if (!parsing) {
                                        try {
                                            parsing = true;
                                            response = FileCache.readCache(s, LocationResponse.class);
                                        } catch (Exception e) {
                                            // an unreadable cache is ignored
                                        }
                                    }
                                }
                            }
                            // Null means no cached data, either because of a later refresh or a
                            // failed read; RxJava 1 lets the null pass to flatMap.
                            return response;
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(new rx.functions.Func1<LocationResponse, rx.Observable<LocationResponse>>() {
                        @Override
                        public rx.Observable<LocationResponse> call(LocationResponse response) {
                            // The cached page appears at once and is then replaced by the network
                            // result.
                            if (null != response) {
                                appendResponse(response);
                            }
                            // Requests page tag with 20 items; after the reset above the tag is 1.
                            return ApiClient.apiService.findCateGoryDetailLog(2, 20, (Integer) swipeLayout.getTag()).subscribeOn(rx.schedulers.Schedulers.io());
                        }
                    })
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<LocationResponse, LocationResponse>() {
                        @Override
                        public LocationResponse call(LocationResponse response) {
                            // Each response received here overwrites the cache, so the next
                            // fragment's first refresh starts from it.
                            FileCache.writeCache(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@History2", response);
                            return response;
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<LocationResponse>(LocationResponse.class) {
                        @Override
                        public void handleResult(LocationResponse response) {
                            // The indicator stops before the rows are replaced; appendResponse
                            // ignores responses whose result is not 1.
                            swipeLayout.setRefreshing(false);
                            appendResponse(response);
                        }
                    });
        } else if (getActivity() instanceof DownloadActivity) {
            // The type argument must be in the fragment's arguments, or getArguments() is
            // dereferenced as null here and in the query.
            rx.Observable.just(getArguments().getInt("type"))
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<Integer, Cursor>() {
                        @Override
                        public Cursor call(Integer integer) {
                            // Selects rows with banner_type equal to "8" when type is 1, and rows
                            // with any other banner_type for every other type value.
                            return AppContext.context.getContentResolver().query(
                                    Uri.parse("content://" + AppContext.context.getPackageName() + ".story.provider/track"),
                                    null,
                                    "banner_type" + (1 == getArguments().getInt("type") ? "=?" : "!=?"),
                                    new String[]{"8"},
                                    null,
                                    null);
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new rx.functions.Func1<Cursor, List<Track>>() {
                        @Override
                        public List<Track> call(Cursor cursor) {
                            // The query runs on io but the cursor is read on the main thread, then
                            // closed once all rows are converted.
                            List<Track> tracks = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                Track track = new Track();
                                fillTrackFromCursor(track, cursor);
                                tracks.add(track);
                            }
                            StoryContentProviderMapper.getInstance(AppContext.context).addTrackList(tracks);
                            FileCache.closeCursor(cursor);
                            return tracks;
                        }
                    })
                    .subscribe(new rx.Observer() {
                        @Override
                        public void onNext(Object o) {
                            updateTracks((List<Track>) o);
                        }

                        @Override
                        public void onCompleted() {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }

                        public void updateTracks(List<Track> tracks) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            adapter.setTracks(tracks);
                        }
                    });
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        adapter.onVisibilityChanged(visible);
    }

    @Override
    public void onEmpty() {
        adapter.onEmpty();
    }

    @Override
    public void onRetry() {
        // Nothing is deleted when no tracks are selected or the set is null.
        HashSet<Track> tracks = adapter.getSelectedTracks();
        if (null != tracks && tracks.size() > 0) {
            if (getActivity() instanceof HistoryActivity) {
                showLoading("删除阅读历史...");
                // History ids are joined with commas: ids 5 and 9 give "5,9," and the substring
                // below trims it to "5,9".
                StringBuilder ids = new StringBuilder();
                for (Track i : tracks) {
                    ids.append(i.getHistoryId());
                    ids.append(",");
                }
                String idList = ids.toString();
                // The size check above guarantees at least one id, so removing the last character
                // only drops the trailing comma.
                ApiClient.apiService.deleteReadHistory(idList.substring(0, idList.length() - 1))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                            @Override
                            public void handleResult(ApiResponse response) {
                                hideLoading();
                                if (1 == response.getResult()) {
                                    // The adapter removes its selected rows only when the server
                                    // reports result 1; the loading dialog is hidden for any
                                    // handled response.
                                    adapter.onRetry();
                                }
                            }
                        });
            } else if (getActivity() instanceof DownloadActivity) {
                showLoading("删除下载记录...");
                // Builds one "class_id = ?" clause per selected track joined by OR, for two tracks
                // "class_id = ? OR class_id = ?".
                StringBuilder selection = new StringBuilder();
                for (int i = 0; i < tracks.size(); i++) {
                    selection.append("class_id");
                    selection.append(" = ?");
                    if (i < tracks.size() - 1) {
                        selection.append(" OR ");
                    }
                }
                // Arguments fill the placeholders in the set's iteration order; since each clause
                // matches the same column, the order does not matter.
                String[] selectionArgs = new String[tracks.size()];
                int index = 0;
                for (Track i : tracks) {
                    selectionArgs[index] = i.getClass_id();
                    index++;
                }

                // The delete runs on the calling thread; the adapter drops its selection only if
                // at least one row was removed, and the dialog is hidden either way.
                if (AppContext.context.getContentResolver().delete(Uri.parse("content://" + AppContext.context.getPackageName() + ".story.provider/track"), selection.toString(), selectionArgs) > 0) {
                    adapter.onRetry();
                }
                hideLoading();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (getActivity() instanceof HistoryActivity) {
            // Asks for the page after the tag without changing it yet: with tag 1 this requests
            // page 2.
            ApiClient.apiService.findCateGoryDetailLog(2, 20, (Integer) swipeLayout.getTag() + 1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<LocationResponse>(LocationResponse.class) {
                        @Override
                        public void handleResult(LocationResponse response) {
                            swipeLayout.setLoadingMore(false);
                            if (1 == response.getResult()) {
                                // The tag advances only on result 1, so a failed load-more asks
                                // for the same page next time.
                                swipeLayout.setTag((Integer) swipeLayout.getTag() + 1);
                                if (response.getInfo() != null && response.getInfo().getList() != null && response.getInfo().getList().size() > 0) {
                                    List<Track> tracks = new ArrayList<>(response.getInfo().getList().size());
                                    for (Page i : response.getInfo().getList()) {
                                        Track track = new Track();
                                        fillTrackFromItem(track, i);
                                        tracks.add(track);
                                    }
                                    adapter.appendTracks(tracks);
                                    // A full data-set change also makes the observer above recheck
                                    // the empty view.
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Maps a provider row into a Track: class_id fills both id and class_id, title fills title and
     * class_name, and class_cover fills imgUrl and class_cover. Create time, history id and the
     * free flag are not set, so these tracks carry none of them.
     */
    static void fillTrackFromCursor(Track track, Cursor cursor) {
        track.setBannerType(cursor.getInt(cursor.getColumnIndex("banner_type")));
        track.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        track.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        track.setId(cursor.getString(cursor.getColumnIndex("class_id")));
        track.setImgUrl(cursor.getString(cursor.getColumnIndex("class_cover")));
        track.setLengthTime(cursor.getInt(cursor.getColumnIndex("length_time")));
        track.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        track.setNumJoin(cursor.getInt(cursor.getColumnIndex("num_join")));
        track.setPointPraise(cursor.getInt(cursor.getColumnIndex("point_praise")));
        track.setScreen(cursor.getString(cursor.getColumnIndex("screen")));
        track.setSize(cursor.getInt(cursor.getColumnIndex("size")));
        track.setStar(cursor.getInt(cursor.getColumnIndex("star")));
        track.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        track.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        // voted is stored as an integer; only 1 maps to true.
        track.setVoted(1 == cursor.getInt(cursor.getColumnIndex("voted")));

        track.setClass_cover(cursor.getString(cursor.getColumnIndex("class_cover")));
        track.setClass_name(cursor.getString(cursor.getColumnIndex("title")));
        track.setClass_id(cursor.getString(cursor.getColumnIndex("class_id")));
        track.setTypeStr(cursor.getString(cursor.getColumnIndex("typeStr")));
        track.setPointPraiseStr(cursor.getString(cursor.getColumnIndex("pointPraiseStr")));
        track.setNumJoinStr(cursor.getString(cursor.getColumnIndex("numJoinStr")));
    }

    /**
     * Maps a server history item into a Track: the item id doubles as class_id, imgUrl as
     * class_cover and title as class_name. It also copies historyId, which onRetry joins to delete
     * history entries.
     */
    public static void fillTrackFromItem(Track track, Page item) {
        track.setBannerType(item.getBannerType());
        track.setCount(item.getCount());
        track.setCreateTime(item.getCreateTime());
        track.setDescription(item.getDescription());
        track.setId(item.getId());
        track.setImgUrl(item.getImgUrl());
        track.setLengthTime(item.getLengthTime());
        track.setNumber(item.getNumber());
        track.setNumJoin(item.getNumJoin());
        track.setPointPraise(item.getPointPraise());
        track.setScreen(item.getScreen());
        track.setSize(item.getSize());
        track.setStar(item.getStar());
        track.setStatus(item.getStatus());
        track.setTitle(item.getTitle());
        track.setUrl(item.getUrl());
        track.setUserId(item.getUserId());
        track.setVoted(item.isVoted());
        track.setClass_cover(item.getImgUrl());
        track.setClass_name(item.getTitle());
        track.setClass_id(item.getId());
        track.setHistoryId(item.getHistoryId());
        track.setFree(item.isFree());
        track.setNumJoinStr(item.getNumJoinStr());
        track.setPointPraiseStr(item.getPointPraiseStr());
        track.setTypeStr(item.getTypeStr());
    }

    @Override
    public void playModeChanged(int mode) {

    }

    @Override
    public void onCompletion() {

    }


    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        // Any playback state change re-reads the player's current track so the adapter can mark
        // the playing row.
        adapter.setPlayingTrack(MTPlayerManager.getInstance(AppContext.context).getCurTack());
    }

    @Override
    public void onError(String error) {
        // Playback errors are only reported to the user with a toast; the list is not changed.
        ToastUtil.showToast("播放异常:" + error);
    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int currentMs, int durationMs) {

    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by StoryContentProviderMapper while this fragment is registered; the states are
        // re-read in full rather than taken from data.
        adapter.setDownloadStates(StoryContentProviderMapper.getInstance(AppContext.context).getDownloadStoryM());
    }
}
