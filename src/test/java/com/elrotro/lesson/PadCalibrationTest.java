package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.calnefen.pen.PenDevice;
import com.elrotro.canvasXZDemo.CanvasXZ;
import com.elrotro.canvasXZDemo.WriteStage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the drawing pad connected to the app, the writing lesson l00xz001 shows the pad's
 * layout; the child presses the adjust button and taps the pad's top-left corner three times with
 * the pen, the taps reach the writing canvas through the lesson's pad bridge, and their mean is kept
 * as the pad's corner for later lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PadCalibrationTest {

    @Test
    public void penTapsOnThePadCalibrateTheWritingCanvas() throws Exception {
        LessonRun.connectPad("AA:BB:CC:DD:EE:02");
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(0);
        PenDevice pen = new PenDevice(gatt, shadowOf(gatt).getGattCallback());

        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00xz001", "10015");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof WriteStage
                && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null));
        WriteStage stage = (WriteStage) run.stage();
        CanvasXZ canvas = LessonRun.find(stage.getRoot(), CanvasXZ.class);
        Field adjustField = WriteStage.class.getDeclaredField("btnAdjust");
        adjustField.setAccessible(true);
        BaseImage btnAdjust = (BaseImage) adjustField.get(stage);
        // The pad's layout: the adjust button is on the stage, and takes touches once writing begins.
        assertTrue(run.where(), run.framesUntil(1200, () -> btnAdjust.getStage() == stage
                && btnAdjust.isTouchable() && stage.getRoot().getActions().size == 0));
        run.tap(btnAdjust);
        assertTrue(canvas.isAdjust());

        Field startField = CanvasXZ.class.getDeclaredField("gameStart");
        startField.setAccessible(true);
        int[][] taps = {{100, 200}, {110, 210}, {120, 220}};
        long time = 1000;
        for (int[] tap : taps) {
            // Each tap is taken once the prompt voice has ended.
            assertTrue(run.framesUntil(600, () -> {
                try {
                    return startField.getBoolean(canvas);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
            pen.sendPoint(tap[0], tap[1], 300, time);
            pen.sendPoint(tap[0], tap[1], 0, time + 20);
            time += 500;
            run.framesUntil(10, () -> false);
        }
        assertTrue(run.framesUntil(600, () -> !canvas.isAdjust()));
        assertTrue(run.framesUntil(600, () -> btnAdjust.isTouchable()));
        assertEquals(110f, Gdx.app.getPreferences("CanvasXZTopLeft").getFloat("x"), 0.01f);
        assertEquals(210f, Gdx.app.getPreferences("CanvasXZTopLeft").getFloat("y"), 0.01f);
        assertFalse(canvas.getTouchable() == Touchable.disabled);
    }
}
