/*
 * Backs a two-tab pager with two HistoryAudioListFragment instances, told apart by a "type"
 * argument of 1 and 2. The adapter keeps its own list of the live fragments so it can relay
 * view-state events, such as visibility, empty and retry, to every tab that implements
 * ViewStateListener. instantiateItem keeps that list in line with the fragments the
 * FragmentManager actually shows.
 */
package com.elrotro.appstore.pb.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.pb.ui.HistoryAudioListFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryPagerAdapter extends FragmentPagerAdapter implements ViewStateListener {
    /**
     * Two entries, one per tab; the index matches the pager position.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public HistoryPagerAdapter(FragmentManager fm) {
        super(fm);
        HistoryAudioListFragment fragment1 = new HistoryAudioListFragment();
        Bundle bundle1 = new Bundle();
        // Type 1 sits at position 0, so it is the tab titled first below.
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);
        HistoryAudioListFragment fragment2 = new HistoryAudioListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The FragmentManager may hand back a fragment it restored instead of calling getItem.
        // Swapping it into the list makes the relayed events reach the fragment that is really on
        // screen.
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
        // Any position other than 0 gets the second title.
        return position == 0 ? "悄悄话" : "故事";
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Relayed to every tab, visible or not; entries that do not implement ViewStateListener
        // are skipped.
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
