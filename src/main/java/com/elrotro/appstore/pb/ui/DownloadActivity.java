/*
 * Supplies a HistoryPagerAdapter to ListManagerActivity and forwards visibility, empty and retry
 * events to it. The forwarding methods rely on the field that createPagerAdapter sets.
 */
package com.elrotro.appstore.pb.ui;

import android.support.v4.view.PagerAdapter;

import com.elrotro.appstore.pb.ui.home.HistoryPagerAdapter;

public class DownloadActivity extends ListManagerActivity {

    private HistoryPagerAdapter pagerAdapter;

    @Override
    public void onVisibilityChanged(boolean visible) {
        pagerAdapter.onVisibilityChanged(visible);
    }

    @Override
    public void onEmpty() {
        pagerAdapter.onEmpty();
    }

    @Override
    public void onRetry() {
        pagerAdapter.onRetry();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        return pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
    }


}
