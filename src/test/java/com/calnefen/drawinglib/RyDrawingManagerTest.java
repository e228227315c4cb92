package com.calnefen.drawinglib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calnefen.drawinglib.data.PointData;
import com.calnefen.pen.PenDevice;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A stroke from the pad reaches the app's data listener decoded into points. */
@RunWith(RobolectricTestRunner.class)
public class RyDrawingManagerTest {
    final RyDrawingManager manager = RyDrawingManager.getInstance();

    @After
    public void tearDown() {
        manager.destroy();
    }

    @Test
    public void penStrokeIsDecodedIntoPoints() throws Exception {
        manager.init(RuntimeEnvironment.getApplication());
        final List<int[]> points = new ArrayList<>();
        manager.setDrawingDataListener(new IDrawingDataListener() {
            @Override
            public void onDrawingDataChange(int x, int y, int pressure, long time) {
                points.add(new int[]{x, y, pressure, (int) time});
            }
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        manager.connectDevice(device);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        PenDevice pen = new PenDevice(gatt, shadowOf(gatt).getGattCallback());
        pen.sendPoint(100, 9000, 300, 70000L);
        pen.sendPoint(120, 8990, 0, 70016L);

        for (int i = 0; i < 100 && points.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, points.size());
        assertArrayEquals(new int[]{100, 9000, 300, 70000}, points.get(0));
        assertArrayEquals(new int[]{120, 8990, 0, 70016}, points.get(1));
    }

    @Test
    public void rawPageDataIsSplitIntoTenBytePoints() {
        byte[] raw = {0, 1, 0, 2, 0, 3, 0, 0, 0, 4, 1, 0, 2, 0, 0, 0, 0, 0, 1, 0};
        List<PointData.Point> list = manager.parseRawDataToPointList(raw);
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).x);
        assertEquals(4, list.get(0).time);
        assertEquals(256, list.get(1).x);
        assertEquals(512, list.get(1).y);
        assertEquals(256, list.get(1).time);
        assertNull(manager.parseRawDataToPointList(new byte[0]));
    }
}
