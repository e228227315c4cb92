/*
 * Stage whose constructor, asyncLoad and show all defer to BaseStage without adding behaviour of
 * their own.
 */
package com.elrotro.record;

import cn.mirato.utils.BaseStage;

/**
 * 学习-跟读单词-拼音
 */
public class RecordStagePY extends BaseStage {
    public RecordStagePY(String name) {
        super(name);
    }

    @Override
    public void asyncLoad() {
        super.asyncLoad();
    }

    @Override
    public void show() {
        super.show();
    }
}
