/*
 * Shows the reading history as a two-column grid of pages when hosted by HistoryActivity or
 * PlayActivity, and deletes the pages the user selects. onCreateView builds the view once and
 * starts onRefresh, which first shows the list cached on disk for the current user and then
 * fetches the first page from the server. It writes that page back to the cache and shows it. The
 * swipe layout's tag holds the current page number: onRefresh resets it to 1 and onLoadMore
 * advances it only after a successful fetch, so the two calls must share that one counter.
 */
package com.elrotro.appstore.pb.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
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
import com.elrotro.appstore.pb.ui.home.PictureBookSelectAdapter;
import com.elrotro.appstore.pb.util.FileCache;
import com.elrotro.appstore.pb.util.SpUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashSet;

public class PictureBookPlayListFragment extends BaseFragment implements
        OnLoadMoreListener, OnRefreshListener, ViewStateListener {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private PictureBookSelectAdapter adapter;
    /**
     * Set to true on the first refresh and never reset here, so the disk cache is read at most
     * once per fragment instance; later refreshes go straight to the server.
     */
    private boolean parsed = false;

    private AppCompatTextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so setup and the first refresh run once
        // per fragment instance even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_picture_book_play_list, container, false);
            emptyText = (AppCompatTextView) rootView.findViewById(R.id.emptyLayout);
            if (getActivity() instanceof HistoryActivity || getActivity() instanceof PlayActivity) {
                // For both history hosts the empty placeholder gets the history-empty image above
                // its text and a history-specific message.
                emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.use_pic_history_empty), null, null);
                emptyText.setText("无阅读历史");
            }
            recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new GridLayoutManager(AppContext.context, 2));
            swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.SwipeToLoadLayout);
            adapter = new PictureBookSelectAdapter(getActivity());
            // Only the whole-set onChanged callback is handled, so the empty text and the grid
            // switch visibility after notifyDataSetChanged but not after item-range notifications.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            });
            recyclerView.setAdapter(adapter);
            // Paging by load-more is turned on only under HistoryActivity; under PlayActivity the
            // list shows just what refresh loads.
            swipeLayout.setLoadMoreEnabled(getActivity() instanceof HistoryActivity);
            swipeLayout.setOnLoadMoreListener(getActivity() instanceof HistoryActivity ? this : null);
            // The tag is the page counter, starting at 1; onRefresh passes it to the server and
            // onLoadMore reads it and bumps it.
            swipeLayout.setTag(1);
            // The spinner is shown before the first refresh and cleared only in the network result
            // handler.
            swipeLayout.setRefreshing(true);
            swipeLayout.setOnRefreshListener(this);
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        if (getActivity() instanceof HistoryActivity || getActivity() instanceof PlayActivity) {
            swipeLayout.setTag(1);
            // The cache key is the user id plus a fixed suffix; the write step further down builds
            // the same key, so the read and the write use one file.
            Observable.just(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@History1")
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, LocationResponse>() {
                        @Override
                        public LocationResponse call(String localUrl) {
                            LocationResponse response = null;
                            // the cached list is read only once
                            if (!parsed) {
                                // Checks the flag again under a class-wide lock. The flag is set
                                // before the read, so a read that throws is not retried on the
                                // next refresh.
                                synchronized (HistoryAudioListFragment.class) {
                                    if (!parsed) {
                                        try {
                                            parsed = true;
                                            // Any read error is swallowed and the response stays
                                            // null, so a missing or bad cache just skips the early
                                            // display.
                                            response = FileCache.readCache(localUrl, LocationResponse.class);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            // After the first refresh this returns null. The next step still
                            // issues the network request, because it only guards the display.
                            return response;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<LocationResponse, Observable<LocationResponse>>() {
                        @Override
                        public Observable<LocationResponse> call(LocationResponse response) {
                            // A result code of 1 is the success value this code checks for
                            // everywhere; anything else leaves the current items as they are.
                            if (response != null && 1 == response.getResult()) {
                                adapter.setItems(response.getInfo().getList());
                            }
                            // Requests the page held in the tag, which onRefresh has just reset to
                            // 1, with 20 as the second argument.
                            return ApiClient.apiService
                                    .findCateGoryDetailLog(1, 20, (int) swipeLayout.getTag())
                                    .subscribeOn(Schedulers.io());
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Func1<LocationResponse, LocationResponse>() {
                        @Override
                        public LocationResponse call(LocationResponse response) {
                            // Whatever the server returned is written to the cache before it is
                            // shown, whatever its result code.
                            FileCache.writeCache(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@History1", response);
                            return response;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<LocationResponse>(LocationResponse.class) {
                        @Override
                        public void handleResult(LocationResponse response) {
                            // The spinner stops for any delivered response, even one whose result
                            // is not 1.
                            swipeLayout.setRefreshing(false);
                            if (response != null && 1 == response.getResult()) {
                                // setItems replaces the list, so the fresh first page overwrites
                                // the cached list and any pages loaded earlier.
                                adapter.setItems(response.getInfo().getList());
                            }
                        }
                    });
        }
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        adapter.onVisibilityChanged(value);
    }

    @Override
    public void onEmpty() {
        adapter.onEmpty();
    }

    @Override
    public void onRetry() {
        // The set holds the pages the adapter marked as selected; with none selected nothing is
        // sent.
        HashSet<Page> items = adapter.getSelectedItems();
        if (items != null && items.size() > 0) {
            showLoading("删除阅读历史....");
            StringBuilder builder = new StringBuilder();
            for (Page page : items) {
                builder.append(page.getHistoryId());
                builder.append(",");
            }
            String ids = builder.toString();
            // Drops the trailing comma. With history ids 5 and 9 the builder holds "5,9," and the
            // ids become "5,9". The size check above keeps the string from being empty here, and
            // the order follows HashSet iteration.
            ids = ids.substring(0, ids.length() - 1);
            ApiClient.apiService.deleteReadHistory(ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                        @Override
                        public void handleResult(ApiResponse response) {
                            // The loading dialog is hidden for any response; the adapter removes
                            // the selected items only when the result is 1.
                            hideLoading();
                            if (response.getResult() == 1) {
                                adapter.onRetry();
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoadMore() {
        if (getActivity() instanceof HistoryActivity || getActivity() instanceof PlayActivity) {
            // Asks for the page after the current one. With the tag at 1 this requests page 2, and
            // after success the tag becomes 2. A failed request leaves the tag unchanged, so the
            // next load-more asks for the same page again.
            ApiClient.apiService
                    .findCateGoryDetailLog(1, 20, (int) swipeLayout.getTag() + 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<LocationResponse>(LocationResponse.class) {
                        @Override
                        public void handleResult(final LocationResponse response) {
                            // The load-more indicator is cleared before the result is checked, so
                            // it also stops on failure.
                            swipeLayout.setLoadingMore(false);
                            if (1 == response.getResult()) {
                                swipeLayout.setTag((int) swipeLayout.getTag() + 1);
                                // addItems appends, unlike the replace done on refresh.
                                adapter.addItems(response.getInfo().getList());
                            }
                        }
                    });
        }
    }
}
