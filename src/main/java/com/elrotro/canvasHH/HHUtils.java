/*
 * Static helpers that compare a drawn stroke against a template shape. Both shapes are normalised
 * to a 0–1 box per axis, which removes position and size. conversionCharacteristicPoints rescales
 * the template points in place. computeHHProgress rescales a copy of the user's points the same
 * way, then reports the fraction of template points that have a user point nearby.
 */
package com.elrotro.canvasHH;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class HHUtils {
    /**
     * The private constructor stops the class from being instantiated, since it only holds static
     * methods.
     */
    private HHUtils() {
    }

    /**
     * Rescales the points in place so each axis spans 0 to 1, for example x values 2, 4, 6 become
     * 0, 0.5, 1. The bounds come from the smallest and largest coordinates of the points.
     */
    public static void conversionCharacteristicPoints(Array<Vector2> characteristicPoints) {

        // The maximum starts at -Float.MAX_VALUE, not Float.MIN_VALUE, which is positive, so
        // negative coordinates still replace it. On an empty array the bounds stay at these
        // sentinels and the second loop does nothing.
        Vector2 vector2Max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
        Vector2 vector2Min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);

        for (Vector2 characteristicPoint : characteristicPoints) {
            if (vector2Min.x > characteristicPoint.x) {
                vector2Min.x = characteristicPoint.x;
            }
            if (vector2Max.x < characteristicPoint.x) {
                vector2Max.x = characteristicPoint.x;
            }
            if (vector2Min.y > characteristicPoint.y) {
                vector2Min.y = characteristicPoint.y;
            }
            if (vector2Max.y < characteristicPoint.y) {
                vector2Max.y = characteristicPoint.y;
            }
        }

        // If every point shares one y (or one x), that span is 0 and the division gives NaN for
        // that axis. Each axis is scaled on its own, so the aspect ratio is not kept.
        float h = (vector2Max.y - vector2Min.y);
        float w = (vector2Max.x - vector2Min.x);
        for (Vector2 characteristicPoint : characteristicPoints) {
            characteristicPoint.x = (characteristicPoint.x - vector2Min.x) / w;
            characteristicPoint.y = (characteristicPoint.y - vector2Min.y) / h;
        }
    }

    /**
     * 计算瞄点进度
     *
     * @param characteristicPoints 特征点集
     * @param userPoints           用户点集
     * @return 瞄点进度
     */
    public static float computeHHProgress(Array<Vector2> characteristicPoints, Array<Vector2> userPoints) {

        Vector2 vector2Max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
        Vector2 vector2Min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
        for (Vector2 userPoint : userPoints) {
            if (vector2Min.x > userPoint.x) {
                vector2Min.x = userPoint.x;
            }
            if (vector2Max.x < userPoint.x) {
                vector2Max.x = userPoint.x;
            }
            if (vector2Min.y > userPoint.y) {
                vector2Min.y = userPoint.y;
            }
            if (vector2Max.y < userPoint.y) {
                vector2Max.y = userPoint.y;
            }
        }
        // The bounds come only from the user's points. The characteristic points are compared as
        // they are, so they must already be in the same 0–1 frame that
        // conversionCharacteristicPoints produces.
        float h = (vector2Max.y - vector2Min.y);
        float w = (vector2Max.x - vector2Min.x);

        Array<Vector2> conversionVector2 = new Array<>(userPoints.size);
        for (Vector2 point : userPoints) {
            conversionVector2.add(new Vector2((point.x - vector2Min.x) / w, (point.y - vector2Min.y) / h));
        }

        int hitNum = 0;
        for (Vector2 characteristicPoint : characteristicPoints) {
            for (Vector2 vector2 : conversionVector2) {
                // 特征点与某个用户点的距离小于阈值即视为命中
                if (0.1F > Math.sqrt(Math.pow(characteristicPoint.x - vector2.x, 2) + Math.pow(characteristicPoint.y - vector2.y, 2))) {
                    hitNum++;
                    // The break makes each characteristic point count at most once, so the result
                    // stays between 0 and 1.
                    break;
                }
            }
        }
        System.out.println(hitNum * 1.0f / characteristicPoints.size);
        // For example, 3 hits out of 4 characteristic points returns 0.75. With no characteristic
        // points the division is 0f/0 and the result is NaN.
        return hitNum * 1.0f / characteristicPoints.size;
    }
}
