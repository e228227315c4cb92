/*
 * Backs a two-tab pager: a picture-book play list first, and a history audio list second, created
 * without any type argument. The adapter keeps its own list of the live fragments so it can relay
 * view-state events to every tab that implements ViewStateListener. instantiateItem replaces
 * entries with the fragments the FragmentManager actually shows.
 */
package com.elrotro.appstore.pb.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.pb.ui.HistoryAudioListFragment;
import com.elrotro.appstore.pb.ui.PictureBookPlayListFragment;

import java.util.ArrayList;
import java.util.List;

public class PictureBookPagerAdapter extends FragmentPagerAdapter implements ViewStateListener {
    /**
     * Position 0 is the play list and position 1 is the history list; the order sets both the tab
     * order and the titles.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public PictureBookPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new PictureBookPlayListFragment());
        fragments.add(new HistoryAudioListFragment());
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore the FragmentManager may return an existing fragment rather than the one
        // built in the constructor. Storing it keeps the relayed events aimed at the visible
        // instance.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the first title; every other position falls through to the second.
        return position == 0 ? "绘本故事" : "悄悄话/故事";
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Sent to both tabs regardless of which one is selected; tabs that are not
        // ViewStateListeners are skipped.
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof ViewStateListener) {
                ((ViewStateListener) fragment).onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onEmpty() {
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof ViewStateListener) {
                ((ViewStateListener) fragment).onEmpty();
            }
        }
    }

    @Override
    public void onRetry() {
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof ViewStateListener) {
                ((ViewStateListener) fragment).onRetry();
            }
        }
    }
}
