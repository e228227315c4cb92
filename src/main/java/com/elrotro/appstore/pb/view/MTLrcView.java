/*
 * Thin LrcView subclass that adds no behavior and only offers the layout-inflation constructor.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.util.AttributeSet;

import me.wcy.lrcview.LrcView;

public class MTLrcView extends LrcView {


    public MTLrcView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
}
