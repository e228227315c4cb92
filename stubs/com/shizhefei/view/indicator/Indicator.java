// Stand-in for ViewPagerIndicator (LuckyJayce/shizhefei; not on Maven Central): a row of tab views.
package com.shizhefei.view.indicator;

import android.view.View;

public interface Indicator {

    /** Puts one tab view per page, from the adapter's getViewForTab. */
    void setTabViews(java.util.List<View> views);

    void setCurrentItem(int item);
}
