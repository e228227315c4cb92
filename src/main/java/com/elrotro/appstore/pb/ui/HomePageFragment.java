/*
 * Builds the home feed as one scrolling list whose sections are stacked adapters in a
 * DelegateAdapter, then fills them with home-page data. A refresh first renders the response
 * cached for the current user, then asks the server for a fresh copy. The fresh copy is written to
 * the same cache on an IO thread and rendered on the main thread. Section taps open the matching
 * detail, list or web screen, and send an analytics event when analytics is enabled. The banner
 * indicator follows the fragment lifecycle: it resumes in onResume and stops in onStop and
 * onDestroy.
 */
package com.elrotro.appstore.pb.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.constant.HomeFunctions;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.HomeResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.home.BannerAdapter;
import com.elrotro.appstore.pb.ui.home.BookListAdapter;
import com.elrotro.appstore.pb.ui.home.FineQualityDelegateAdapter;
import com.elrotro.appstore.pb.ui.home.FunctionGridAdapter;
import com.elrotro.appstore.pb.ui.home.HomeTitleAdapter;
import com.elrotro.appstore.pb.ui.home.SpecialTopicAdapter;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.FileCache;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
    RecyclerRefreshLayout.OnRefreshListener,
    FunctionGridAdapter.OnFunctionClickListener, HomeTitleAdapter.OnMoreClickListener {

    private View rootView;
    private RecyclerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    private BannerAdapter bannerAdapter;
    private FunctionGridAdapter categoryAdapter;
    /**
     * Reused for each section title row; after onCreateView it holds the last title created, the
     * weekly topics one.
     */
    private HomeTitleAdapter sectionAdapter;
    private BookListAdapter recommendAdapter;
    private FineQualityDelegateAdapter adAdapter;
    private SpecialTopicAdapter topicAdapter;
    private boolean initialLoad = true;

    /**
     * Category list from the last rendered response, handed to MoreActivity when a section's more
     * button is tapped.
     */
    ArrayList<BannerItem> categoryList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and the same rootView is returned on later calls, so
        // adapters, listeners and the first load are not repeated when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            refreshLayout = (RecyclerRefreshLayout) rootView.findViewById(R.id.RecyclerRefreshLayout);
            refreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);

            layoutManager = new VirtualLayoutManager(container.getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The order of the addAdapter calls below sets the order of the sections from top to
            // bottom: banner, function grid, then three titled lists.
            delegateAdapter = new DelegateAdapter(layoutManager, false);

             /* 轮播图*/
            bannerAdapter = new BannerAdapter(getActivity());
            delegateAdapter.addAdapter(bannerAdapter);

             /*  功能 */
            categoryAdapter = new FunctionGridAdapter();
            delegateAdapter.addAdapter(categoryAdapter);
            categoryAdapter.setListener(this);

             /*  今日推荐 */
            sectionAdapter = new HomeTitleAdapter(HomeTitleAdapter.HomeSection.DAILY_RECOMMENDATION, "今日推荐", false);
            delegateAdapter.addAdapter(sectionAdapter);
            recommendAdapter = new BookListAdapter(getActivity());
            delegateAdapter.addAdapter(recommendAdapter);

             /*  精品早教  */
            sectionAdapter = new HomeTitleAdapter(HomeTitleAdapter.HomeSection.HIGH_QUALITY_GOODS_EARLY_EDUCATION, "精品早教", false);
            delegateAdapter.addAdapter(sectionAdapter);
            adAdapter = new FineQualityDelegateAdapter(getActivity());
            delegateAdapter.addAdapter(adAdapter);

             /*  本周专题 */
            sectionAdapter = new HomeTitleAdapter(HomeTitleAdapter.HomeSection.THIS_WEEK_THE_PROJECTS, "本周专题", true);
            delegateAdapter.addAdapter(sectionAdapter);
            // Only the weekly topics title gets the more-click listener; the other two title rows
            // are built with false and get none.
            sectionAdapter.setOnMoreClickListener(this);
            topicAdapter = new SpecialTopicAdapter(getActivity());
            delegateAdapter.addAdapter(topicAdapter);


            refreshLayout.setOnRefreshListener(this);
            // The refresh header is shown by hand and onRefresh is called directly, so the first
            // load runs without waiting for a pull.
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.playButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayActivity.start(getActivity());
                // Sends a moduleClick event for the player button only when analytics is enabled
                // for this device.
                if(DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    JSONObject properties = new JSONObject(com.google.common.collect.ImmutableMap.of("page_name","2级界面",
                        "module_type","音频播放器","module_index","player1","module_name","音频播放器"));
                    SensorsDataAPI.sharedInstance().track("moduleClick", properties);
                }

            }
        });
    }

    public void onPageShown() {}

    /** The home tab tapped again while shown: back to the top of the feed. */
    public void onTabReselected() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run, so the lifecycle callbacks below check it before
        // touching the banner.
        if(bannerAdapter != null) {
            bannerAdapter.updateIndicator();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(bannerAdapter != null) {
            bannerAdapter.stopIndicator();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerAdapter != null) {
            bannerAdapter.stopIndicator();
        }
    }

    @Override
    public void onRefresh() {
        if (initialLoad) {
            initialLoad = true;
            // Cache key is the stored user id plus "@homePage", so each user's cached feed is kept
            // apart; requestHomePage builds the same key when writing.
            String key = SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@homePage";
            rx.Observable.just(key).observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<String, HomeResponse>() {
                @Override
                public HomeResponse call(String s) {
                    HomeResponse homeResponse;
                    try {
                        // A failed cache read does not stop the refresh: an empty HomeResponse is
                        // passed on instead, and the network request still follows.
                        homeResponse = FileCache.readCache(s, HomeResponse.class);
                    } catch (Exception e) {
                        homeResponse = new HomeResponse();
                    }
                    return homeResponse;
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<HomeResponse>(HomeResponse.class) {
                @Override
                public void handleResult(HomeResponse homeResponse) {
                    // The cached data is shown first and the network call is started afterward, so
                    // a fresh response always replaces the cached one on screen.
                    renderHome(homeResponse);
                    requestHomePage();
                }
            });
        } else {
            requestHomePage();
        }
    }

    void  requestHomePage() {
        // The response is mapped on an IO thread so that writing the cache never blocks the UI,
        // and only then moved to the main thread for rendering.
        ApiClient.apiService.homePage(1, 18, 1).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<HomeResponse, HomeResponse>() {
            @Override
            public HomeResponse call(HomeResponse homeResponse) {
                String key = SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@homePage";
                FileCache.writeCache(key, homeResponse);
                return homeResponse;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<HomeResponse>(HomeResponse.class) {
            @Override
            public void handleResult(HomeResponse homeResponse) {
                // The refresh header is cleared only here, when a network response reaches
                // handleResult.
                refreshLayout.setRefreshing(false);
                renderHome(homeResponse);
            }
        });
    }

    void renderHome(HomeResponse homeResponse) {
        // Any response whose result is not 1 is ignored, so the previous content stays on screen.
        if (1 == homeResponse.getResult()) {
            categoryList = homeResponse.getInfo().getCategoryList();
            // The adapter is attached on the first successful render, so the list never shows its
            // sections before any data has arrived.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(delegateAdapter);
            }
            // Shares the category list with MoreActivity through a static field.
            MoreActivity.categoryCache = homeResponse.getInfo().getCategoryList();
            bannerAdapter.setBanners(homeResponse.getInfo().getRollTimeConfig().getRollPageList());
            categoryAdapter.setFunctions(homeResponse.getInfo().getCategoryList());
            recommendAdapter.setData(homeResponse.getInfo().getRecommendList(), homeResponse.getInfo().getCategoryList());
            topicAdapter.setData(homeResponse.getInfo().getTopicList(), homeResponse.getInfo().getCategoryList());
            adAdapter.setItems(homeResponse.getInfo().getAdList());
        }
    }

    @Override
    public void onFunctionClick(HomeFunctions.HomeFunction homeFunction, BannerItem item) {
        if(getActivity() != null && item != null) {
            if(!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("elrotro://")) {
                DeviceInfo2.openUri(getActivity(),item.getUrl());
                if(DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    JSONObject properties = new JSONObject(com.google.common.collect.ImmutableMap.of("page_name","2级界面",
                        "module_type","课程类型","module_index","button"+(item.getBannerType()+30),"module_name","亲子绘本-"+item.getTitle()));
                    SensorsDataAPI.sharedInstance().track("moduleClick", properties);
                }
            } else {
                if(item.getSortNo()<7) {
                    PictureBookDetailsActivity.start(getActivity(),item);
                } else{
                    AudioDetailsActivity.launch(getActivity(),item);
                }
                if(DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    JSONObject properties = new JSONObject(com.google.common.collect.ImmutableMap.of("page_name","2级界面",
                        "module_type","课程类型","module_index","button"+(item.getBannerType()+30),"module_name","亲子绘本-"+item.getTitle()));
                    SensorsDataAPI.sharedInstance().track("moduleClick", properties);
                }
            }

        } else {
            FunctionMoreActivity.start(getActivity());
            if(DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                JSONObject properties = new JSONObject(com.google.common.collect.ImmutableMap.of("page_name","2级界面",
                    "module_type","课程类型","module_index","button14","module_name","亲子绘本-更多"));
                SensorsDataAPI.sharedInstance().track("moduleClick", properties);
            }
        }
    }

    @Override
    public void onMoreClick(HomeTitleAdapter.HomeSection homeSection) {
        // Both topic sections open the same MoreActivity list with the last category list.
        // MT_SELECTION opens a web page with the common parameters appended. Any other section
        // does nothing.
        if (homeSection == HomeTitleAdapter.HomeSection.THIS_WEEK_THE_PROJECTS || homeSection == HomeTitleAdapter.HomeSection.PARENT_CHILD_TOPIC) {
            MoreActivity.launch(getActivity(), homeSection,categoryList);
        } else if (homeSection == HomeTitleAdapter.HomeSection.MT_SELECTION) {
            String url = DeviceInfo2.appendCommonParams("https://store.example:443/myhtml/shopMall/html/chosen.html");
            H5WebViewActivity.start(getActivity(), url);
        }
    }
}
