package com.elrotro.hwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.math.Vector2;
import com.elrotro.canvasXZDemo.WriteBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * The stroke check the writing canvases apply (CanvasXZ3.check: a stroke passes when the
 * feature's sum of squares and the dot product differ by less than 10), on the stroke data of
 * lesson l00xz001's write.json.
 */
public class HwrUtilsTest {

    private static List<Point> featureStroke() throws Exception {
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream("src/main/assets/preset/l00xz001.zip"))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("ch2/writing/json/write.json")) zip.transferTo(json);
            }
        }
        WriteBean bean = JSONObject.parseObject(json.toString(StandardCharsets.UTF_8.name()), WriteBean.class);
        List<Point> points = new ArrayList<>();
        for (Vector2 v : bean.getWord()[0].getPoints()[0]) points.add(new Point(v.x, v.y));
        return points;
    }

    /** A finger's stroke from one point to another in ten moves, with a little wobble. */
    private static List<Point> written(float x0, float y0, float x1, float y1) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            points.add(new Point(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10 + (i % 2 == 0 ? 2 : -2)));
        }
        return points;
    }

    private static boolean passes(List<Point> feature, List<Point> writing) {
        float[] r = HwrUtils.comparison(feature, writing);
        return Math.abs(r[0] - r[2]) < 10;
    }

    @Test
    public void strokeAlongTheFeaturePassesOthersFail() throws Exception {
        List<Point> yi = featureStroke();
        assertTrue("left to right, a bit higher", passes(yi, written(60, 175, 270, 178)));
        assertFalse("right to left", passes(yi, written(270, 165, 60, 165)));
        // a flat feature stroke against a steep one: refused by the angle rule
        assertTrue(Arrays.equals(new float[]{0, 0, 100}, HwrUtils.comparison(yi, written(165, 280, 165, 50))));
        // a tap is no stroke
        assertTrue(Arrays.equals(new float[]{0, 0, 100}, HwrUtils.comparison(yi, written(60, 175, 60, 175).subList(0, 1))));
    }

    @Test
    public void twoIsShortStrokeOverLongStroke() {
        List<List<Point>> er = Arrays.asList(written(100, 220, 230, 220), written(50, 100, 280, 100));
        assertTrue(HwrUtils.GlyphCheckTwoOrThree(er, "二"));
        // long stroke written first (on top): not 二
        assertFalse(HwrUtils.GlyphCheckTwoOrThree(Arrays.asList(er.get(1), er.get(0)), "二"));
        // the same two strokes are the first two of 三 only when the lower one is shorter
        assertFalse(HwrUtils.GlyphCheckTwoOrThree(er, "三"));
        List<List<Point>> san = Arrays.asList(written(80, 260, 250, 260), written(110, 170, 220, 170), written(50, 70, 280, 70));
        assertTrue(HwrUtils.GlyphCheckTwoOrThree(san, "三"));
        // the middle stroke written below the last one
        assertFalse(HwrUtils.GlyphCheckTwoOrThree(Arrays.asList(san.get(0), san.get(2), san.get(1)), "三"));
    }

    @Test
    public void glyphCheckPlacesOneStrokeAgainstAnother() {
        List<Point> middle = written(100, 150, 200, 150);
        assertEquals(HwrUtils.POSITION_LEFT + HwrUtils.POSITION_TOP_BOTTOM, HwrUtils.GlyphCheck(written(20, 150, 80, 150), middle));
        assertEquals(HwrUtils.POSITION_RIGHT_LEFT + HwrUtils.POSITION_TOP, HwrUtils.GlyphCheck(written(120, 250, 180, 250), middle));
        assertEquals(0, HwrUtils.GlyphCheck(middle.subList(0, 1), middle));
    }
}
