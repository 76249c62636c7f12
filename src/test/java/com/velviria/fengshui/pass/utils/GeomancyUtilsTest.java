/*
 * Maps headings to compass texts the way the compass screen does. Both getSectorIndex and
 * getFangXiang(...).getValue() count from 1, so the helpers subtract one before indexing
 * fslp_shijing_fangwei_2 (24 sitting/facing pairs) and fslp_shijing_fangwei_1 (8 directions).
 */
package com.velviria.fengshui.pass.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The practical compass's texts for a heading: 8 directions and the 24-mountain sitting/facing. */
@RunWith(RobolectricTestRunner.class)
public class GeomancyUtilsTest {

    private static String mountains(float heading) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getStringArray(R.array.fslp_shijing_fangwei_2)[GeomancyUtils.getSectorIndex(heading) - 1];
    }

    private static String direction(float heading) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getStringArray(R.array.fslp_shijing_fangwei_1)[BaZhaiFengShui.getFangXiang(heading).getValue() - 1];
    }

    @Test
    public void headingGivesTheFacingMountain() {
        // 0 and 355 share a sector that wraps past 360; 7.5 already falls in the next one and
        // 352.4 in the previous, which fits 15° sectors centred on 0 and covering 352.5 up to, but
        // not including, 7.5.
        assertEquals("午山子向", mountains(0f));
        assertEquals("午山子向", mountains(355f));
        assertEquals("丁山癸向", mountains(7.5f));
        assertEquals("坤山艮向", mountains(45f));
        assertEquals("子山午向", mountains(180f));
        assertEquals("乙山辛向", mountains(290f));
        assertEquals("丙山壬向", mountains(352.4f));
        // 10° is still north; 337.4 still counts as north-west, so the north sector begins above
        // it.
        assertEquals("北", direction(10f));
        assertEquals("东南", direction(135f));
        assertEquals("西北", direction(337.4f));
    }
}
