/*
 * Shows the banner list in a two-column grid under a pull-down refresh header. onCreate wires the
 * views, gives the RecyclerView its adapter, then calls onRefresh itself, and the pull gesture
 * calls the same method later. Each request runs on an io thread and delivers its response on the
 * main thread, where a result code of 1 replaces the adapter's items through setFunctions.
 */
package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.ListResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.home.FunctionMoreAdapter;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;

/**
 * Grid of all function banners, loaded once on creation and again on pull-to-refresh.
 */
public class FunctionMoreActivity extends BaseActivity implements RecyclerRefreshLayout.OnRefreshListener {

    /**
     * Shared by onCreate and the request callback, which switches its spinner off when each
     * response arrives.
     */
    RecyclerRefreshLayout refreshLayout;
    FunctionMoreAdapter adapter;
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_more);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_back);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.RecyclerRefreshLayout);
        refreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is kept in a field so the callback in onRefresh can push new items into it.
        recyclerView.setAdapter(adapter = new FunctionMoreAdapter(this));
        refreshLayout.setOnRefreshListener(this);
        // The spinner is switched on by hand because calling onRefresh directly does not start the
        // refresh animation.
        refreshLayout.setRefreshing(true);
        // Two spans place the banners two to a row; the grid is set up before any response can
        // arrive, because the request answers asynchronously.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        onRefresh();
    }

    /**
     * Package-private and passes no extras, so the screen needs nothing from its caller.
     */
    static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FunctionMoreActivity.class));
    }

    @Override
    public void onRefresh() {
        // Loads only the first page of up to 20 items, so any further banners are never shown.
        ApiClient.apiService.findAllBanner(1, 20).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ListResponse>(ListResponse.class) {
            @Override
            public void handleResult(ListResponse bananResponse) {
                // Stops the spinner before checking the result, so a failed request still ends the
                // refresh.
                refreshLayout.setRefreshing(false);
                // Any other result code leaves the items already on screen unchanged.
                if (1 == bananResponse.getResult()) {
                    adapter.setFunctions(bananResponse.getInfo().getList());
                }
            }
        });
    }

}
