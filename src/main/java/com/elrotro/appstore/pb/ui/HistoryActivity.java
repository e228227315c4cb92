/*
 * Supplies a PictureBookPagerAdapter as the pager adapter and forwards visibility, empty and retry
 * callbacks to it; createPagerAdapter must run before those callbacks, because delegate stays null
 * until then.
 */
package com.elrotro.appstore.pb.ui;

import android.support.v4.view.PagerAdapter;

import com.elrotro.appstore.pb.ui.home.PictureBookPagerAdapter;

public class HistoryActivity extends ListManagerActivity {
    PictureBookPagerAdapter delegate;

    @Override
    public void onVisibilityChanged(boolean visible) {
        delegate.onVisibilityChanged(visible);
    }

    @Override
    public void onEmpty() {
        delegate.onEmpty();
    }

    @Override
    public void onRetry() {
        delegate.onRetry();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        delegate = new PictureBookPagerAdapter(getSupportFragmentManager());
        return delegate;
    }
}
