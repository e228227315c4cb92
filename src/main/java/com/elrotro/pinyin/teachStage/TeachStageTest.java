package com.elrotro.pinyin.teachStage;

/**
 * The pinyin check stage kind; it shares TeachStage's assets.
 */
public class TeachStageTest extends TeachStage {
    public TeachStageTest(String name) {
        super(name);
    }
}
