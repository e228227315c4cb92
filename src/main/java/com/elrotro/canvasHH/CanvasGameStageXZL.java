/*
 * Maps pen-space positions to the square regions Canvas draws from: a four-region layout, a
 * five-region layout and enter-button regions. Both lookups scan Area.values() by index ranges, so
 * the enum's declaration order matters: indices 0 to 3 are the four-region squares, 4 to 8 the
 * five-region squares, and 9 onward the enter buttons. Bounds are inclusive on every side, and the
 * first matching area in declaration order wins.
 */
package com.elrotro.canvasHH;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class CanvasGameStageXZL {

    public static final String FIVE_AREA = "five_area";
    public static final String FOUR_AREA = "four_area";

    /**
     * Each area is a square given by its top-left corner and side in pen units, with y growing
     * downward, which is why Canvas flips y when mapping.
     */
    public enum Area {
        FOUR_AREA_L_T(new Vector2(630, 1636), 4000),
        FOUR_AREA_R_T(new Vector2(4700, 1636), 4000),
        FOUR_AREA_L_B(new Vector2(600, 5670), 4000),
        FOUR_AREA_R_B(new Vector2(4700, 5670), 4000),

        FIVE_AREA_L_T(new Vector2(1158, 1810), 3853),
        FIVE_AREA_L_B(new Vector2(1158, 5800), 3853),

        FIVE_AREA_R_T(new Vector2(5450, 1865), 2500),
        FIVE_AREA_R_C(new Vector2(5450, 4500), 2500),
        FIVEAREA_R_B(new Vector2(5450, 7130), 2500),

        ENTER_AREA_L_T(new Vector2(4100, 5262), 510),
        ENTER_AREA_R_T(new Vector2(7806, 5130), 510),
        ENTER_AREA_L_B(new Vector2(3962, 9129), 510),
        ENTER_AREA_R_C(new Vector2(7800, 9156), 510);

        public Vector2 topLeftVector2;
        public float sideL;

        Area(Vector2 topLeftVector2, float sideL) {
            //区域的的左上顶点位置，方形的大小
            this.topLeftVector2 = topLeftVector2;
            this.sideL = sideL;
        }
    }

    //利用pos计算是哪一个区域
    public static Area computeArea(Vector2 pos, String canvasType) {//canvasType 非空时只判定四分区，否则只判定五分区
        // Example: pos (2000,3000) with a null canvasType checks FIVE_AREA_L_T first, which spans
        // x 1158 to 5011 and y 1810 to 5663, and returns it. A position in no square gives null,
        // and Canvas then ignores the stroke.
        Area areas[] = Area.values();
        Area area;
        if (canvasType != null) {
            for (int i = 0; i < 4; i++) {
                area = areas[i];
                if (area.topLeftVector2.x <= pos.x && area.topLeftVector2.x + area.sideL >= pos.x &&
                        area.topLeftVector2.y <= pos.y && area.topLeftVector2.y + area.sideL >= pos.y) {
                    return area;
                }
            }
        } else {
            for (int i = 4; i < 9; i++) {
                area = areas[i];
                if (area.topLeftVector2.x <= pos.x && area.topLeftVector2.x + area.sideL >= pos.x &&
                        area.topLeftVector2.y <= pos.y && area.topLeftVector2.y + area.sideL >= pos.y) {
                    Gdx.app.log("CanvasGameStageXZL", "area.topLeftVector2           " + area.topLeftVector2.x);
                    return area;
                }
            }
        }
        return null;
    }

    public static boolean judgeEnterPoint(Vector2 pos) {
        Area areas[] = Area.values();
        Area area;
        boolean enterClicked = false;
        for (int i = 9; i < areas.length; i++) {//只判定确认按钮区域
            area = areas[i];
            // Enter areas are 510 wide but only 400 tall here, since a fixed 400 replaces sideL
            // for y. Example: (4300,5500) lies within ENTER_AREA_L_T's x 4100 to 4610 and y 5262
            // to 5662, so the result is true.
            if (area.topLeftVector2.x <= pos.x && area.topLeftVector2.x + area.sideL >= pos.x &&
                    area.topLeftVector2.y <= pos.y && area.topLeftVector2.y + 400 >= pos.y) {
                Gdx.app.log("CanvasGameStageXZL", "judgeEnterPoint             area.topLeftVector2           " + area.topLeftVector2.x);
                enterClicked = true;
                break;
            }
        }
        return enterClicked;
    }

}
