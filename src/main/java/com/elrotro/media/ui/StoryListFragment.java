/*
 * Hosts a tab strip bound to a view pager of story lists. The content view is inflated once and
 * kept in a field, so later onCreateView calls return the same view with its pager and adapter
 * intact.
 */
package com.elrotro.media.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.media.R;
import com.elrotro.media.adapter.StoryPagerAdapter;

/**
 * 故事子列表容器
 */
public class StoryListFragment extends Fragment {
    View mContentView;

    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view avoids rebuilding the pager and its page fragments each time the
        // fragment's view is recreated.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_story_list, container, false);
            mViewPager = (ViewPager) mContentView.findViewById(R.id.viewPager);
            mTabLayout = (TabLayout) mContentView.findViewById(R.id.tabLayout);

            // The child fragment manager ties the page fragments to this fragment rather than to
            // the activity.
            mViewPager.setAdapter(new StoryPagerAdapter(getChildFragmentManager()));
            // Passing true makes the tabs refresh whenever the adapter's data changes.
            mTabLayout.setupWithViewPager(mViewPager, true);


        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
