/*
 * Builds six tabs, each made from a group of indices into the almanac_yiji_list string array.
 * Every index becomes a ZeriType, and each tab is named from alc_yiji_group_names by its position.
 * There are two fixed sets of groups. The useDefault flag passed to buildTabInfos picks the set
 * and is also stored in every ZeriType it creates.
 */
package com.velviria.huangli.bean;

import android.content.Context;
import android.content.res.Resources;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

public class ZeriTypeData {

    // Each value is an index into R.array.almanac_yiji_list.
    private static final int[] primaryTypeIds = {13, 70, 49, 0, 18, 21, 47, 42, 28};
    private static final int[] secondaryTypeIds = {13, 0, 28, 15};
    private static final int[] tertiaryTypeIds = {6, 5, 11, 16, 55, 52, 18, 56, 36, 49, 70, 42, 50, 51, 48, 4, 8, 17, 26, 29, 43, 37, 1};
    private static final int[] quaternaryTypeIds = {62, 31, 41, 47, 45, 32, 30, 20, 9, 53};
    private static final int[] quinaryTypeIds = {21, 14, 27, 7, 22, 40, 24, 38, 39, 23, 19};
    private static final int[] senaryTypeIds = {12, 25, 33, 2, 44, 35, 34, 10};

    /**
     * Position in this array is the tab position, so reordering the groups also reorders the tab
     * names and tags that go with them.
     */
    private static final int[][] primaryGroups = {primaryTypeIds, secondaryTypeIds, tertiaryTypeIds, quaternaryTypeIds, quinaryTypeIds, senaryTypeIds};

    // Groups used when useDefault is false.
    private static final int[] altPrimaryTypeIds = {13, 49, 0, 48, 18, 21, 47, 42, 28};
    private static final int[] altTertiaryTypeIds = {6, 5, 11, 16, 55, 52, 18, 56, 36, 49, 42, 50, 51, 48, 4, 8, 17, 26, 29, 43, 37, 1, 63, 58, 60, 57, 59};
    private static final int[] altQuaternaryTypeIds = {62, 31, 64, 65, 41, 47, 45, 61, 32, 30, 66, 3, 20, 9, 53, 67, 68};
    /**
     * Keeps the second, fifth and sixth groups of primaryGroups and swaps the other three for the
     * alt arrays above.
     */
    private static final int[][] altGroups = {altPrimaryTypeIds, secondaryTypeIds, altTertiaryTypeIds, altQuaternaryTypeIds, quinaryTypeIds, senaryTypeIds};

    /**
     * Tag of the tab at the given position.
     */
    private static String buildTabTag(int position) {
        // Position 2, for example, gives android:switcher:tab_:2.
        return "android:switcher:tab_:" + position;
    }

    public static List<ZeriTabInfo> buildTabInfos(Context context, boolean useDefault) {
        int[][] groups = useDefault ? primaryGroups : altGroups;
        Resources res = context.getResources();
        // Needs an entry for every group position from 0 to 5, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] tabNameArray = res.getStringArray(R.array.alc_yiji_group_names);
        // Every id in the groups must be a valid index here; the largest one used is 70, so the
        // array needs at least 71 entries.
        String[] yiJiList = res.getStringArray(R.array.almanac_yiji_list);
        List<ZeriTabInfo> tabInfoList = new ArrayList<>();
        for (int tabPosition = 0; tabPosition < groups.length; tabPosition++) {
            int[] group = groups[tabPosition];
            List<ZeriType> zeriTypeList = new ArrayList<>();
            for (int zeriIndex : group) {
                String yiJiString = yiJiList[zeriIndex];
                // The last argument is true only for index 13, which comes first in both the first
                // and the second group.
                zeriTypeList.add(new ZeriType(yiJiString, zeriIndex, useDefault, zeriIndex == 13));
            }
            tabInfoList.add(new ZeriTabInfo(buildTabTag(tabPosition), tabNameArray[tabPosition], zeriTypeList));
        }
        return tabInfoList;
    }
}
