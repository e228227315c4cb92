/*
 * Supplies a fixed set of 36 pages, each a StoryListItemFragment told its page index through a
 * "position" argument. Fragments are created on first request and kept in a map by index. Page
 * titles give the page number and the 30-item range it covers.
 */
package com.elrotro.media.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrotro.media.ui.StoryListItemFragment;

import java.util.HashMap;

public class StoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keeps each created fragment so repeated requests for a position return the same instance.
     */
    HashMap<Integer, StoryListItemFragment> cacheMap = new HashMap<>();

    public StoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (!cacheMap.containsKey(position)) {
            StoryListItemFragment fragment = new StoryListItemFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            cacheMap.put(position, fragment);
        }
        return cacheMap.get(position);
    }

    @Override
    public int getCount() {
        // The page count is fixed at 36.
        return 36;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Each page covers 30 items: position 0 gives "第1季(1-30)" and position 2 gives
        // "第3季(61-90)".
        return "第" + (position + 1) + "季(" + (position * 30 + 1) + "-" + (position + 1) * 30 + ")";
    }
}
