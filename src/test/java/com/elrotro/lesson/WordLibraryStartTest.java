package com.elrotro.lesson;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elrotro.WriteLibrary.CanvasPrompt;
import com.elrotro.WriteLibrary.CanvasXZ;
import com.elrotro.WriteLibrary.WordLibrary;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the character garden starts l00xz999 with the tray's word list as the intent's data (as
 * AppManagerAndroid.startClass(classId, data) does); the word-library writing stage shows the
 * garden's word, read from the writing data of the lesson the word belongs to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordLibraryStartTest {

    /** The word list CharacterGardenScreen sends: one character of lesson l00xz001. */
    static final String TRAY = "[{\"chinese\":\"一\",\"classId\":\"l00xz001\",\"indexes\":1,\"position\":1}]";

    public static class GardenHost extends com.elrotro.mgarden.utils.GameActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            getIntent().putExtra("data", TRAY);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void gardenWordsShowOnTheWritingStage() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The word's own lesson, as its download leaves it under classes/.
        LessonRun.unzip(context, "preset/l00xz001.zip",
                new File(context.getExternalFilesDir("").getAbsolutePath() + "/classes/l00xz001"));
        LessonRun run = new LessonRun(GardenHost.class, "l00xz999", "10001");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof WordLibrary
                && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null));
        assertNotNull(run.where(), LessonRun.find(run.stage().getRoot(), CanvasPrompt.class));
    }
}
