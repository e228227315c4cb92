package com.elrotro.l00nm001;

import com.elrotro.canvasNM.NumWritingStage;

/**
 * The number-writing stage of this lesson: no extra show at the end of a level or after a copy
 * flies into its row, so play goes straight on.
 */
public class NumStage extends NumWritingStage {

    public NumStage(String code, Class<?> resClz) {
        super(code, resClz);
    }

    @Override
    protected void finishLevel(int num, Runnable r) {
        r.run();
    }

    @Override
    protected void finishInsert(int num, int progress, Runnable r) {
        r.run();
    }
}
