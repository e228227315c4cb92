package com.elrotro.pinyin.teachStage;

import cn.mirato.utils.BaseStage;

/**
 * The pinyin teaching stage kind whose registration preloads the shared teachStage assets; the
 * teaching itself is done by TeachStagePY1 and TeachStagePY2.
 */
public class TeachStage extends BaseStage {
    public TeachStage(String name) {
        super(name);
    }
}
