// Stand-in for vlayout (Alibaba; not on Maven Central): a section laid out as a grid of spanCount
// columns; the stand-in keeps the settings.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private boolean autoExpand = true;
    private int vGap;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }
}
