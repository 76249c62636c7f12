package com.velviria.fengshui.pass.utils;

import static org.junit.Assert.assertArrayEquals;

import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XuanKonFeiXingUtilsTest {

    /** Palaces in the order centre, NW, W, NE, S, N, SW, E, SE. */
    private static int[] base(FeixingResultBean b) {
        return new int[]{b.getZhong(), b.getNorthWeast(), b.getWeast(), b.getNorthEast(), b.getSouth(),
                b.getNorth(), b.getSouthWeast(), b.getEast(), b.getSouthEast()};
    }

    private static int[] mountain(ShanXingAndXiangXingBean b) {
        return new int[]{b.getShanxingZhong(), b.getShanxingNorthWeast(), b.getShanxingWeast(), b.getShanxingNorthEast(),
                b.getShanxingSouth(), b.getShanxingNorth(), b.getShanxingSouthWeast(), b.getShanxingEast(), b.getShanxingSouthEast()};
    }

    private static int[] water(ShanXingAndXiangXingBean b) {
        return new int[]{b.getXiangxingZhong(), b.getXiangxingNorthWeast(), b.getXiangxingWeast(), b.getXiangxingNorthEast(),
                b.getXiangxingSouth(), b.getXiangxingNorth(), b.getXiangxingSouthWeast(), b.getXiangxingEast(), b.getXiangxingSouthEast()};
    }

    /** Period 8, sitting 子 facing 午: the known chart with both prosperous 8 stars at the facing. */
    @Test
    public void period8ZiMountainWuFacingChart() {
        FeixingResultBean period = XuanKonFeiXingUtils.buildFeixingResult(2004, 2023);
        assertArrayEquals(new int[]{8, 9, 1, 2, 3, 4, 5, 6, 7}, base(period));
        ShanXingAndXiangXingBean chart = XuanKonFeiXingUtils.buildResultBean(period, 0.0, "午", "子");
        // mountain star 4 from the sitting palace flies forward (巽 is yang)
        assertArrayEquals(new int[]{4, 5, 6, 7, 8, 9, 1, 2, 3}, mountain(chart));
        // facing star 3 flies in reverse (卯 is yin)
        assertArrayEquals(new int[]{3, 2, 1, 9, 8, 7, 6, 5, 4}, water(chart));
    }

    /** A 5 in the centre takes the yin/yang of the mountain itself: 子 and 午 are yin. */
    @Test
    public void centreFiveFollowsTheMountainsOwnPolarity() {
        FeixingResultBean period = XuanKonFeiXingUtils.buildFeixingResult(2024, 2043);
        ShanXingAndXiangXingBean chart = XuanKonFeiXingUtils.buildResultBean(period, 0.0, "午", "子");
        assertArrayEquals(new int[]{5, 4, 3, 2, 1, 9, 8, 7, 6}, mountain(chart));
        assertArrayEquals(new int[]{4, 5, 6, 7, 8, 9, 1, 2, 3}, water(chart));
    }
}
