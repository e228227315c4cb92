// Stand-in for ViewPagerIndicator (LuckyJayce/shizhefei; not on Maven Central): ties an Indicator
// to a ViewPager; one adapter gives both the tab views and the page views.
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager {

    public static abstract class IndicatorViewPagerAdapter {
        private IndicatorViewPager host;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            if (host != null) {
                host.refresh();
            }
        }
    }

    protected final Indicator indicator;
    protected final ViewPager viewPager;
    protected IndicatorViewPagerAdapter adapter;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = adapter.getViewForPage(position, null, container);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (IndicatorViewPager.this.indicator != null) {
                    IndicatorViewPager.this.indicator.setCurrentItem(position);
                }
            }
        });
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.host = this;
        viewPager.setAdapter(pagerAdapter);
        refresh();
    }

    void refresh() {
        pagerAdapter.notifyDataSetChanged();
        if (indicator != null && adapter != null) {
            List<View> tabs = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                tabs.add(adapter.getViewForTab(i, null, viewPager));
            }
            indicator.setTabViews(tabs);
            indicator.setCurrentItem(viewPager.getCurrentItem());
        }
    }
}
