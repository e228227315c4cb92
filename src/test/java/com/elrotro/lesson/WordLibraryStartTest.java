package com.elrotro.lesson;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.WriteLibrary.CanvasPrompt;
import com.elrotro.WriteLibrary.CanvasXZ;
import com.elrotro.WriteLibrary.WordLibrary;
import com.elrotro.mgarden.scene.download.CharacterGardenTest;
import com.elrotro.mgarden.hanzi.CharacterTile;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.ui.BaseStage2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The child picks two characters in the character garden and presses its red button, which
 * starts l00xz999 with the tray's word list as the intent's data (as
 * AppManagerAndroid.startClass(classId, data) does); the word-library writing stage shows the
 * garden's words, read from the writing data of the lesson they belong to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordLibraryStartTest {

    @Test
    public void gardenWordsShowOnTheWritingStage() throws Exception {
        CharacterGardenTest garden = new CharacterGardenTest();
        garden.setUp();
        HomeRig rig = garden.rig;
        BaseStage2 screen = garden.openGarden();
        // the download dialog that the garden opened for l00xz999 covers it with its dim layer
        // until it has unpacked the lesson; then the child touches two characters and the red button
        Actor red = CharacterGardenTest.picture(screen, "classes/wm/imgs/an_niu-hong.png");
        garden.start.press(HomeRig.all(screen.getRoot(), CharacterTile.class).get(0));
        rig.tap(HomeRig.all(screen.getRoot(), CharacterTile.class).get(1));
        garden.start.press(red);
        rig.until(() -> !rig.calls.isEmpty());
        String call = rig.calls.get(0);
        assertTrue(call, call.startsWith("startClass l00xz999 "));

        // the intent startClass builds: the tray's data, the classes the app downloaded
        Intent intent = LessonRun.intent(com.elrotro.mgarden.utils.GameActivity.class, "l00xz999", "10001");
        intent.putExtra("data", call.substring("startClass l00xz999 ".length()));
        intent.putExtra("classPath", rig.root.getAbsolutePath() + File.separator + "classes" + File.separator);
        LessonRun run = new LessonRun(intent);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof WordLibrary
                && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null));
        assertNotNull(run.where(), LessonRun.find(run.stage().getRoot(), CanvasPrompt.class));
    }
}
