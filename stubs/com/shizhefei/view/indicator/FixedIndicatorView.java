// Stand-in for ViewPagerIndicator (LuckyJayce/shizhefei; not on Maven Central): an Indicator that
// lays its tab views out in a row and marks the current one selected.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setTabViews(List<View> views) {
        removeAllViews();
        for (View v : views) {
            if (v.getParent() == null) {
                addView(v);
            }
        }
    }

    @Override
    public void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }
}
