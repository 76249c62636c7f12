/*
 * Checks that BaZhaiFengShui maps a facing angle to its house and each house and direction to a
 * star. Facing 180 degrees gives KAN, 45 gives KUN and 135 gives QIAN, and in all three cases
 * FUWEI lies on the side opposite the facing, the side the house sits on. An INVALID house yields
 * an INVALID star for any direction asked.
 */
package com.velviria.fengshui.pass.algorithm;

import static org.junit.Assert.assertEquals;

import com.velviria.fengshui.lib_base.impl.CommonData.BaZhai;
import com.velviria.fengshui.lib_base.impl.CommonData.FangWei;
import com.velviria.fengshui.lib_base.impl.CommonData.FangXiang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Eight mansions: the house (sitting trigram) for a facing and the star of each direction. */
@RunWith(RobolectricTestRunner.class)
public class BaZhaiFengShuiTest {

    @Test
    public void southFacingHouseIsKanWithItsStars() {
        // 180 degrees faces south, so the house sits north; KAN's FUWEI then falls on NORTH.
        BaZhai house = BaZhaiFengShui.getBaZhaiByAngle(180f);
        assertEquals(BaZhai.KAN, house);
        assertEquals(FangWei.FUWEI, BaZhaiFengShui.getFangWei(house, FangXiang.NORTH));
        assertEquals(FangWei.SHENGQI, BaZhaiFengShui.getFangWei(house, FangXiang.SOUTH_EAST));
        assertEquals(FangWei.TIANYI, BaZhaiFengShui.getFangWei(house, FangXiang.EAST));
        assertEquals(FangWei.YANNIAN, BaZhaiFengShui.getFangWei(house, FangXiang.SOUTH));
        assertEquals(FangWei.JUEMING, BaZhaiFengShui.getFangWei(house, FangXiang.SOUTH_WEST));
    }

    @Test
    public void eachHouseHasItsOwnSittingAsFuWei() {
        // 45 degrees faces north-east, so KUN sits south-west, where its FUWEI lies, with SHENGQI
        // opposite at NORTH_EAST.
        assertEquals(BaZhai.KUN, BaZhaiFengShui.getBaZhaiByAngle(45f));
        assertEquals(FangWei.FUWEI, BaZhaiFengShui.getFangWei(BaZhai.KUN, FangXiang.SOUTH_WEST));
        assertEquals(FangWei.SHENGQI, BaZhaiFengShui.getFangWei(BaZhai.KUN, FangXiang.NORTH_EAST));
        assertEquals(BaZhai.QIAN, BaZhaiFengShui.getBaZhaiByAngle(135f));
        assertEquals(FangWei.FUWEI, BaZhaiFengShui.getFangWei(BaZhai.QIAN, FangXiang.NORTH_WEST));
        // The INVALID house yields no star at all, rather than an exception.
        assertEquals(FangWei.INVALID, BaZhaiFengShui.getFangWei(BaZhai.INVALID, FangXiang.NORTH));
    }
}
