/*
 * Static 2D geometry helpers that share no state: calAngle_PtPt turns the vector between two
 * points into a counterclockwise angle from the x axis, calUnitVector2D maps an angle back to its
 * cosine and sine by reflecting it into the first quadrant, and distance gives straight-line
 * length.
 */
package com.rallevio.solar3d.trans;

import android.util.Log;

public class Calculator {

    /**
     * 두 포인트간의 각도 계산 (라디안)(x축에서 시계반대방향)
     *
     * @param x1, y1 : 한 point의 좌표값
     * @param x2, y2 : 다른 한 point의 좌표값
     * @return 각도값(라디안)
     */

    public static float calAngle_PtPt(float x1, float y1, float x2, float y2) {
        // Components smaller than 1e-6 are snapped to zero so that near-axis vectors take the
        // exact-axis branches below.
        float round = 0.000001f;
        float vector_x = x2 - x1;
        float vector_y = y2 - y1;
        if (Math.abs(vector_x) < round) {
            vector_x = 0;
        }
        if (Math.abs(vector_y) < round) {
            vector_y = 0;
        }

        // No branch matches a zero vector or one along positive x, so both return 0.
        float angle = 0;

        if (vector_x > 0 && vector_y > 0) {
            angle = (float) Math.atan(vector_y / vector_x);
        } else if (vector_x > 0 && vector_y < 0) {
            // Fourth quadrant, e.g. (1,-1) gives 2π - π/4 = 7π/4.
            angle = (float) (Math.PI * 2 - Math.atan(-vector_y / vector_x));

        } else if (vector_x < 0 && vector_y > 0) {
            angle = (float) (Math.PI - Math.atan(vector_y / -vector_x));

        } else if (vector_x < 0 && vector_y < 0) {
            // Both components are negative, so their ratio is positive; e.g. (-1,-1) gives π + π/4
            // = 5π/4.
            angle = (float) (Math.PI + Math.atan(vector_y / vector_x));

        } else if (vector_x == 0 && vector_y > 0) {
            angle = (float) (Math.PI / 2);

        } else if (vector_x == 0 && vector_y < 0) {
            angle = (float) (Math.PI * 3 / 2);

        } else if (vector_x < 0 && vector_y == 0) {
            angle = (float) (Math.PI);

        }

        return angle;
    }

    /**
     * @param radian : 각도값(라디안)
     * @return [2]: {코사인값(x축값), 싸인값(y축값)}
     */
    public static float[] calUnitVector2D(float radian) {
        Log.i("radian1", String.valueOf(radian));
        // Removes whole turns until the angle is below 2π; negative angles are left as they are.
        while (!(radian < 2 * Math.PI)) {
            radian = (float) (radian - 2 * Math.PI);
        }
        Log.i("radian2", String.valueOf(radian));
        float cos = 1;
        float sin = 1;

        // Each branch reflects the angle into the first quadrant and keeps the signs, e.g. 3π/4
        // becomes π/4 with signs (-1, 1), giving (-0.707, 0.707).
        if (radian <= Math.PI / 2) {
            cos = 1;
            sin = 1;

        } else if (radian > Math.PI / 2 && radian <= Math.PI) {
            radian = (float) (Math.PI - radian);
            cos = -1;
            sin = 1;

        } else if (radian > Math.PI && radian <= 3 * Math.PI / 2) {
            radian = (float) (radian - Math.PI);
            cos = -1;
            sin = -1;

        } else if (radian > 3 * Math.PI / 2 && radian <= 2 * Math.PI) {
            radian = (float) (2 * Math.PI - radian);
            cos = 1;
            sin = -1;

        } else {
            return new float[]{0, 0};
        }
        Log.i("radian3", String.valueOf(radian));
        cos = (float) Math.cos(radian) * cos;
        sin = (float) Math.sin(radian) * sin;

        Log.i("calUnitVector2D", cos + ", " + sin);
        return new float[]{cos, sin};
    }

    /**
     * 두 포인트간의 거리 계산
     *
     * @param x1, y1 : 한 point의 좌표값
     * @param x2, y2 : 다른 한 point의 좌표값
     * @return 거리값
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // For example, (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(Math.pow(x2 - x1, 2)
                + Math.pow(y2 - y1, 2));
    }
}
