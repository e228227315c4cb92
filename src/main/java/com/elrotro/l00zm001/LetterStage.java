package com.elrotro.l00zm001;

import com.elrotro.canvasZM.LetterWritingStage;

/**
 * The letter-writing stage of this lesson: no extra show at the end of a letter or after a copy
 * flies into its row, so play goes straight on.
 */
public class LetterStage extends LetterWritingStage {

    public LetterStage(String name, Class<?> resClz) {
        super(name, resClz);
    }

    @Override
    protected void finishLevel(String path, Runnable runn) {
        runn.run();
    }

    @Override
    protected void finishInsert(String letter, int progress, Runnable runnable) {
        runnable.run();
    }
}
