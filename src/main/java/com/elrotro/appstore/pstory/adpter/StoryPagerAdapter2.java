/*
 * Pages through a caller-supplied list of fragments in order, one page per entry; the list is held
 * by reference, so getItem and getCount read it directly.
 */
package com.elrotro.appstore.pstory.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoryPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<>();
    public StoryPagerAdapter2(FragmentManager fm,List<Fragment> fragmentList) {
        super(fm);
        fragments=fragmentList;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
