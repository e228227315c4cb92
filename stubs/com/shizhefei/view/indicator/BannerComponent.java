// Stand-in for ViewPagerIndicator (LuckyJayce/shizhefei; not on Maven Central): an
// IndicatorViewPager that turns to the next page every few seconds while auto-play runs.
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

public class BannerComponent extends IndicatorViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean loop) {
        super(indicator, viewPager);
    }

    public void startAutoPlay() {
        if (!playing) {
            playing = true;
            handler.postDelayed(next, autoPlayTime);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }
}
