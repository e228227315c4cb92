/*
 * Lists the lessons of one category, chosen by the type extra, in a two-column grid with
 * pull-to-refresh and load-more paging. On creation it shows the cached first page, if there is
 * one, and then triggers a refresh. Each refresh or load-more posts to the class-list endpoint
 * through getClazz. A successful response updates the adapter, saves the shared "common" lesson,
 * and may queue a zip or dex download for it. The RecyclerView's tag is the shared paging state.
 * Bus registration in onCreate is paired with unregistration in onDestroy, so record updates reach
 * the adapter only while the activity exists.
 */
package com.elrotro.garden.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.adapter.LibraryAdapter;
import com.elrotro.garden.bean.LessonBean;
import com.elrotro.garden.bean.LessonResponceBean;
import com.elrotro.garden.bean.RecordBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.RecordUpdateEvent;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.network.download.DexDownload;
import com.elrotro.garden.network.download.DownloadManager;
import com.elrotro.garden.network.download.ZipDownload;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LActivity extends BaseActivity implements
        CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    static final String EXTRA_TYPE = "type";

    RecyclerView mRecyclerView;
    LibraryAdapter mLibraryAdapter;
    ListenableFuture mListenableFuture;
    private Toolbar mToolbar;
    CanRefreshLayout mCanRefreshLayout;
    /**
     * Default category. It is overwritten in onCreate and may become null if the launching intent
     * carried no type.
     */
    String type = "100";
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l);
        Bus.register(this);
        if (savedInstanceState == null) {
            // A restored instance takes type from its saved state, falling back to "100". A fresh
            // start reads the extra set by launcher.
            type = getIntent().getStringExtra(EXTRA_TYPE);
        } else {
            type = savedInstanceState.getString(EXTRA_TYPE, "100");
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        // Codes "100", "101" and "103" pick their own titles. Any other value, including null,
        // gets the last title.
        title.setText(TextUtils.equals(type, "100") ? "小苗数学园" : TextUtils.equals(type, "101") ? "小苗英语园" : TextUtils.equals(type, "103") ? "小苗识字园" : "小苗逻辑园");
        mRecyclerView = (RecyclerView) findViewById(R.id.can_content_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation()));
        mLibraryAdapter = new LibraryAdapter(this, null, type);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mLibraryAdapter);
        mCanRefreshLayout = (CanRefreshLayout) findViewById(R.id.refresh);
        mCanRefreshLayout.setOnRefreshListener(this);
        mCanRefreshLayout.setOnLoadMoreListener(this);
        // the RecyclerView's tag holds the last loaded page
        mRecyclerView.setTag(1);
        // The cache key is the MD5 of the endpoint, uid and type, the same key getClazz writes for
        // page 1. So this shows the last saved first page before the network refresh.
        mListenableFuture = IOUtils.readCachedRequest(MD5Utils.MD5("http://www.garden.example:80/market/clazzAction_getClassListByType.do" + PreferencesUtils.getString(getApplicationContext(), "SP_UID_KEY") + type), LessonResponceBean.class, new FutureCallback<LessonResponceBean>() {
            @Override
            public void onSuccess(LessonResponceBean result) {
                LessonBean mCommon = null;
                if (result.getCommon() != null && result.getCommon().size() > 0) {
                    mCommon = result.getCommon().get(0);
                }
                mLibraryAdapter.refresh(result.getList(), mCommon);
                // Both the success and the failure path call autoRefresh, so a network load always
                // follows the cache read.
                mCanRefreshLayout.autoRefresh();

            }

            @Override
            public void onFailure(Throwable t) {
                mCanRefreshLayout.autoRefresh();
            }
        });
        findViewById(R.id.kernel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LActivity.this, WheatActivity.class);
                startActivity(intent);
            }
        });
    }

    public static void launcher(@NonNull Activity activity, @NonNull String type) {
        Intent intent = new Intent(activity, LActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TYPE, type);
    }

    @Override
    public void onRefresh() {
        mRecyclerView.setTag(1);
        // Refresh resets the page tag to 1 before loading, so a later load-more asks for page 2.
        getClazz((Integer) mRecyclerView.getTag());
    }

    @Override
    public void onLoadMore() {
        // The tag is not advanced here. It only moves forward when a page greater than 1 arrives
        // successfully, so a failed load-more retries the same page. For example, with tag 3,
        // load-more requests page 4; success makes the tag 4, and failure leaves it 3.
        getClazz((Integer) mRecyclerView.getTag() + 1);

    }

    void getClazz(final int cPage) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", PreferencesUtils.getString(getApplicationContext(), "SP_UID_KEY"));
        params.put("token", PreferencesUtils.getString(getApplicationContext(), "SP_TOKEN_KEY"));
        params.put("class_type", type);
        params.put("currentPage", "" + cPage);

        // Only page 1 is cached, under the key onCreate reads. Later pages pass a null key.
        String cacheKey = 1 == cPage ? MD5Utils.MD5("http://www.garden.example:80/market/clazzAction_getClassListByType.do" + params.get("uid") + type) : null;
        doPost("http://www.garden.example:80/market/clazzAction_getClassListByType.do", params, new TextResponceCallback<LessonResponceBean>(LessonResponceBean.class, cacheKey) {
            @Override
            public void onResponse(LessonResponceBean bean) {
                // A result of 1 means success. Any other value shows the server's description and
                // leaves the list unchanged.
                if (1 == bean.getResult()) {
                    downloadCommon(bean);
                    LessonBean mCommon = null;
                    if (bean.getCommon() != null && bean.getCommon().size() > 0) {
                        mCommon = bean.getCommon().get(0);
                    }
                    // saveCommon is called even when null, whenever the response has no common
                    // entry.
                    GApplication.instance.saveCommon(mCommon);
                    if (1 == cPage) {
                        mLibraryAdapter.refresh(bean.getList(), mCommon);
                    } else {
                        mRecyclerView.setTag((Integer) mRecyclerView.getTag() + 1);
                        mLibraryAdapter.loadMore(bean.getList(), mCommon);
                    }
                } else {
                    ToastUtils.show(bean.getDescription());
                }
                // Both outcomes end the spinners, since one callback serves both refresh and
                // load-more.
                complete();
            }

            @Override
            public void onFailure(IOException e) {
                complete();
            }
        });
    }

    /**
     * Only the first common entry counts. It is relabelled "common" so that its download tag and
     * record key are fixed. Nothing is queued while a "common" download is already running.
     */
    void downloadCommon(LessonResponceBean bean) {
        List<LessonBean> mCommonBeans = bean.getCommon();
        if (mCommonBeans != null && mCommonBeans.size() > 0) {
            LessonBean mCommonBean = mCommonBeans.get(0);
            mCommonBean.setClass_id("common");
            mCommonBean.setApk_name("common");
            if (!DownloadManager.getInstance(GApplication.instance).isDownloading("common")) {
                if (GApplication.RECORD.containsKey("common")) {
                    RecordBean mRecordBean = GApplication.RECORD.get("common");
                    // When a record exists, a newer zip takes priority over a newer dex. For
                    // example, record zip 2/dex 3 against bean zip 3/dex 5 queues only the zip;
                    // bean zip 2/dex 4 queues the dex. Equal or older versions queue nothing.
                    if (mCommonBean.getZip_version() > mRecordBean.getZip_version() || mCommonBean.getDex_version() > mRecordBean.getDex_version()) {
                        if (mCommonBean.getZip_version() > mRecordBean.getZip_version()) {
                            ZipDownload download = new ZipDownload();
                            download.setTag(mCommonBean.getClass_id());
                            download.setBean(mCommonBean);
                            download.setUrl(mCommonBean.getZip_url());
                            DownloadManager.getInstance(GApplication.instance).put(download);
                        } else {
                            DexDownload download = new DexDownload();
                            download.setTag(mCommonBean.getClass_id());
                            download.setBean(mCommonBean);
                            download.setUrl(mCommonBean.getDex_url());
                            DownloadManager.getInstance(GApplication.instance).put(download);
                        }
                    }
                } else {
                    // With no record at all, the full zip is fetched first.
                    ZipDownload download = new ZipDownload();
                    download.setTag(mCommonBean.getClass_id());
                    download.setBean(mCommonBean);
                    download.setUrl(mCommonBean.getZip_url());
                    DownloadManager.getInstance(GApplication.instance).put(download);
                }
            }
        }
    }

    void complete() {
        // Ends both the load-more and the refresh indicators, whichever one started this request.
        mCanRefreshLayout.loadMoreComplete();
        mCanRefreshLayout.refreshComplete();
    }

    /**
     * Otto delivers record changes here, so the list can redraw download or version state.
     */
    @Subscribe
    public void recordUpdateEvent(RecordUpdateEvent event) {
        mLibraryAdapter.recordUpdate();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unregister(this);
        if (mListenableFuture != null) {
            // Cancels the cached read if it is still pending, so its callback does not touch the
            // views after destroy.
            mListenableFuture.cancel(true);
        }
    }


}
