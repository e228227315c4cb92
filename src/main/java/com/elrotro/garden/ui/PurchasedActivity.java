/*
 * Shows the user's purchased classes in four swipeable tabs, one per class type. The activity
 * builds one PurchasedFragment per type and pages through them with a tab strip. Each fragment
 * first shows a cached copy of page one of its list, then refreshes it from the network, and
 * appends later pages as the user loads more. Every successful response also passes its first
 * "common" lesson to downloadCommon, which queues a zip or dex download when the server's versions
 * are newer than the local record. A bus event tells every registered fragment's adapter to redraw
 * download state.
 */
package com.elrotro.garden.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.common.util.concurrent.FutureCallback;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.adapter.LibraryAdapter;
import com.elrotro.garden.bean.LessonBean;
import com.elrotro.garden.bean.LessonResponceBean;
import com.elrotro.garden.bean.RecordBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.RecordUpdateEvent;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.network.download.DexDownload;
import com.elrotro.garden.network.download.DownloadManager;
import com.elrotro.garden.network.download.ZipDownload;
import com.elrotro.garden.ui.fragment.BaseFragment;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasedActivity extends BaseActivity {
    Toolbar mToolbar;
    ViewPager mViewPager;
    /**
     * Built once in onCreate and served by index to the pager adapter, so its length is the tab
     * count.
     */
    PurchasedFragment[] mPurchasedFragments = new PurchasedFragment[4];
    /**
     * Indexed by the same position as mPurchasedFragments, so the two arrays must stay the same
     * length and order.
     */
    final static String[] pageTitles = new String[]{"小苗数学园", "小苗英语园", "小苗逻辑园", "小苗认字园"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each fragment receives its class type ("100" to "103") as the "type" argument. It is
        // read for the adapter, the request's class_type and the cache key, so the order here must
        // match pageTitles.
        Bundle bundle;
        mPurchasedFragments[0] = new PurchasedFragment();
        bundle = new Bundle();
        bundle.putString("type", "100");
        mPurchasedFragments[0].setArguments(bundle);

        mPurchasedFragments[1] = new PurchasedFragment();
        bundle = new Bundle();
        bundle.putString("type", "101");
        mPurchasedFragments[1].setArguments(bundle);

        mPurchasedFragments[2] = new PurchasedFragment();
        bundle = new Bundle();
        bundle.putString("type", "102");
        mPurchasedFragments[2].setArguments(bundle);

        mPurchasedFragments[3] = new PurchasedFragment();
        bundle = new Bundle();
        bundle.putString("type", "103");
        mPurchasedFragments[3].setArguments(bundle);

        mViewPager.setAdapter(new PurchasedViewPageAdapter(getSupportFragmentManager()));
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(mViewPager);
    }

    /**
     * Maps pager positions straight onto the prebuilt fragment and title arrays. It creates no
     * fragments of its own.
     */
    class PurchasedViewPageAdapter extends FragmentStatePagerAdapter {

        public PurchasedViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mPurchasedFragments[position];
        }

        @Override
        public int getCount() {
            return mPurchasedFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * One tab's list. The RecyclerView's tag holds the number of the last page loaded, which
     * drives paging.
     */
    public static class PurchasedFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
        CanRefreshLayout mCanRefreshLayout;
        RecyclerView mRecyclerView;
        private LibraryAdapter mLibraryAdapter;
        /**
         * Kept across onCreateView calls, so returning to the tab reuses the inflated view and
         * adapter instead of rebuilding them and reloading.
         */
        View view;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bus.register(this);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_purchased, container, false);
                mCanRefreshLayout = (CanRefreshLayout) view.findViewById(R.id.refresh);
                mRecyclerView = (RecyclerView) view.findViewById(R.id.can_content_view);
                GridLayoutManager mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation()));
                // The adapter starts with a null list. Content arrives from the cache read below
                // or from getPurchasedClazz.
                mLibraryAdapter = new LibraryAdapter((BaseActivity) getActivity(), null, getArguments().getString("type"));
                mRecyclerView.setAdapter(mLibraryAdapter);
                mCanRefreshLayout.setOnRefreshListener(this);
                mCanRefreshLayout.setOnLoadMoreListener(this);
                // The page counter starts at 1 because the first load is always page one.
                mRecyclerView.setTag(1);
                // The key is the MD5 of endpoint, uid and type. It must match the one
                // getPurchasedClazz builds for page one so the saved response is found. Both
                // outcomes call autoRefresh, so a cache miss or read failure still reaches the
                // refresh step.
                IOUtils.readCachedRequest(MD5Utils.MD5("http://www.garden-api.example:80/market/clazzAction_getClassListHasPay.do" + PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY") + getArguments().getString("type")), LessonResponceBean.class, new FutureCallback<LessonResponceBean>() {
                    @Override
                    public void onSuccess(LessonResponceBean result) {
                        mLibraryAdapter.refresh(result.getList(), null);
                        mCanRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mCanRefreshLayout.autoRefresh();
                    }
                });
            } else {
                // Reused view: only redraw, because download or record state may have changed
                // while the view was gone.
                mLibraryAdapter.notifyDataSetChanged();
            }
            return view;
        }

        /**
         * Posts uid, token, class type and page number. On result 1 it replaces the list for page
         * 1 or appends for later pages, and shows the server description otherwise. Every outcome
         * ends in complete().
         */
        void getPurchasedClazz(final int cPage) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
            params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
            params.put("class_type", getArguments().getString("type"));
            params.put("currentPage", "" + cPage);
            String cacheKey;
            // Only page one gets a cache key, the same one read in onCreateView, so the cache
            // holds just the first page.
            if (1 == cPage) {
                cacheKey = MD5Utils.MD5("http://www.garden-api.example:80/market/clazzAction_getClassListHasPay.do" + params.get("uid") + params.get("class_type"));
            } else {
                cacheKey = "";
            }
            Network.doPost("http://www.garden-api.example:80/market/clazzAction_getClassListHasPay.do", params, new TextResponceCallback<LessonResponceBean>(LessonResponceBean.class, cacheKey) {
                @Override
                public void onResponse(LessonResponceBean bean) {
                    if (1 == bean.getResult()) {
                        // Must run before the common lesson is read below, because it sets that
                        // bean's class_id and apk_name to "common". The saved and displayed common
                        // bean therefore carries those values.
                        downloadCommon(bean);
                        LessonBean mCommon = null;
                        if (bean.getCommon() != null && bean.getCommon().size() > 0) {
                            mCommon = bean.getCommon().get(0);
                        }
                        GApplication.instance.saveCommon(mCommon);
                        if (1 == cPage) {
                            mLibraryAdapter.refresh(bean.getList(), mCommon);
                        } else {
                            // The counter moves only after a later page succeeds. Example: tag 2,
                            // load more asks for page 3; on success the tag becomes 3, and on
                            // failure it stays 2, so the next attempt asks for page 3 again.
                            mRecyclerView.setTag((Integer) mRecyclerView.getTag() + 1);
                            mLibraryAdapter.loadMore(bean.getList(), mCommon);
                        }
                    } else {
                        ToastUtils.show(bean.getDescription());
                    }
                    // Called on both branches because either the pull-to-refresh or the load-more
                    // indicator may have started this request.
                    complete();
                }

                @Override
                public void onFailure(IOException e) {
                    complete();
                }
            });
        }

        /**
         * Looks only at the first common lesson and tracks it under the fixed tag "common".
         * Nothing is queued while a "common" download is already running.
         */
        void downloadCommon(LessonResponceBean bean) {
            List<LessonBean> mCommonBeans = bean.getCommon();
            if (mCommonBeans != null && mCommonBeans.size() > 0) {
                LessonBean mCommonBean = mCommonBeans.get(0);
                mCommonBean.setClass_id("common");
                mCommonBean.setApk_name("common");
                if (!DownloadManager.getInstance(GApplication.instance).isDownloading("common")) {
                    // With no local record for "common", the full zip is always downloaded. With a
                    // record, versions are compared below.
                    if (GApplication.RECORD.containsKey("common")) {
                        RecordBean mRecordBean = GApplication.RECORD.get("common");
                        //有新版本
                        if (mCommonBean.getZip_version() > mRecordBean.getZip_version() || mCommonBean.getDex_version() > mRecordBean.getDex_version()) {
                            if (mCommonBean.getZip_version() > mRecordBean.getZip_version()) {
                                //下载zip
                                ZipDownload download = new ZipDownload();
                                download.setTag(mCommonBean.getClass_id());
                                download.setBean(mCommonBean);
                                download.setUrl(mCommonBean.getZip_url());
                                DownloadManager.getInstance(GApplication.instance).put(download);
                            } else {
                                //下载jar
                                DexDownload download = new DexDownload();
                                download.setTag(mCommonBean.getClass_id());
                                download.setBean(mCommonBean);
                                download.setUrl(mCommonBean.getDex_url());
                                DownloadManager.getInstance(GApplication.instance).put(download);
                            }
                        }
                    } else {
                        //下载zip
                        ZipDownload download = new ZipDownload();
                        download.setTag(mCommonBean.getClass_id());
                        download.setBean(mCommonBean);
                        download.setUrl(mCommonBean.getZip_url());
                        DownloadManager.getInstance(GApplication.instance).put(download);
                    }
                }
            }
        }

        @Override
        public void onRefresh() {
            // Resets the page counter so the response replaces the list rather than appending.
            mRecyclerView.setTag(1);
            getPurchasedClazz((Integer) mRecyclerView.getTag());
        }

        @Override
        public void onLoadMore() {
            // Asks for the page after the last loaded one. The tag itself is advanced only in the
            // success path of getPurchasedClazz.
            getPurchasedClazz((Integer) mRecyclerView.getTag() + 1);
        }

        /**
         * Ends both indicators, since the caller does not track which one started the request.
         */
        void complete() {
            mCanRefreshLayout.loadMoreComplete();
            mCanRefreshLayout.refreshComplete();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Bus.unregister(this);
        }

        @Subscribe
        public void recordUpdateEvent(RecordUpdateEvent event) {
            // Delivered through the bus registration made in onCreate. It only makes the adapter
            // refresh its record display.
            mLibraryAdapter.recordUpdate();
        }
    }
}
