/*
 * Compares handwritten strokes with reference strokes and checks how strokes sit relative to each
 * other. The comparison resamples each stroke with sampling, which interpolates along the
 * polyline, keeps at most samplingNum points, scales them into a unit box around the bounding-box
 * centre and puts an angle value at index 0. comparison then takes that angle off both lists and
 * returns raw sums of squares and a dot product. GlyphCheckTwoOrThree applies fixed order and
 * length rules to two- or three-stroke input, and GlyphCheck encodes where one stroke's bounding
 * box lies against another's as bit flags.
 */
package com.elrotro.hwr;

import java.util.ArrayList;
import java.util.List;

public class HwrUtils {
    /**
     * Upper bound on points kept per stroke after interpolation; strokes with fewer interpolated
     * points keep all of them.
     */
    static int samplingNum = 32;
    /**
     * Single-bit flags 1, 2, 4 for the horizontal relation and 8, 16, 32 for the vertical one, so
     * each GlyphCheck result holds exactly one of each group.
     */
    static int POSITION_LEFT = 1;
    static int POSITION_RIGHT = POSITION_LEFT << 1;
    static int POSITION_RIGHT_LEFT = POSITION_LEFT << 2;
    static int POSITION_BOTTOM = POSITION_LEFT << 3;
    static int POSITION_TOP = POSITION_LEFT << 4;
    static int POSITION_TOP_BOTTOM = POSITION_LEFT << 5;

    /**
     * 比较两组笔画点
     *
     * @param featuresPoints 特征点
     * @param writingPoints  书写点
     * @return {特征点平方和, 书写点平方和, 点积}，无法比较时为 {0, 0, 100}
     */
    public static float[] comparison(List<Point> featuresPoints, List<Point> writingPoints) {
        // sampling returns a new list, so the remove(0) calls below never change the caller's
        // lists.
        featuresPoints = sampling(featuresPoints);
        writingPoints = sampling(writingPoints);
        if (featuresPoints == null || writingPoints == null) {
            return new float[]{0, 0, 100};
        }

        // Index 0 holds the bounding-box angle atan2(height, width) that sampling prepended, not a
        // stroke point; it is removed so the sums below cover stroke points only.
        float angleF = featuresPoints.remove(0).x;
        float angleU = writingPoints.remove(0).x;
        // A wide, flat reference stroke, e.g. width 100 and height 5, gives atan2 ≈ 0.05 and
        // 360·0.05/π ≈ 5.7, which is under 10; such a stroke is rejected when the written stroke's
        // value differs from it by more than 20.
        if (360.0f * angleF / Math.PI < 10.0
                && Math.abs((float) (360.0f * angleF / Math.PI) - (float) (360.0f * angleU / Math.PI))
                > 20.0f) return new float[]{0, 0, 100};
        float miu1 = 0;
        float miu2 = 0;
        float miu12 = 0;
        for (Point point : featuresPoints) {
            miu1 += Math.pow(point.x, 2) + Math.pow(point.y, 2);
        }
        for (Point point : writingPoints) {
            miu2 += Math.pow(point.x, 2) + Math.pow(point.y, 2);
        }
        // Points are paired by index, and only up to the shorter list, so extra points in either
        // list add to its own sum of squares but not to the dot product.
        for (int i = 0; i < Math.min(featuresPoints.size(), writingPoints.size()); i++) {
            miu12 += featuresPoints.get(i).x * writingPoints.get(i).x + featuresPoints.get(i).y * writingPoints.get(i).y;
        }
        return new float[]{miu1, miu2, miu12};
    }

    /*
    * 数据采样
    * */
    private static List<Point> sampling(List<Point> strokePoints) {
        // A stroke needs at least two points to form a segment; callers treat null as not
        // comparable.
        if (strokePoints.size() < 2) {
            return null;
        }
        Point pointMax = new Point(strokePoints.get(0).x, strokePoints.get(0).y);//  最大坐标
        Point pointMin = new Point(strokePoints.get(0).x, strokePoints.get(0).y);//  最小坐标
        for (Point point : strokePoints) {
            pointMax.x = pointMax.x < point.x ? point.x : pointMax.x;
            pointMax.y = pointMax.y < point.y ? point.y : pointMax.y;
            pointMin.x = pointMin.x > point.x ? point.x : pointMin.x;
            pointMin.y = pointMin.y > point.y ? point.y : pointMin.y;
        }
        float widthVar = pointMax.x - pointMin.x;
        float heightVar = pointMax.y - pointMin.y;
        ArrayList<Point> fittingPoints = new ArrayList<>();
        // Each segment gets floor(length) evenly spaced points starting at its begin point; the
        // segment end is added only as the next segment's start, so the last stroke point is never
        // included. Example: (0,0) to (10,0) gives x = 0..9.
        for (int i = 1; i < strokePoints.size(); i++) {
            Point pointB = strokePoints.get(i - 1);
            Point pointE = strokePoints.get(i);
            // Segments shorter than one unit truncate to 0 and add no points.
            int length = (int) Math.sqrt(Math.pow(pointE.x - pointB.x, 2) + Math.pow(pointE.y - pointB.y, 2));
            for (int j = 0; j < length; j++) {
                float step = 1.f * j / length;
                fittingPoints.add(new Point(pointB.x + (pointE.x - pointB.x) * step, pointB.y + (pointE.y - pointB.y) * step));
            }
        }
        /*计算数据中心*/
        float originX = pointMin.x + widthVar / 2;
        float originY = pointMin.y + heightVar / 2;
        // Dividing by half the larger side keeps the aspect ratio and maps every point into [-1,
        // 1]. Example: box x 0..10, y 0..4 gives origin (5, 2) and halfSize 5, so (0, 0) becomes
        // (-1, -0.4).
        float halfSize = Math.max(widthVar, heightVar) / 2;

        /*数据采样*/
        ArrayList<Point> samplingPoints = new ArrayList<>(samplingNum);
        if (fittingPoints.size() > samplingNum) {
            // Picks evenly spaced indices. Example: 100 fitted points give frequency 3.125, so i =
            // 31 picks index 96; the min guards the last index.
            float frequency = fittingPoints.size() * 1.0f / samplingNum;
            for (int i = 0; i < samplingNum; i++) {
                samplingPoints.add(fittingPoints.get(Math.min((int) (i * frequency), fittingPoints.size() - 1)));
            }
        } else {
            samplingPoints.addAll(fittingPoints);
        }

        List<Point> NormalizationPoints = new ArrayList<>(samplingPoints.size());
        /*数据归一化*/
        for (int i = 0; i < samplingPoints.size(); i++) {
            NormalizationPoints.add(new Point((samplingPoints.get(i).x - originX) * 1.0f / halfSize, (samplingPoints.get(i).y - originY) * 1.0f / halfSize));
        }
        // Both coordinates carry the same angle; comparison reads only x and removes this entry
        // before summing.
        NormalizationPoints.add(0, new Point((float) Math.atan2(heightVar, widthVar), (float) Math.atan2(heightVar, widthVar)));
        return NormalizationPoints;
    }

    /**
     * Returns false only when the strokes break the rules for 二 or 三 with matching stroke counts;
     * any other count or character returns true. character must not be null.
     */
    public static boolean GlyphCheckTwoOrThree(List<List<Point>> points, String character) {
        if (points.size() == 2) {
            if (character.equals("二")) {
                List<Point> points1 = points.get(0);
                List<Point> points2 = points.get(1);
                int length1 = 0;
                if (points1.size() > 1) {
                    for (int i = 1; i < points1.size(); i++) {
                        // The int accumulator drops the fractional part after each segment;
                        // strokes with fewer than two points have length 0, so two empty strokes
                        // for 二 fail the final length test.
                        length1 += Math.sqrt(Math.pow(points1.get(i).x - points1.get(i - 1).x, 2) + Math.pow(points1.get(i).y - points1.get(i - 1).y, 2));
                    }
                }
                int length2 = 0;
                if (points2.size() > 1) {
                    for (int i = 1; i < points2.size(); i++) {
                        length2 += Math.sqrt(Math.pow(points2.get(i).x - points2.get(i - 1).x, 2) + Math.pow(points2.get(i).y - points2.get(i - 1).y, 2));
                    }
                }
                // Every point of the second stroke must have a y no greater than every point of
                // the first, i.e. the two strokes' y ranges do not overlap in the wrong order.
                for (Point point : points2) {
                    for (Point point1 : points1) {
                        if (point.y > point1.y) {
                            return false;
                        }
                    }
                }
                // For 二 the second stroke must be strictly longer than the first.
                return length1 < length2;
            } else if (character.equals("三")) {
                List<Point> points1 = points.get(0);
                List<Point> points2 = points.get(1);
                int length1 = 0;
                if (points1.size() > 1) {
                    for (int i = 1; i < points1.size(); i++) {
                        length1 += Math.sqrt(Math.pow(points1.get(i).x - points1.get(i - 1).x, 2) + Math.pow(points1.get(i).y - points1.get(i - 1).y, 2));
                    }
                }
                int length2 = 0;
                if (points2.size() > 1) {
                    for (int i = 1; i < points2.size(); i++) {
                        length2 += Math.sqrt(Math.pow(points2.get(i).x - points2.get(i - 1).x, 2) + Math.pow(points2.get(i).y - points2.get(i - 1).y, 2));
                    }
                }
                for (Point point : points2) {
                    for (Point point1 : points1) {
                        if (point.y > point1.y) {
                            return false;
                        }
                    }
                }
                // For 三 drawn with two strokes the rule is reversed: the first stroke must be
                // strictly longer.
                return length1 > length2;
            }
        } else if (points.size() == 3) {
            if (character.equals("三")) {
                List<Point> points1 = points.get(0);
                List<Point> points2 = points.get(1);
                List<Point> points3 = points.get(2);
                int length1 = 0;
                if (points1.size() > 1) {
                    for (int i = 1; i < points1.size(); i++) {
                        length1 += Math.sqrt(Math.pow(points1.get(i).x - points1.get(i - 1).x, 2) + Math.pow(points1.get(i).y - points1.get(i - 1).y, 2));
                    }
                }
                int length2 = 0;
                if (points2.size() > 1) {
                    for (int i = 1; i < points2.size(); i++) {
                        length2 += Math.sqrt(Math.pow(points2.get(i).x - points2.get(i - 1).x, 2) + Math.pow(points2.get(i).y - points2.get(i - 1).y, 2));
                    }
                }
                int length3 = 0;
                if (points3.size() > 1) {
                    for (int i = 1; i < points3.size(); i++) {
                        length3 += Math.sqrt(Math.pow(points3.get(i).x - points3.get(i - 1).x, 2) + Math.pow(points3.get(i).y - points3.get(i - 1).y, 2));
                    }
                }
                // The three pairwise checks require the strokes to be ordered by y exactly as in
                // the two-stroke case: stroke 1, then 2, then 3.
                for (Point point : points2) {
                    for (Point point1 : points1) {
                        if (point.y > point1.y) {
                            return false;
                        }
                    }
                }
                for (Point point : points3) {
                    for (Point point1 : points2) {
                        if (point.y > point1.y) {
                            return false;
                        }
                    }
                }
                for (Point point : points3) {
                    for (Point point1 : points1) {
                        if (point.y > point1.y) {
                            return false;
                        }
                    }
                }
                // The third stroke must be strictly longer than each of the other two; the first
                // two are not compared with each other.
                return length2 < length3 && length1 < length3;
            }
        }

        return true;
    }

    /**
     * Returns 0 when either stroke has fewer than two points; otherwise it returns one horizontal
     * flag plus one vertical flag for cPoints' bounding box against pPoints' box.
     */
    public static int GlyphCheck(List<Point> cPoints, List<Point> pPoints) {
        int result = 0;
        if (cPoints.size() < 2 || pPoints.size() < 2) {
            return result;
        }
        Point pPointMax = new Point(pPoints.get(0).x, pPoints.get(0).y);//  最大坐标
        Point pPointMin = new Point(pPoints.get(0).x, pPoints.get(0).y);//  最小坐标
        for (Point point : pPoints) {
            pPointMax.x = pPointMax.x < point.x ? point.x : pPointMax.x;
            pPointMax.y = pPointMax.y < point.y ? point.y : pPointMax.y;
            pPointMin.x = pPointMin.x > point.x ? point.x : pPointMin.x;
            pPointMin.y = pPointMin.y > point.y ? point.y : pPointMin.y;
        }
        Point cPointMax = new Point(cPoints.get(0).x, cPoints.get(0).y);//  最大坐标
        Point cPointMin = new Point(cPoints.get(0).x, cPoints.get(0).y);//  最小坐标
        for (Point point : cPoints) {
            cPointMax.x = cPointMax.x < point.x ? point.x : cPointMax.x;
            cPointMax.y = cPointMax.y < point.y ? point.y : cPointMax.y;
            cPointMin.x = cPointMin.x > point.x ? point.x : cPointMin.x;
            cPointMin.y = cPointMin.y > point.y ? point.y : cPointMin.y;
        }
        int position = 0;
        // Comparisons are strict, so boxes that touch or overlap on an axis get the combined flag
        // for that axis.
        if (cPointMax.x < pPointMin.x) {
            position += POSITION_LEFT;
        } else if (cPointMin.x > pPointMax.x) {
            position += POSITION_RIGHT;
        } else {
            position += POSITION_RIGHT_LEFT;
        }

        // BOTTOM here means cPoints' whole box has smaller y than pPoints'; the screen direction
        // depends on the caller's coordinate system.
        if (cPointMax.y < pPointMin.y) {
            position += POSITION_BOTTOM;
        } else if (cPointMin.y > pPointMax.y) {
            position += POSITION_TOP;
        } else {
            position += POSITION_TOP_BOTTOM;
        }
        // Example: a box fully to the left that overlaps vertically gives 1 + 32 = 33.
        result = position;
        return result;
    }
}
