package com.elrotro.pb001;

import cn.mirato.utils.BaseImage;

import com.elrotro.R.Rl00en002;
import com.elrotro.page.PageGroup;

/**
 * Page 2 of the picture book: its picture.
 */
public class Page2 extends PageGroup {

    @Override
    public void asyncLoad() {
        addActor(new BaseImage(Rl00en002.ch1.pb001.p2.img.RGB888_PAGE_PNG));
    }
}
