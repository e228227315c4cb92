/*
 * Holds one static instance that init() sets and dispose() clears. If init() has not run,
 * getInstance() prints a stack trace instead of throwing and returns null.
 */
package com.elrotro.widget;

public class ChapterManager {
    private static ChapterManager instance;

    public static void init(ChapterManager m) {
        instance = m;
    }

    public void gotoChapter(int i) {

    }

    public static ChapterManager getInstance() {
        if (instance == null) {
            try {
                throw new Throwable("chapterManager没有init");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return instance;
    }

    public static void dispose() {
        instance = null;
    }
}
