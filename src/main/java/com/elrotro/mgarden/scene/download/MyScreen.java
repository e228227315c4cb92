package com.elrotro.mgarden.scene.download;

import com.elrotro.mgarden.utils.lock.ClassManager;

/**
 * A lesson page that keeps the back icon at its full size (other pages show it at 60%).
 */
public abstract class MyScreen extends LessonPage {

    public MyScreen(ClassManager.ClassType pageType) {
        super(pageType);
    }
}
