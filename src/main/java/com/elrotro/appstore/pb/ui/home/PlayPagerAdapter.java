/*
 * Provides two fixed ViewPager pages: position 0 is a PictureBookPlayListFragment and any other
 * position is a PlayFragment, each with a matching fixed tab title.
 */
package com.elrotro.appstore.pb.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrotro.appstore.pb.ui.PictureBookPlayListFragment;
import com.elrotro.appstore.pb.ui.PlayFragment;

public class PlayPagerAdapter extends FragmentPagerAdapter {

  public PlayPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    // Creates a fresh fragment only when FragmentPagerAdapter asks for a page it has not yet
    // added.
    return position == 0 ? new PictureBookPlayListFragment() : new PlayFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return position == 0 ? "绘本故事" : "悄悄话/晚安故事";
  }

}
