/*
 * Maps a compass angle in degrees to one of twenty-four 15-degree sectors, numbered 1 to 24.
 * Sector 1 is centred on 0 and wraps around north.
 */
package com.velviria.fengshui.pass.utils;

import com.velviria.fengshui.lib_base.impl.CommonData;

/**
 * 堪舆 相关
 */
public class GeomancyUtils implements CommonData {
    /**
     * 根据二十四山的分界，查找所属二十四山
     *
     * @param angle 当前的角度（角度是二十四山单一值）
     * @return 当前所属的二十四山index
     */
    public  static int getSectorIndex(float angle) {
        // Sector 1 covers [352.5, 360] plus [0, 7.5). Sector k (2 to 24) covers [7.5 + 15(k-2),
        // 22.5 + 15(k-2)), e.g. 100 falls in [97.5, 112.5) and gives 8.
        if (angle >= 0f && angle < 7.5f || angle >= 352.5d && angle <= 360d) {
            return 1;
        } else if (angle >= 7.5d && angle < 22.5d) {
            return 2;
        } else if (angle >= 22.5d && angle < 37.5d) {
            return 3;
        } else if (angle >= 37.5d && angle < 52.5d) {
            return 4;
        } else if (angle >= 52.5d && angle < 67.5d) {
            return 5;
        } else if (angle >= 67.5d && angle < 82.5d) {
            return 6;
        } else if (angle >= 82.5d && angle < 97.5d) {
            return 7;
        } else if (angle >= 97.5d && angle < 112.5d) {
            return 8;
        } else if (angle >= 112.5d && angle < 127.5d) {
            return 9;
        } else if (angle >= 127.5d && angle < 142.5d) {
            return 10;
        } else if (angle >= 142.5d && angle < 157.5d) {
            return 11;
        } else if (angle >= 157.5d && angle < 172.5d) {
            return 12;
        } else if (angle >= 172.5d && angle < 187.5d) {
            return 13;
        } else if (angle >= 187.5d && angle < 202.5d) {
            return 14;
        } else if (angle >= 202.5d && angle < 217.5d) {
            return 15;
        } else if (angle >= 217.5d && angle < 232.5d) {
            return 16;
        } else if (angle >= 232.5d && angle < 247.5d) {
            return 17;
        } else if (angle >= 247.5d && angle < 262.5d) {
            return 18;
        } else if (angle >= 262.5d && angle < 277.5d) {
            return 19;
        } else if (angle >= 277.5d && angle < 292.5d) {
            return 20;
        } else if (angle >= 292.5d && angle < 307.5d) {
            return 21;
        } else if (angle >= 307.5d && angle < 322.5d) {
            return 22;
        } else if (angle >= 322.5d && angle < 337.5d) {
            return 23;
        } else if (angle >= 337.5d && angle < 352.5d) {
            return 24;
        }

        // Negative angles, angles above 360 and NaN match no range and give 0.
        return 0;
    }
}
