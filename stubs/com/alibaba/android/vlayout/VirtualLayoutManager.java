// Stand-in for vlayout (Alibaba; not on Maven Central): the layout manager of a virtual layout;
// here a vertical LinearLayoutManager over the DelegateAdapter's joined sections.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
