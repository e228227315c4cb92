package com.elrotro.record;

import cn.mirato.utils.BaseStage;

/**
 * The plain repeat-after-me stage kind. A lesson registers it with BaseChapter.addStage, which
 * preloads the shared recordStage assets for it; the language variants (RecordStageEN, LZ, NZ, SZ)
 * are the stages that lessons put on screen.
 */
public class RecordStage extends BaseStage {
    public RecordStage(String name) {
        super(name);
    }
}
