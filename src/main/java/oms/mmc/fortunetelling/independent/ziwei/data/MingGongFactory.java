/*
 * Builds a Zi Wei chart and its derived decade, year, month and day charts from lunar dates, using
 * fixed lookup tables. fillMingPan first works out the ming and body palaces, the five-element
 * bureau index and the yin-yang index from the birth month, hour and cyclical year. It then places
 * successive star groups into a MingPan: small helpers return palace indices, and each id goes
 * through makeStarAt. Stars come from a catalogue loaded once in the constructor, and getStarById
 * hands out clones, so the charts can change them freely. The derived builders chain:
 * createLiuNianPan calls createDaXianPan, createLiuYuePan starts from the year chart's dou jun,
 * and createLiuRiPan starts from the month chart's palace index.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.xml.XingDiInfoDataAdapter;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.numerology.QianKun;
import oms.mmc.util.L;

/**
 * One instance is shared through getInstance. None of the shown methods write to the tables or
 * name arrays after construction, and starsById is assigned only in the constructor.
 */
public class MingGongFactory {

    /**
     * The reference is weak, so the cached factory, with its resource arrays and star catalogue,
     * can be reclaimed once no caller holds it. getInstance then rebuilds it.
     */
    private static WeakReference<MingGongFactory> instanceRef;

    /**
     * Five-element bureau lookup. The row is the year stem modulo half the stem count. The column
     * pairs the ming palaces: palaces 0–1 use column 0, 2–3 use column 1, and so on up to 10–11 in
     * column 5. getMingGongOffset subtracts 2, so entries 2..6 become bureau indices 0..4 into
     * wuXingNames.
     */
    private final int[][] mingGongOffsetTable = {
            {2, 6, 3, 5, 4, 6},
            {6, 5, 4, 3, 2, 5},
            {5, 3, 2, 4, 6, 3},
            {3, 4, 6, 2, 5, 4},
            {4, 2, 5, 6, 3, 2}
    };

    /**
     * Entry i equals (4 − i) wrapped into 0..11, a mirror with palaces 2 and 8 fixed: 0 maps to 4,
     * 5 to 11 and 11 to 5. getDiZhiValue uses it to turn star 0's palace into star 6's palace.
     */
    private final int[] diZhiValueTable = { 4, 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5 };

    /**
     * Palace positions of the ganXi stars. The row is a stem index: the year stem for the natal
     * chart, and the decade, year, month or day stem for the derived charts. Column i belongs to
     * ganXiStarIds[i]. getTianGanStars copies ganXiStarIds.length columns, so that array must not
     * exceed these nine columns. The derived builders read the first five.
     */
    private final int[][] tianGanStarTable = {
            {2,   3,  1,  1, 7, 7,  9,  5, 8},
            {3,   4,  2,  0, 8,  4, 8,  6, 6},
            {5,   6,  4,  11, 9,  5,  0,  0, 4},
            {6,   7,  5,  11, 9,  2, 11,  5, 2},
            {5,   6,  4,   1, 7,  3,  3,  6, 0},
            {6,   7,  5,  0, 8,  9,  2,  8, 9},
            {8,   9,  7,  1, 7, 11,  6,  2, 7},
            {9,  10,  8,  6, 2,  9,  5,  6, 5},
            {11,  0, 10,  3, 5, 10,  6,  9, 3},
            {0,   1, 11,  3, 5,  6,  5, 11, 1}
    };

    /**
     * Palace positions of the zhiXi stars, with the row as star slot and the column as year
     * branch. Rows 0–6 are plain shifts of the branch: row 0 is branch+1, row 1 is 6−branch and
     * row 2 is branch+6, all wrapped. Rows 7 and 8 step by three every three branches, and row 9
     * repeats every four branches.
     */
    private final int[][] zhiOffsetTable = {
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
            {6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7},
            {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},
            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11},
            {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},
            {2, 2, 5, 5, 5, 8, 8, 8, 11, 11, 11, 2},
            {10, 10, 1, 1, 1, 4, 4, 4, 7, 7, 7, 10},
            {2, 11, 8, 5, 2, 11, 8, 5, 2, 11, 8, 5}
    };

    /**
     * Palace positions of the yueXi1 stars, with the row as lunar month − 1 and column i as
     * yueXi1StarIds[i]. Column 0 is month+3 and column 1 is 11−month, so month 1 gives 4 and 10.
     * getRiXiPositions builds the day stars on these two columns.
     */
    private final int[][] monthStarTable = {
            {4, 10, 9, 1,  8, 5, 10, 2},
            {5, 9, 10, 2,  8, 8,  5, 0},
            {6, 8, 11, 3, 10, 2,  4, 10},
            {7, 7, 0, 4, 10,  11, 2, 8},
            {8, 6, 1, 5,  0,  5, 7,  6},
            {9, 5, 2, 6,  0,  8,  3, 4},
            {10, 4, 3, 7, 2, 2,  11, 2},
            {11, 3, 4, 8, 2, 11, 7,  0},
            {0, 2, 5, 9,  4, 5,  2, 10},
            {1, 1, 6, 10, 4, 8,  6, 8},
            {2, 0, 7, 11, 6, 2,  10, 6},
            {3, 11, 8, 0, 6, 11, 2,  4}
    };

    /**
     * Rows 0 and 1 are never read; getGanStarPositions computes those two slots from the ming and
     * body palaces instead.
     */
    private final int[][] ganStarTable = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4},
            {5, 1, 9, 5, 1, 9, 5, 1, 9, 5, 1, 9},
            {8, 9, 10, 5, 6, 7, 2, 3, 4, 11, 0, 1}
    };

    /**
     * Transformation hosts, with the row as stem and column i matching sihuaIds[i]. Each value is
     * the numeric catalogue id of a star already on the chart that receives transformation i. The
     * sihua methods look it up with getStarByName(String.valueOf(id)).
     */
    private final int[][] sihuaTable = {
            {5, 13, 3, 2},
            {1, 11, 0, 7},
            {4, 1, 17, 5},
            {7, 4, 1, 9},
            {8, 7, 19, 1},
            {3, 8, 11, 16},
            {2, 3, 7, 4},
            {9, 2, 16, 17},
            {11, 0, 18, 3},
            {13, 9, 7, 8}
    };

    /**
     * Source of slot 2 in getHourPositions, with the row as year branch mod 4 and the column as
     * hour. Each row is the hour plus a constant (+2, +3, +1, +9), wrapped. Example: branch 5 and
     * hour 0 use row 1 and give position 3.
     */
    private final int[][] shiChenTable = {
            {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1},
            {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2},
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
            {9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8}
    };

    /**
     * Same layout for slot 3 of getHourPositions; its rows add 10, 10, 3 and 10 to the hour.
     */
    private final int[][] shiChenSecondTable = {
            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2},
            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
    };

    /**
     * getShiErZhiOffsets reads row 0 at column bureau*2 + 1 when the ring runs backward, or
     * bureau*2 when it runs forward, to get the palace where the twelve-stage ring starts.
     * Example: bureau 1 running forward uses column 2, value 11.
     */
    private final int[][] yinYangOffsetTable = {
            {8, 8, 11, 11, 5, 5, 8, 8, 2, 2},
            {9, 7, 0, 10,  6, 4,  9, 7, 3, 1},
            {10, 6, 1, 9,  7, 3, 10, 6, 4, 0},
            {11, 5, 2, 8,  8, 2, 11, 5, 5, 11},
            {0, 4, 3, 7,  9, 1,  0, 4,  6,  10},
            {1, 3, 4, 6,  10,  0, 1, 3, 7, 9},
            {2, 2, 5, 5,  11,  11, 2, 2, 8,  8},
            {3, 1, 6, 4,  0, 10,  3, 1, 9,  7},
            {4, 0, 7, 3,  1,  9,  4, 0, 10,  6},
            {5, 11, 8, 2,  2,  8,  5, 11, 11, 5},
            {6, 10, 9, 1,  3,  7,  6, 10,  0, 4},
            {7, 9, 10, 0,  4,  6,  7, 9,  1, 3}
    };

    /**
     * Strength levels of star ids 0–13. The row is the star id and the column is the star's
     * brightness field as makeStarAt set it from the palace index. Each value indexes wangDuNames.
     */
    private final int[][] shiSiZhengYaoTable = {
            {4, 0, 0, 1, 8, 1, 0, 0, 1, 1, 8, 1},
            {0, 6, 8, 1, 4, 4, 0, 6, 8, 1, 4, 4},
            {6, 6, 1, 0, 1, 1, 0, 8, 8, 4, 6, 6},
            {1, 0, 8, 4, 0, 4, 1, 0, 8, 4, 0, 4},
            {1, 6, 4, 0, 4, 0, 6, 6, 1, 4, 4, 0},
            {4, 4, 0, 4, 4, 6, 4, 4, 0, 4, 3, 6},
            {0, 0, 0, 8, 0, 8, 1, 0, 8, 1, 0, 8},
            {0, 0, 1, 6, 6, 6, 6, 4, 4, 1, 1, 0},
            {1, 0, 4, 8, 0, 6, 1, 0, 4, 4, 0, 6},
            {1, 6, 0, 0, 4, 4, 1, 6, 0, 0, 6, 1},
            {0, 0, 0, 6, 8, 8, 0, 8, 0, 6, 8, 8},
            {0, 1, 0, 0, 0, 6, 0, 1, 6, 8, 0, 6},
            {1, 0, 0, 1, 0, 4, 1, 0, 0, 1, 0, 4},
            {0, 1, 8, 6, 1, 4, 0, 1, 8, 6, 1, 4}
    };

    /**
     * Row 0 is indexed by the ming palace, row 1 by the year branch. The values are star ids.
     */
    private final int[][] xingStarTable = {
            {8, 9, 14, 16, 5, 3, 13, 3, 5, 16, 14, 9},
            {24, 10, 11, 4, 17, 1, 24, 10, 11, 4, 17, 1}
    };

    /**
     * Row r holds (column − 2r) wrapped into 0..11. getGanRelatedPositions picks the row whose
     * entry at the stem column equals the year branch, then returns that row's entries at columns
     * 10 and 11.
     */
    private final int[][] ganPairTable = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7},
            {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},
            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1}
    };

    private final int[][] tiaoHuaTable = {
            {4, 0, 4, 6,  0, 8,  4, 0, 0, 4, 0,  0},
            {7, 0, 1, 1,  4, 4,  0, 1, 1, 4, 0,  1},
            {1, 1, 1, 0,  0, 7,  0, 1, 0, 4, 1,  1},
            {1, 0, 6, 1,  7, 6,  6, 1, 6, 6, 6,  6}
    };

    /**
     * Strength levels of the secondary stars: rows 0–13 serve ids 14–27 and row 14 serves id 49,
     * with brightness as the column. A −1 marks no level, and setBaXing then leaves shortName as
     * it was.
     */
    private final int[][] baXingTable = {
            {1, -1,  0,  1, -1,  0,  1, -1,  0,   1, -1,  0},
            {-1, -1, 1, -1, -1,  4, -1, -1, 1,  -1, -1,  4},
            {8, 0, 4,  1, 8, 0, 6, 1, 8, 0, 6,  1},
            {8, 0, 6, 4, 8, 0, 6, 4, 8, 0, 6,  4},
            {1, 0, 0,  6, 0, 4, 1, 0, 4, 6, 0,  8},
            {0, 0, 1,  6, 0, 4, 6, 0, 8, 6, 0,  4},
            {1, 1, -1, 0, -1, -1, 0, -1, -1, -1, -1,  1},
            {-1, -1, 1, -1, -1, 1, -1, 1, 0, 0, -1, -1},
            {6, 0, -1,  6, 0, -1, 6, 0, -1, 6, 0, -1},
            {-1, 0, 6, -1, 0, 6, -1, 0, 6, -1, 0, 6},
            {6, 8, 0, 4, 6, 8, 0, 4, 6, 8, 0, 4},
            {6, 8, 0, 4, 6, 8, 0, 4, 6, 8, 0, 4},
            {4, 6, 6, 4, 6, 0, 0, 4,  0, 0, 6, 6},
            {6, 6, 4, 4,  6, 8, 0, 4, 0, 4, 4, 1},
            {4, 6, 0, 0, 4, 4, 4, 6, 4, 0, 0, 4}
    };

    /**
     * In the decade, year, month and day charts, row 0 gives the palace of shiXi star 0 and row 1
     * the palace of shiXi star 1. The column is the stem index each builder works from.
     */
    private final int[][] daXianMingPanTable = {
            {5, 6, 8, 9, 8, 9, 11, 0, 2, 3},
            {9, 8, 6, 5, 6, 5,  3, 2, 0, 11}
    };

    /**
     * Id of the star placed at the palace from getLunarDayGong; the ziWei group is laid out
     * relative to that same palace.
     */
    private final String zeroStarId;

    /**
     * Placed at the palace getDiZhiValue mirrors from star 0's palace; the tianFu group follows on
     * from it.
     */
    private final String sixStarId;
    /**
     * This star and the one with eightySevenStarId go to the two palaces from
     * getOppositePositions, five steps either side of the ming palace.
     */
    private final String eightySixStarId;
    
    private final String eightySevenStarId;

    /**
     * Placed at the first palace returned by getGanRelatedPositions.
     */
    private final String ninetyOneStarId;

    /**
     * Its length is the ring size wrapGongIndex uses for every rotation of palace names.
     */
    private final String[] xianTianGongNames;

    private final String[] tianGanNames;

    private final String[] diZhiNames;

    private final String[] wuXingNames;

    private final String[] yinYangNames;

    /**
     * Needs at least five entries, one for each position from getTaiSuiPositions.
     */
    private final String[] ziWeiStarIds;

    /**
     * Needs at least seven entries, one for each position from getLiuXingPositions.
     */
    private final String[] tianFuStarIds;

    /**
     * Its length sizes getTianGanStars' result, and so sets how many ganXi stars the natal chart
     * places.
     */
    private final String[] ganXiStarIds;

    /**
     * Its length sizes getZhiStarPositions' result; zhiOffsetTable has ten rows to draw from.
     */
    private final String[] zhiXiStarIds;

    /**
     * Its length sizes getMonthStars' result; monthStarTable has eight columns.
     */
    private final String[] yueXi1StarIds;

    /**
     * Its length sizes getGanStarPositions' result; ganStarTable has five rows.
     */
    private final String[] yueXi2StarIds;

    /**
     * getRiXiPositions sizes its result by this array and fills slots 0–3.
     */
    private final String[] riXiStarIds;

    /**
     * Indexed by the eight slots of getHourPositions in fillMingPan. The derived charts use
     * entries 0 and 1.
     */
    private final String[] shiXiStarIds;

    /**
     * The order matches the four sihuaTable columns, and the length sets how many transformations
     * each sihua method applies.
     */
    private final String[] sihuaIds;

    /**
     * This array and the next three are indexed by ring values that are 0-based branch indices, so
     * each needs one entry per branch.
     */
    private final String[] shiErChangShengIds;

    private final String[] boShiShiErIds;

    private final String[] liuNianSuiQianIds;

    private final String[] taiSuiShaLuIds;

    /**
     * Short strength labels, indexed by the levels in shiSiZhengYaoTable and baXingTable.
     */
    private final String[] wangDuNames;

    /**
     * Indices 0–1 name the two shiXi stars, 2–6 the five ganXi stars, and 7 onward the four
     * transformation stars. The liuNian, liuYue and liuRi arrays follow the same layout.
     */
    private final String[] daXianMingPanNames;

    private final String[] liuNianMingPanNames;

    private final String[] liuYueMingPanNames;

    private final String[] liuRiMingPanNames;

    /**
     * getDaXianGongNames rotates these names so the decade palace gets entry 0. The next three
     * arrays rotate the same way for the year, month and day charts.
     */
    private final String[] daXianGongNames;

    private final String[] liuNianGongNames;

    private final String[] liuYueGongNames;

    private final String[] liuRiGongNames;

    /**
     * Catalogue keyed by id as text. getStarById returns clones of its entries and falls back to
     * bare stars when it is null.
     */
    private Map<String, Star> starsById;

    /**
     * Applies the year-stem transformations to the natal chart. For slot i it finds the host named
     * in sihuaTable[index][i], takes a fresh transformation star, copies the host's brightness
     * onto it and links it through linkedStar. retStars[i] receives the host itself, not a copy. A
     * missing host leaves that slot null, and index −1 leaves the array untouched. The method only
     * finds stars already added, so it must run after placement.
     */
    private void setShiHuaStars(MingPan mp, int index, Star[] retStars) {
        if (index == -1) {
            L.d("参数错误,没有找到该年干:" + index);
            return;
        }

        for (int i = 0; i < sihuaIds.length; i++) {
            int id = sihuaTable[index][i];
            Star st = mp.getStarByName(String.valueOf(id));
            if (st == null) {
                L.d("getShiHuaXing star = null,id=" + id);
                continue;
            }

            Star star = getStarById(sihuaIds[i]);
            star.brightness = st.brightness;

            st.linkedStar = star;
            retStars[i] = st;
        }
    }

    /**
     * The level depends on the brightness each host got when placed, so this runs after all
     * placement. Ids missing from the chart are skipped.
     */
    private void setShiSiZhengYao(MingPan mp) {
        for (int i = 0; i < 14; i++) {
            Star st = mp.getStarByName(String.valueOf(i));
            if (st == null) {
                L.d("getShiSiZhengYao star == null, id=" + i);
                continue;
            }

            int level = shiSiZhengYaoTable[i][st.brightness];
            st.strengthLevel = level;
            if (level > -1) {
                st.shortName = wangDuNames[level];
            }
        }
    }

    /**
     * Slots 0, 1 and 4–7 are linear in the hour, and slots 2–3 come from the two hour tables by
     * year branch. Example: hour 3 gives slot 0 = 7, slot 1 = 7, slot 4 = 2 and slot 5 = 8. The
     * method returns null for branch −1 or an hour outside 0..11. Slots 0 and 1 also feed
     * getRiXiPositions.
     */
    private int[] getHourPositions(int index, int hour) {
        if (index == -1) {
            L.d("参数错误,没有找到该年支");
            return null;
        }

        if (hour >= 12 || hour < 0) {
            L.d("时辰参数错误");
            return null;
        }

        int[] pos = new int[8];
        pos[0] = wrapDiZhiIndex(10 - hour);
        pos[1] = wrapDiZhiIndex(4 + hour);
        pos[2] = shiChenTable[index % 4][hour];
        pos[3] = shiChenSecondTable[index % 4][hour];
        pos[4] = this.wrapDiZhiIndex(11 + hour);
        pos[5] = this.wrapDiZhiIndex(11 - hour);
        pos[6] = this.wrapDiZhiIndex(6 + hour);
        pos[7] = this.wrapDiZhiIndex(2 + hour);

        return pos;
    }

    /**
     * Clones the catalogue star and stamps the palace index on it through setBrightness. An id not
     * in the catalogue yields null.
     */
    private Star makeStarAt(String starId, int position) {
        Star star = getStarById(starId);
        if (star != null) {
            star.setBrightness(position);
        }
        return star;
    }

    /**
     * Each entry is (i − delta) wrapped, where delta is 0, 9, 6 or 3 for branch mod 4 = 0..3. The
     * result indexes taiSuiShaLuIds per palace. Example: branch 5 gives delta 9, so palace 9 gets
     * 0 and palace 0 gets 3.
     */
    private int[] getTwelveZhiPositions(int diZhiIndex) {
        if (diZhiIndex == -1) {
            L.d("参数错误,没有找到该地支:" + diZhiIndex);
            return null;
        }

        int[] twelves = new int[12];
        int delta = 0;
        switch (diZhiIndex % 4) {
            case 0:
                delta = 0;
                break;
            case 1: 
                delta = 9;
                break;
            case 2: 
                delta = 6;
                break;
            case 3: 
                delta = 3;
                break;
        }

        for (int index = 0; index < 12; index++) {
            int zhi = 12 - delta + index;
            twelves[index] = wrapDiZhiIndex(zhi);
        }

        return twelves;
    }

    /**
     * −1 passes through unchanged, so the −1 check in getLiuXingPositions still applies.
     */
    private int getDiZhiValue(int diZhiIndex) {
        if (diZhiIndex == -1) {
            L.d("参数有误,没有找到该地支的值");
            return -1;
        }

        return diZhiValueTable[diZhiIndex];
    }


    /**
     * Slots 0–5 are the six palaces after value, and slot 6 is value+10, all wrapped. Example:
     * value 4 gives 5, 6, 7, 8, 9, 10 and 2.
     */
    private int[] getLiuXingPositions(int value) {
        if (value == -1) {
            L.d("参数有误,没有找到该地支的值");
            return null;
        }

        int[] liuxing = new int[7];
        for (int i = 0; i < liuxing.length - 1; i++) {
            int step = value + i + 1;
            liuxing[i] = wrapDiZhiIndex(step);
        }

        liuxing[6] = wrapDiZhiIndex(value + 10);

        return liuxing;
    }

    /**
     * Assigns a stem to each palace. Palace (i+2) gets stem (i + 2 + 2*abs) wrapped, where abs is
     * the year stem modulo half the stem count. Example: year stem 0 puts stem 2 at palace 2 and
     * stem 3 at palace 3, and so on around the ring. Year stem 1 shifts every palace on by two
     * stems. fillMingPan copies the result, indexed by palace, into each palace's branch field.
     */
    private int[] getTianGanStarPositions(int index) {
        if (index == -1) {
            L.d("传入参数有误,没有找到该干位");
            return null;
        }

        int abs = index % (tianGanNames.length / 2);
        int step = -2 - abs * 2;
        int[] tianganpos = new int[12];
        for (int i = 0; i < tianganpos.length; i++) {
            int position = wrapTianGanIndex(i - step);
            tianganpos[wrapDiZhiIndex(i + 2)] = position;            
        }

        return tianganpos;
    }

    /**
     * Adding |index| times the length before % keeps negative inputs in range. Example: −3 with a
     * length of 10 gives (−3 + 30) % 10 = 7.
     */
    private int wrapTianGanIndex(int index) {
        return (index + Math.abs(Integer.valueOf(index)) * this.tianGanNames.length) % this.tianGanNames.length;
    }

    /**
     * Returns the palaces five steps forward and five steps back from the ming palace.
     */
    private int[] getOppositePositions(int mingGongIndex) {
        return new int[]{wrapDiZhiIndex(mingGongIndex + 5), wrapDiZhiIndex(mingGongIndex - 5)};
    }

    /**
     * Pairs the ming palace into columns 0..5, picks the row by stem modulo half the stem count,
     * and subtracts 2 from the entry. Example with ten stems: ming 3 and stem 7 give column 1 and
     * row 2, whose entry 3 yields bureau 1.
     */
    private int getMingGongOffset(int index, int tianGanIndex) {
        int column = index + 1;
        int adjusted = (column % 2 == 0) ? column / 2 : (column + 1) / 2;
        adjusted -= 1;
        int abs = tianGanIndex % (this.tianGanNames.length / 2);
        int offset = mingGongOffsetTable[abs][adjusted] - 2;
        return offset;
    }

    /**
     * offset here is the year branch, which picks a base of 10, 7, 4 or 1 by branch mod 4. Column
     * 0 of row i is base+1−i for gender 0, or 13−base+i otherwise, wrapped into 1..12. Each later
     * column adds 12, giving ten ages per palace. Example: branch 0 and gender 0 give row 0 = 11,
     * 23, 35, … and row 1 = 10, 22, …. The method returns null for a gender other than 0 or 1, or
     * for branch −1.
     */
    private int[][] getDaXianRanges(int offset, int gender) {
        int baseValue = 0;
        if ((gender != 0) && (gender != 1)) {
            L.d("性别参数有误:" + gender);
            return null;
        }
        
        if (offset == -1) {
            L.d("参数有误,没有找到该地支:" + offset);
            return null;
        }

        switch (offset % 4) {
            case 0:
                baseValue = 10;
                break;
            case 1: 
                baseValue = 7;
                break;
            case 2: 
                baseValue = 4;
                break;
            case 3: 
                baseValue = 1;
        }
        
        
        
        int[][] rangeTable = new int[12][10];
        for (int i = 0; i < rangeTable.length; i++) {
            for (int j = 0; j < rangeTable[i].length; j++) {
                if (j == 0) {
                    int value = gender == 0 ? baseValue + 1 - i : 13 - baseValue + i;
                    if (value > 12) {
                        value -= 12;
                    } else if (value <= 0) {
                        value += 12;
                    }
                    rangeTable[i][j] = value;
                } else {
                    rangeTable[i][j] = (rangeTable[i][(j - 1)] + 12);
                }
            }
        }
        return rangeTable;
    }

    /**
     * Example: stem 2 and branch 0 match row 1, which gives 8 and 9. If no row matches, the result
     * is {0, 0}.
     */
    private int[] getGanRelatedPositions(int index, int diZhiIndex) {
        int[] ret = new int[2];
        for (int i = 0; i < ganPairTable.length; i++) {
            if (ganPairTable[i][index] == diZhiIndex) {
                ret[0] = ganPairTable[i][10];
                ret[1] = ganPairTable[i][11];
                return ret;
            }
        }
        return ret;
    }

    /**
     * Counts the birth lunar year as age 1, so birth year 1990 and target year 2000 give 11.
     */
    public static int getNominalAge(Lunar lunar, int liuNianYear) {
        int lunarYearOfPan = lunar.getLunarYear();
        return liuNianYear - lunarYearOfPan + 1;
    }

    /**
     * Even stems give 1 and odd stems give 0; −1 passes through.
     */
    private int getYinYangIndex(int tianGanIndex) {
        if (tianGanIndex == -1) {
            return -1;
        }
        return (tianGanIndex + 1) % 2;
    }

    /**
     * Copies row month−1 of monthStarTable; a month outside 1..12 returns null.
     */
    private int[] getMonthStars(int lunarMonth) {
        if ((lunarMonth > 12) || (lunarMonth < 1)) {
            L.d("月分参数错误");
            return null;
        }
        int[] ret = new int[yueXi1StarIds.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = monthStarTable[(lunarMonth - 1)][i];
        }
        return ret;
    }

    /**
     * Slots 0 and 1 are offsets from the ming and body palaces by the branch index. Slots 2 and
     * onward come straight from ganStarTable.
     */
    private int[] getGanStarPositions(int index, int mingGongPosition, int shenGongPosition) {
        if (index == -1) {
            L.d("参数错误，没有找到该年干:" + index);
            return null;
        }

        // The loop below reads ganStarTable rows 2 up to this length minus one. Example for slots
        // 0–1: ming 11, body 9 and branch 3 give 2 and 0.
        int[] ret = new int[yueXi2StarIds.length];
        ret[0] = wrapDiZhiIndex(mingGongPosition + index);
        ret[1] = wrapDiZhiIndex(shenGongPosition + index);

        for (int i = 2; i < ret.length; i++) {
            int position = ganStarTable[i][index];
            ret[i] = position;
        }

        return ret;
    }

    /**
     * Star i's position is row i of zhiOffsetTable at the year-branch column. The statement after
     * the loop fills the last slot by the same rule. The method returns null if either index is
     * −1.
     */
    private int[] getZhiStarPositions(int yearZhiIndex, int monthZhiIndex) {
        if (yearZhiIndex == -1) {
            L.d("参数错误，没有找到该年支:" + yearZhiIndex);
            return null;
        }

        if (monthZhiIndex == -1) {
            L.d("参数错误，没有找到该月支:" + monthZhiIndex);
            return null;
        }

        int[] ret = new int[zhiXiStarIds.length];
        int i = 0;
        for (; i < ret.length - 1; i++) {
            int position = zhiOffsetTable[i][yearZhiIndex];
            ret[i] = position;
        }

        ret[i] = zhiOffsetTable[i][yearZhiIndex];

        return ret;
    }

    /**
     * Dou jun is 13 − month + hour, wrapped. Month 1 with hour 0 gives 0; month 5 with hour 2
     * gives 10.
     */
    private void setPanDouJun(int month, int hour, MingPan mp) {
        int douJun = 13 - month + hour;
        mp.douJunIndex = wrapDiZhiIndex(douJun);
    }

    /**
     * step is the bureau index + 2, so 2..6. The loop finds the smallest i ≥ 0 that makes day+i
     * divisible by step, and k is the quotient. Then i is added when even or subtracted when odd,
     * one is added, and the result is wrapped. Example: day 5 with bureau 1 (step 3) gives i = 1
     * and k = 2; i is odd, so k becomes 1, and adding one yields palace 2. With step ≥ 2 the loop
     * ends within step−1 passes.
     */
    private int getLunarDayGong(int day, int startGongIndex) {
        int step = startGongIndex + 2;
        int i = 0;
        while ((day + i) % step != 0) {
            i++;
        }

        int k = (day + i) / step;
        if (i % 2 == 0) {
            k += i;
        } else {
            k -= i;
        }
        k++;

        return wrapDiZhiIndex(k);
    }

    /**
     * fillMingPan calls this with star 0's palace v. The results are v−1, v−3, v−4, v−5 and v−8,
     * wrapped. Example: v = 2 gives 1, 11, 10, 9 and 6.
     */
    private int[] getTaiSuiPositions(int diZhiValue) {
        if (diZhiValue == -1) {
            L.d("参数有误,没有找到该地支的值");
            return null;
        }

        int[] pos = new int[5];
        pos[0] = wrapDiZhiIndex(diZhiValue - 1);
        pos[1] = wrapDiZhiIndex(diZhiValue - 3);
        pos[2] = wrapDiZhiIndex(diZhiValue - 4);
        pos[3] = wrapDiZhiIndex(diZhiValue - 5);
        pos[4] = wrapDiZhiIndex(diZhiValue - 8);
        return pos;
    }

    /**
     * index is 0, so the loop covers ids 14–27 with rows 0–13. Star 49 maps to row 49 − 35 = 14.
     * If star 49 is missing, the method returns early; that block is the last step anyway.
     */
    private void setBaXing(MingPan mp) {
        int index = 0;
        for (int i = 14 - index; i < 28 - index; i++) {
            Star st = mp.getStarByName(String.valueOf(i));
            if (st == null) {
                L.d("getBaXing star == null, id=" + i);
                continue;
            }

            int level = baXingTable[(i - 14)][st.brightness];
            st.strengthLevel = level;

            if (level > -1) {
                st.shortName = wangDuNames[level];
            }
        }

        // star 49 uses the last row of the table
        {
            Star st = mp.getStarByName(String.valueOf(49 - index));
            if (st == null) {
                L.d("getBaXing star == null, id=" + (49 - index));
                return;
            }
            int level = baXingTable[(49 - index - 14 - 14 - 7)][st.brightness];
            st.strengthLevel = level;
            if (level > -1) {
                st.shortName = wangDuNames[level];
            }
        }
    }

    /**
     * Public form of the wrap rule for any modulus: wrapModulo(−1, 12) = (−1 + 12) % 12 = 11.
     * createLiuNianPan uses it for the year dou jun.
     */
    public static int wrapModulo(int index, int mod) {
        return (index + Math.abs(Integer.valueOf(index)) * mod) % mod;
    }

    /**
     * Ring anchored at palace m. Forward gives i − m and backward gives m − i, both wrapped, so
     * palace m gets 0 either way. It runs backward when (yinyang, gender) is (0, 1) or (1, 0).
     * Example: for m = 3, forward gives palace 4 value 1, while backward gives palace 2 value 1.
     */
    private int[] getShiErGongPositions(int yinyang, int gender, int minggongZhiIndex) {
        if (minggongZhiIndex == -1) {
            L.d("参数错误，找不到该地支:" + minggongZhiIndex);
            return null;
        }

        int direction = -1;
        if (((yinyang == 0) && (gender == 1)) || ((yinyang == 1) && (gender == 0))) {
            direction = -1;
        } else {
            direction = 1;
        }

        int[] ret = new int[12];
        for (int i = 0; i < ret.length; i++) {
            int position = direction == 1 ? (12 - minggongZhiIndex + i) : (minggongZhiIndex - i);
            ret[i] = wrapDiZhiIndex(position);
        }

        return ret;
    }

    /**
     * Gives each palace an age range [start, start+9], with start = 2 + daXianOrder + a multiple
     * of 10. The ring starts at the ming palace. Example: order 0 gives 2..11 for the ming palace.
     */
    private int[][] getDaXianRangeTable(int daXianOrder, int yinyang, int gender, int mingGongPosition) {
        int postDaXianIndex = 0;
        int[][] ranges = new int[12][2];
        
        // When isShun is true, palace ming+i gets (12−i)*10 for i > 0, so ranges grow going
        // backward around the ring. Otherwise they grow forward by i*10. Example with order 0 and
        // ming 5: isShun gives palace 4 12..21 and palace 6 112..121, while the other case gives
        // palace 6 12..21.
        boolean isShun = ((yinyang == 0) && (gender == 1)) || ((yinyang == 1) && (gender == 0));
        int abs;
        for (int i = 0; i < ranges.length; i++) {
            if (isShun)
                abs = i == 0 ? 0 : (ranges.length - i) * 10;
            else
                abs = i * 10;

            postDaXianIndex = wrapDiZhiIndex(i + mingGongPosition);
            ranges[postDaXianIndex][0] = (2 + daXianOrder + abs);
            ranges[postDaXianIndex][1] = (ranges[postDaXianIndex][0] + 9);
        }

        return ranges;
    }

    /**
     * Same wrap rule as wrapTianGanIndex, with the branch names' length as the modulus.
     */
    private int wrapDiZhiIndex(int index) {
        return (index + Math.abs(Integer.valueOf(index)) * this.diZhiNames.length) % this.diZhiNames.length;
    }

    /**
     * Slot j gets name (index − j), wrapped by the xianTianGongNames length. The decade palace
     * therefore gets entry 0, and the names run backward around the ring. The year, month and day
     * name rotations use the same rule.
     */
    private String[] getDaXianGongNames(int daXianGongIndex) {
        String[] daXianGongNames = new String[this.daXianGongNames.length];

        for (int j = 0; j < this.daXianGongNames.length; j++) {
            int index = wrapGongIndex(daXianGongIndex - j);
            daXianGongNames[j] = this.daXianGongNames[index];
        }

        return daXianGongNames;
    }

    /**
     * Loads every name and id array from resources, then the star catalogue. getInstance caches
     * the result, so this runs again only after the weak reference is cleared.
     */
    MingGongFactory(Context ctx) {
        Resources res = ctx.getResources();

        this.zeroStarId = "0";

        this.sixStarId = "6";

        this.eightySixStarId = "86";
        
        this.eightySevenStarId = "87";

        this.ninetyOneStarId = "91";

        this.xianTianGongNames = res.getStringArray(R.array.ziwei_plug_xiantian_gong_name);

        this.tianGanNames = res.getStringArray(oms.mmc.R.array.oms_mmc_tian_gan);

        this.diZhiNames = res.getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);

        this.wuXingNames = res.getStringArray(R.array.ziwei_plug_wuxing);

        this.yinYangNames = res.getStringArray(R.array.ziwei_plug_yinyang);

        this.ziWeiStarIds = res.getStringArray(R.array.ziwei_plug_ziwei_zhuyao_id);

        this.tianFuStarIds = res.getStringArray(R.array.ziwei_plug_tianfu_zhuyao_id);

        this.ganXiStarIds = res.getStringArray(R.array.ziwei_plug_ganxi_zhuyao_id);

        this.zhiXiStarIds = res.getStringArray(R.array.ziwei_plug_zhixi_zhuyao_id);

        this.yueXi1StarIds = res.getStringArray(R.array.ziwei_plug_yuexi1_zhuyao_id);

        this.yueXi2StarIds = res.getStringArray(R.array.ziwei_plug_yuexi2_zhuyao_id);

        this.riXiStarIds = res.getStringArray(R.array.ziwei_plug_rixi_zhuyao_id);

        this.shiXiStarIds = res.getStringArray(R.array.ziwei_plug_shixi_zhuyao_id);

        this.sihuaIds = res.getStringArray(R.array.ziwei_plug_sihua_id);

        this.shiErChangShengIds = res.getStringArray(R.array.ziwei_plug_shier_changsheng_id);

        this.boShiShiErIds = res.getStringArray(R.array.ziwei_plug_boshi_shier_id);

        this.liuNianSuiQianIds = res.getStringArray(R.array.ziwei_plug_liunian_suiqian_id);

        this.taiSuiShaLuIds = res.getStringArray(R.array.ziwei_plug_taisui_shalu_id);

        this.wangDuNames = res.getStringArray(R.array.ziwei_plug_wangdu);

        this.daXianMingPanNames = res.getStringArray(R.array.ziwei_plug_daxianmingpan);

        this.liuNianMingPanNames = res.getStringArray(R.array.ziwei_plug_liunianmingpan);

        this.liuYueMingPanNames = res.getStringArray(R.array.ziwei_plug_liuyuemingpan);

        this.liuRiMingPanNames = res.getStringArray(R.array.ziwei_plug_liurimingpan);

        this.daXianGongNames = res.getStringArray(R.array.ziwei_plug_daxian_gongname);

        this.liuNianGongNames = res.getStringArray(R.array.ziwei_plug_liunian_gongname);

        this.liuYueGongNames = res.getStringArray(R.array.ziwei_plug_liuyue_gongname);

        this.liuRiGongNames = res.getStringArray(R.array.ziwei_plug_liuri_gongname);

        XingDiInfoDataAdapter adapter = new XingDiInfoDataAdapter(ctx);
        starsById = adapter.loadStars();
    }

    /**
     * Returns the cached factory while it is still reachable; otherwise it builds one from ctx and
     * replaces the weak reference. A ctx passed while a cached instance is alive is not used.
     */
    public static MingGongFactory getInstance(Context ctx) {
        if (instanceRef != null) {
            MingGongFactory cached = instanceRef.get();
            if (cached != null) {
                return cached;
            }
        }

        MingGongFactory factory = new MingGongFactory(ctx);
        instanceRef = new WeakReference<MingGongFactory>(factory);
        return factory;
    }

    private String[] getLiuNianGongNames(int daXianGongIndex) {
        String[] liunianGongNames = new String[liuNianGongNames.length];

        for (int j = 0; j < liuNianGongNames.length; j++) {
            int index = wrapGongIndex(daXianGongIndex - j);
            liunianGongNames[j] = liuNianGongNames[index];
        }

        return liunianGongNames;
    }

    /**
     * Same wrap rule, with the number of natal palace names as the modulus.
     */
    private int wrapGongIndex(int gongIndex) {
        return (gongIndex + Math.abs(Integer.valueOf(gongIndex)) * xianTianGongNames.length) % xianTianGongNames.length;
    }

    private String[] getLiuYueGongNames(int daXianGongIndex) {
        String[] liuyueGongNames = new String[liuYueGongNames.length];

        for (int j = 0; j < liuYueGongNames.length; j++) {
            int index = wrapGongIndex(daXianGongIndex - j);
            liuyueGongNames[j] = liuYueGongNames[index];
        }

        return liuyueGongNames;
    }

    private String[] getLiuRiGongNames(int daXianGongIndex) {
        String[] liuriGongNames = new String[liuRiGongNames.length];

        for (int j = 0; j < liuRiGongNames.length; j++) {
            int index = wrapGongIndex(daXianGongIndex - j);
            liuriGongNames[j] = liuRiGongNames[index];
        }

        return liuriGongNames;
    }

    /**
     * Ring anchored at year branch b: palace i gets i − b wrapped, so palace b gets 0. The values
     * index liuNianSuiQianIds.
     */
    private int[] getZhiRingPositions(int minggongZhiIndex) {
        if (minggongZhiIndex == -1) {
            L.d("参数错误,没有找到该地支:" + minggongZhiIndex);
            return null;
        }

        int[] ret = new int[12];
        for (int i = 0; i < ret.length; i++) {
            int index = wrapDiZhiIndex(12 - minggongZhiIndex + i);
            ret[i] = index;
        }

        return ret;
    }

    /**
     * Copies row index of tianGanStarTable, one position per ganXi id; −1 returns null.
     */
    private int[] getTianGanStars(int index) {
        if (index == -1) {
            L.d("参数错误，没有找到该年干:" + index);
            return null;
        }

        int[] ret = new int[ganXiStarIds.length];

        for (int i = 0; i < ret.length; i++) {
            int position = tianGanStarTable[index][i];
            ret[i] = position;
        }

        return ret;
    }

    /**
     * Slots 0 and 1 move from yueXi1 stars 0 and 1 by day−1, forward and backward. Slots 2 and 3
     * move forward from hour stars 0 and 1 by day−2. Example: day 3 with yueXi01 = 4 and yueXi02 =
     * 10 gives slot 0 = 6 and slot 1 = 8.
     */
    private int[] getRiXiPositions(int day, int lunarYueXi01, int lunarYueXi02, int lunarShiXi01, int lunarShiXi02) {
        int[] pos = new int[riXiStarIds.length];
        pos[0] = wrapDiZhiIndex(lunarYueXi01 + day - 1);
        pos[1] = wrapDiZhiIndex(lunarYueXi02 - day + 1);
        pos[2] = wrapDiZhiIndex(lunarShiXi01 + day - 2);
        pos[3] = wrapDiZhiIndex(lunarShiXi02 + day - 2);

        return pos;
    }

    /**
     * Twelve-stage ring. start is the row-0 table entry for this bureau and direction, and palace
     * i gets (i − start)*direction wrapped, so the start palace gets stage 0. Example for bureau
     * 1: forward starts at 11, giving palace 11 stage 0 and palace 0 stage 1. Backward (column 3,
     * also 11) gives palace 11 stage 0 and palace 10 stage 1.
     */
    private int[] getShiErZhiOffsets(int yinyang, int gender, int mingGongOffset) {
        int direction = 1;
        boolean isNun = ((yinyang == 0) && (gender == 1)) || ((yinyang == 1) && (gender == 0));

        if (isNun) {
            direction = -1;
        } else {
            direction = 1;
        }

        int paramIndex = isNun ? 1 : 0;
        int table_index = mingGongOffset * 2 + paramIndex;

        int[] shiersChangSheng = new int[12];
        int startIndex = yinYangOffsetTable[0][table_index];

        // 十二长生星在十二宫的排列顺序
        for (int i = 0; i < shiersChangSheng.length; i++) {
            int increment = -startIndex * direction + i * direction;
            shiersChangSheng[i] = wrapDiZhiIndex(increment);
        }

        return shiersChangSheng;
    }

    /**
     * Slot j gets name (ming − j) wrapped, so the ming palace gets entry 0 and the names run
     * backward. Example: ming 2 puts entry 1 at palace 1 and entry 3 at palace 11.
     */
    private String[] getXianTianGongNames(int mingGongIndex) {
        String[] xiantiangongNames = new String[xianTianGongNames.length];
        for (int j = 0; j < xianTianGongNames.length; j++) {
            int index = wrapGongIndex(mingGongIndex - j);
            xiantiangongNames[j] = xianTianGongNames[index];
        }
        return xiantiangongNames;
    }

    /**
     * Returns a clone so charts can rename, relink or re-level stars without touching the
     * catalogue; an id missing from it yields null. The fallback parses id as an integer, so a
     * non-numeric id throws NumberFormatException there.
     */
    public Star getStarById(String id) {
        if (this.starsById == null) {
            // The star catalogue (hidden data) is absent: the star is known by its id alone and has no name to show.
            return new Star(Integer.parseInt(id), "", null, null, null, null);
        }
        Star star = this.starsById.get(id);
        if (star == null) {
            return null;
        }

        return star.clone();
    }

    /**
     * Builds a MingPan for the birth date and sex, then fills it in one step.
     */
    public MingPan createMingPan(Context ctx, Lunar lunar, int sex) {
        MingPan pan = new MingPan(lunar, sex);
        fillMingPan(pan, lunar, sex);
        return pan;
    }

    /**
     * The order of steps matters. The palace layout and bureau come first. Star 0 is placed before
     * the ziWei group, and star 6 before the tianFu group, because those positions derive from
     * them. Transformations and strength levels come last because they look up stars already on
     * the chart.
     */
    public void fillMingPan(MingPan pan, Lunar lunar, int sex) {
        // From today's date only the lunar year is taken, and it is stored as yearIndex.
        Calendar date = Calendar.getInstance();
        Lunar yearnoew = LunarCalendarConvert.solarToLunar(date);
        int liuNianYear = yearnoew.getLunarYear();
        pan.yearIndex = liuNianYear;
        List<GongData> gongs = pan.palaces;
        QianKun qiankun = new QianKun(lunar);

        int index = pan.getHourIndex();
        int month = lunar.getLunarMonth();
        // A month number above 12 is folded back by 11, so 13 becomes 2 and the month tables stay
        // within 1..12.
        if (month > 12) {
            month -= 11;
        }
        setPanDouJun(month, index, pan);
        // The ming and body palaces use the folded month and the birth hour index, the same two
        // values as the dou jun.
        int[] mingShenGongIndices = getTwoGongIndices(month, index);
        pan.mingGongIndex = mingShenGongIndices[0];
        pan.shenGongIndex = mingShenGongIndices[1];

        // Year stem and branch come from QianKun's cyclical year; most helpers below return null
        // or −1 when handed −1.
        int tianGanIndex = Lunar.getTianGanIndex(qiankun.getCyclicalYear());
        int diZhiIndex = Lunar.getDiZhiIndex(qiankun.getCyclicalYear());
        int yinYangIndex = 0;
        int mingGongOffset = 0;
        // 宫位名字
        String[] xianTianGongNames = getXianTianGongNames(mingShenGongIndices[0]);
        // 干位
        int[] tianganPositions = getTianGanStarPositions(tianGanIndex);
        // 阴阳状态
        yinYangIndex = getYinYangIndex(tianGanIndex);
        pan.yinYangIndex = yinYangIndex;
        pan.yinYang = yinYangNames[yinYangIndex];

        // 命宫五行
        mingGongOffset = getMingGongOffset(mingShenGongIndices[0], tianGanIndex);
        pan.wuXingJuIndex = mingGongOffset;
        pan.wuXingJu = this.wuXingNames[mingGongOffset];

        // One row per palace holding [start, start+9]; the loop below stores each row as
        // starCodes, which createLiuNianPan scans to find the decade containing an age.
        int[][] daXians = getDaXianRangeTable(mingGongOffset, yinYangIndex, sex, pan.mingGongIndex);

        for (int i = 0; i < xianTianGongNames.length; i++) {
            GongData gong = gongs.get(i);
            gong.name = xianTianGongNames[i];
            // Each palace's branch field receives the stem index from getTianGanStarPositions;
            // createDaXianPan reads it back through getBranch.
            gong.branch = tianganPositions[i];
            gong.starCodes = daXians[i];
        }

        // Ten ages per palace from the year branch, stored as each palace's mutagens in the ring
        // loop further down.
        int[][] dataXianRanges = getDaXianRanges(diZhiIndex, sex);

        // Star 0's palace depends on the birth day and the bureau index.
        int lunarDayGong = getLunarDayGong(lunar.getLunarDay(), mingGongOffset);
        Star star = null;
        star = this.makeStarAt(this.zeroStarId, lunarDayGong);
        pan.addStar(lunarDayGong, star);

        int[] oppositePosition = getOppositePositions(pan.mingGongIndex);
        Star eightySixStar = this.makeStarAt(this.eightySixStarId, oppositePosition[0]);
        Star eightySevenStar = this.makeStarAt(this.eightySevenStarId, oppositePosition[1]);
        pan.addStar(oppositePosition[0], eightySixStar);
        pan.addStar(oppositePosition[1], eightySevenStar);

        // 紫微系星
        int[] tsPositions = getTaiSuiPositions(lunarDayGong);
        for (int i = 0; i < tsPositions.length; i++) {
            star = this.makeStarAt(this.ziWeiStarIds[i], tsPositions[i]);
            pan.addStar(tsPositions[i], star);
        }

        // Star 6 takes the mirror of star 0's palace through diZhiValueTable.
        int diZhiValue = getDiZhiValue(lunarDayGong);
        star = this.makeStarAt(this.sixStarId, diZhiValue);
        pan.addStar(diZhiValue, star);

        // 天府系星，7个
        int[] liuXingPositions = getLiuXingPositions(diZhiValue);
        for (int i = 0; i < liuXingPositions.length; i++) {
            star = this.makeStarAt(this.tianFuStarIds[i], liuXingPositions[i]);
            pan.addStar(liuXingPositions[i], star);
        }

        // 干系星
        int[] ganPositions = getTianGanStars(tianGanIndex);
        for (int i = 0; i < ganPositions.length; i++) {
            star = this.makeStarAt(this.ganXiStarIds[i], ganPositions[i]);
            pan.addStar(ganPositions[i], star);
        }

        // 支系星        
        int[] zhiPositions = getZhiStarPositions(diZhiIndex, Lunar.getDiZhiIndex(qiankun.getCyclicalMonth()));
        for (int i = 0; i < zhiPositions.length; i++) {
            star = this.makeStarAt(this.zhiXiStarIds[i], zhiPositions[i]);
            pan.addStar(zhiPositions[i], star);
        }

        // 月系星1
        int[] monthStarPositions = getMonthStars(month);
        for (int i = 0; i < monthStarPositions.length; i++) {
            star = this.makeStarAt(this.yueXi1StarIds[i], monthStarPositions[i]);
            pan.addStar(monthStarPositions[i], star);
        }

        // 月系星2
        int[] ganStarPositions = getGanStarPositions(diZhiIndex, pan.mingGongIndex, pan.shenGongIndex);
        for (int i = 0; i < ganStarPositions.length; i++) {
            star = this.makeStarAt(this.yueXi2StarIds[i], ganStarPositions[i]);
            pan.addStar(ganStarPositions[i], star);
        }

        // 时系星
        int[] hourStarPositions = getHourPositions(diZhiIndex, index);
        for (int i = 0; i < hourStarPositions.length; i++) {
            star = this.makeStarAt(this.shiXiStarIds[i], hourStarPositions[i]);
            pan.addStar(hourStarPositions[i], star);
        }

        //  日系星        
        int[] riStarPositions = getRiXiPositions(lunar.getLunarDay(), monthStarPositions[0], monthStarPositions[1], hourStarPositions[0], hourStarPositions[1]);
        for (int i = 0; i < riStarPositions.length; i++) {
            star = this.makeStarAt(this.riXiStarIds[i], riStarPositions[i]);
            pan.addStar(riStarPositions[i], star);
        }

        // 四化星
        Star[] mingPanSihuaXing = new Star[4];
        setShiHuaStars(pan, tianGanIndex, mingPanSihuaXing);
        pan.stars = mingPanSihuaXing;

        // 十二长生     
        int[] zhiRing = getShiErZhiOffsets(yinYangIndex, sex, mingGongOffset);
        int[] lunarGongIndices = getShiErGongPositions(yinYangIndex, sex, ganPositions[0]);
        int[] year_zhi_correct = getZhiRingPositions(diZhiIndex);
        int[] sosuiPositions = getTwelveZhiPositions(diZhiIndex);
        int[] zhiRingParams = getGanRelatedPositions(tianGanIndex, diZhiIndex);
        Star star91 = this.makeStarAt(this.ninetyOneStarId, zhiRingParams[0]);
        pan.addStar(zhiRingParams[0], star91);
        for (int i = 0; i < dataXianRanges.length; i++) {
            GongData gd = gongs.get(i);
            gd.mutagens = dataXianRanges[i];
            // Each ring value is a 0-based branch index used to pick an id. The star is stamped
            // with palace i, kept on the GongData and also added to the chart with palace −1.
            gd.mainStar = this.makeStarAt(this.shiErChangShengIds[zhiRing[i]], i);
            gd.oppositeStar = this.makeStarAt(this.boShiShiErIds[lunarGongIndices[i]], i);
            gd.triStar = this.makeStarAt(this.liuNianSuiQianIds[year_zhi_correct[i]], i);
            gd.borrowedStar = this.makeStarAt(this.taiSuiShaLuIds[sosuiPositions[i]], i);

            pan.addStar(-1, gd.mainStar);
            pan.addStar(-1, gd.oppositeStar);
            pan.addStar(-1, gd.triStar);
            pan.addStar(-1, gd.borrowedStar);
        }

        // The ming master is chosen by the ming palace and the body master by the year branch;
        // only their names are stored.
        Star mingZhuStar = this.getStarById(String.valueOf(this.xingStarTable[0][pan.mingGongIndex]));
        Star shenZhuStar = this.getStarById(String.valueOf(this.xingStarTable[1][diZhiIndex]));
        pan.mingZhu = mingZhuStar.name;
        pan.shenZhu = shenZhuStar.name;

        // 十四正耀
        setShiSiZhengYao(pan);
        setBaXing(pan);
    }

    /**
     * Builds the decade chart for one natal palace. That palace's stem, held in its branch field,
     * picks the five ganXi stars, the transformations and the two shiXi positions from
     * daXianMingPanTable. Each star is renamed from daXianMingPanNames.
     */
    public MingPanDaXianComponent createDaXianPan(MingPanComponent parent, int daXianGongIndex) {
        MingPanDaXianPan daXianPan = new MingPanDaXianPan(parent);
        daXianPan.daXianIndex = daXianGongIndex;

        int daXianZhi = parent.getGong(daXianGongIndex).getBranch();

        String[] daXianGongNames = getDaXianGongNames(daXianGongIndex);
        for (int i = 0; i < daXianGongNames.length; i++) {
            daXianPan.getDaXianGong(i).name = daXianGongNames[i];
        }

        int year = daXianMingPanTable[0][daXianZhi];
        int month = daXianMingPanTable[1][daXianZhi];

        // The loop reads five ganXi slots, so ganXiStarIds must hold at least five ids.
        int[] tiangan = getTianGanStars(daXianZhi);
        for (int i = 0; i < 5; i++) {
            Star star = this.makeStarAt(this.ganXiStarIds[i], tiangan[i]);
            star.name = this.daXianMingPanNames[i + 2];
            daXianPan.addStar(tiangan[i], star);
        }

        addDaXianSiHua(daXianPan, daXianZhi);

        Star yearStar = this.makeStarAt(this.shiXiStarIds[0], year);
        yearStar.name = this.daXianMingPanNames[0];
        daXianPan.addStar(year, yearStar);

        Star monthStar = this.makeStarAt(this.shiXiStarIds[1], month);
        monthStar.name = this.daXianMingPanNames[1];
        daXianPan.addStar(month, monthStar);

        return daXianPan;
    }

    /**
     * Picks the decade that holds the nominal age for liuNianYear, then builds the year chart on
     * top of it. The method returns null when liuNianYear is before the birth lunar year, since
     * the age would be below 1.
     */
    public MingPanLiuNianComponent createLiuNianPan(MingPanComponent parent, int liuNianYear) {
        Lunar lunar = parent.getLunar();
        int liuNianOrder = getNominalAge(lunar, liuNianYear);

        lunar.getLunarYear();
        int monthIndex = parent.getMonthIndex();
        int hourIndex = parent.getHourIndex();
        if (liuNianOrder < 1) {
            L.d("生年流年盘应该距今年至少一年!");
            return null;
        }

        int tempDaXianOrder = 100;
        int tempAnotherDaXianOrder = -1;
        int daXianOrder = -1;
        int indexOfTempDaXian = -1;
        int indexOfTempAnotherDaXian = -1;

        // 流年在大限的位
        for (int i = 0; i < 12; i++) {
            GongData gd = parent.getGong(i);
            int[] mutagens = gd.starCodes;
            int daXianValue = mutagens[0];
            int anotherDaXianValue = mutagens[1];
            if (daXianValue <= tempDaXianOrder) {
                tempDaXianOrder = daXianValue;
                indexOfTempDaXian = gd.index;
            }

            if (anotherDaXianValue >= tempAnotherDaXianOrder) {
                tempAnotherDaXianOrder = anotherDaXianValue;
                indexOfTempAnotherDaXian = gd.index;
            }

            if ((liuNianOrder < daXianValue) || (liuNianOrder > anotherDaXianValue)) {
                continue;
            }

            daXianOrder = gd.index;
            break;
        }

        // An age at or below the smallest start goes to the palace with that start; one at or
        // above the largest end goes to the palace with that end. Example: when the smallest start
        // is 2, age 1 lands in the decade starting at 2.
        if (daXianOrder == -1) {
            if (liuNianOrder <= tempDaXianOrder) { // 小于最小的大限序数也从最小的大限开始算
                daXianOrder = indexOfTempDaXian;
            } else if (liuNianOrder >= tempAnotherDaXianOrder) { // 同上
                daXianOrder = indexOfTempAnotherDaXian;
            }
        }

        MingPanDaXianComponent daXianPan = createDaXianPan(parent, daXianOrder);
        // The year's stem and branch come from its cyclical number by mod 10 and mod 12. The stem
        // is stored in liuNianMonth, and the branch in liuNianBranch and liuNianDayCount.
        int nominal_year = Lunar.getCyclicalYear(liuNianYear); // 序数
        int liuNianZhi = nominal_year % 12;
        int gan = nominal_year % 10;

        MingPanLiuNianPan mp = new MingPanLiuNianPan(daXianPan);
        mp.liuNianYear = liuNianYear;
        mp.liuNianOrder = liuNianOrder;
        mp.liuNianBranch = liuNianZhi;
        mp.liuNianMonth = gan;
        mp.liuNianDayCount = liuNianZhi;

        // Palace names rotate from the year branch, so that palace gets entry 0.
        String[] liuNianGongNames = getLiuNianGongNames(liuNianZhi);
        for (int i = 0; i < liuNianGongNames.length; i++) {
            mp.getLiuNianGong(i).name = liuNianGongNames[i];
        }
        
        // 年盘
        int year1 = daXianMingPanTable[0][gan];
        int month1 = daXianMingPanTable[1][gan];
        
        int[] tiangan = getTianGanStars(gan);
        for (int i = 0; i < 5; i++) {
            Star star = this.makeStarAt(this.ganXiStarIds[i], tiangan[i]);
            star.name = this.liuNianMingPanNames[i + 2];
            mp.addStar(tiangan[i], star);
        }
        
        // Holds the four transformed host clones in sihuaIds order; addLiuNianSiHua leaves a slot
        // null when its host is missing.
        Star[] retStars = new Star[4];
        addLiuNianSiHua(mp, gan, retStars);
        mp.liuNianStars = retStars;
        
        Star yearStar = this.makeStarAt(this.shiXiStarIds[0], year1);
        yearStar.name = this.liuNianMingPanNames[0];
        mp.addStar(year1, yearStar);
        
        Star monthStar = this.makeStarAt(this.shiXiStarIds[1], month1);
        monthStar.name = this.liuNianMingPanNames[1];
        mp.addStar(month1, monthStar);
        
        // Year dou jun is branch − month index + 1 + hour index, wrapped: branch 4, month index 2
        // and hour 3 give 6. createLiuYuePan starts its month palace from this value.
        mp.liuNianDouJun = wrapModulo((liuNianZhi - monthIndex + 1 + hourIndex), 12);
        return mp;
    }

    /**
     * Builds the day chart under a month chart. The day palace is day + month palace − 1 (mod 12),
     * and the stem is the cyclical day mod 10. That stem drives the ganXi stars, the
     * transformations and the two shiXi stars, as in the year chart.
     */
    public MingPanLiuRiComponent createLiuRiPan(MingPanLiuYueComponent liuyue, Lunar lunar) {
        MingPanLiuRiPan liuri = new MingPanLiuRiPan(liuyue);
        QianKun qiankun = new QianKun(lunar);
        
        int day = lunar.getLunarDay();
        // Example: day 1 with month palace 5 gives 5, and day 15 gives (3 + 5 + 11) % 12 = 7. The
        // + 12 − 1 keeps day 12 with month palace 0 at 11 rather than −1.
        int liuRiOrder = (day % 12) + liuyue.getLiuYueIndex() + 12 - 1;
        liuRiOrder %= 12;        

        liuri.liuRiIndex = liuRiOrder;
        // Stores the lunar day in liuRiYear, the stem in liuRiMonth, the cyclical day's branch in
        // liuRiDayCount and the lunar year in liuRiStem.
        liuri.liuRiYear = day;
        liuri.liuRiMonth = qiankun.getCyclicalDay() % 10;
        liuri.liuRiDayCount = qiankun.getCyclicalDay() % 12;
        liuri.liuRiStem = lunar.getLunarYear();

        String[] liuRiGongNames = this.getLiuRiGongNames(liuRiOrder);
        for (int i = 0; i < liuRiGongNames.length; i++) {
            liuri.getLiuRiGong(i).name = liuRiGongNames[i];
        }
        
        int gan = qiankun.getCyclicalDay() % 10;
        
        int[] tiangan = getTianGanStars(gan);
        for (int i = 0; i < 5; i++) {
            Star star = this.makeStarAt(this.ganXiStarIds[i], tiangan[i]);
            star.name = this.liuRiMingPanNames[i + 2];
            liuri.addStar(tiangan[i], star);
        }

        Star[] retStars = new Star[4];
        addLiuRiSiHua(liuri, gan, retStars);
        liuri.liuRiStars = retStars;
        
        int year1 = daXianMingPanTable[0][gan];
        int month1 = daXianMingPanTable[1][gan];
        Star yearStar = this.makeStarAt(this.shiXiStarIds[0], year1);
        yearStar.name = this.liuRiMingPanNames[0];
        liuri.addStar(year1, yearStar);
        
        Star monthStar = this.makeStarAt(this.shiXiStarIds[1], month1);
        monthStar.name = this.liuRiMingPanNames[1];
        liuri.addStar(month1, monthStar);

        return liuri;
    }

    /**
     * Builds the month chart under a year chart. The month palace is (month − 1 + the year chart's
     * dou jun) mod 12, so month 1 sits on the dou jun palace. The stem is the cyclical month mod
     * 10.
     */
    public MingPanLiuYueComponent createLiuYuePan(MingPanLiuNianComponent liunian, Lunar lunar) {
        MingPanLiuYuePan liuyue = new MingPanLiuYuePan(liunian);
        int month = lunar.getLunarMonth();
        // Same fold of month numbers above 12 as in fillMingPan.
        if (month > 12) {
            month -= 11;
        }
        QianKun qiankun = new QianKun(lunar);
        
        int liuYueIndex = ((month - 1) + liunian.getLiuNianDouJun()) % 12;
        int gan = qiankun.getCyclicalMonth() % 10;
        liuyue.liuYueIndex = liuYueIndex;
        liuyue.liuYueMonth = gan;
        liuyue.liuYueYear = month;
        liuyue.liuYueDayCount = qiankun.getCyclicalMonth() % 12;
        liuyue.liuYueStem = lunar.getLunarYear();
        
        String[] liuYueGongNames = this.getLiuYueGongNames(liuYueIndex);
        for (int i = 0; i < liuYueGongNames.length; i++) {
            liuyue.getLiuYueGong(i).name = liuYueGongNames[i];
        }
        
        int[] tiangan = getTianGanStars(gan);
        for (int i = 0; i < 5; i++) {
            Star star = this.makeStarAt(this.ganXiStarIds[i], tiangan[i]);
            star.name = this.liuYueMingPanNames[i + 2];
            liuyue.addStar(tiangan[i], star);
        }
        
        Star[] retStars = new Star[4];
        addLiuYueSiHua(liuyue, gan, retStars);
        liuyue.liuYueStars = retStars;
        int year1 = daXianMingPanTable[0][gan];
        int month1 = daXianMingPanTable[1][gan];
        Star yearStar = this.makeStarAt(this.shiXiStarIds[0], year1);
        yearStar.name = this.liuYueMingPanNames[0];
        liuyue.addStar(year1, yearStar);
        
        Star monthStar = this.makeStarAt(this.shiXiStarIds[1], month1);
        monthStar.name = this.liuYueMingPanNames[1];
        liuyue.addStar(month1, monthStar);

        return liuyue;
    }

    /**
     * Applies transformations to the decade chart by the palace stem. Unlike setShiHuaStars it
     * clones the host, so the star already on the chart keeps no link. It stores the clone via
     * putStar under "sihua" plus its code, and names the transformation star from
     * daXianMingPanNames[7..10].
     */
    private void addDaXianSiHua(MingPanDaXianPan daxian, int daXianZhi) {
        if (daXianZhi == -1) {
            L.d("参数错误,没有找到该年干:" + daXianZhi);
            return;
        }

        for (int i = 0; i < this.sihuaIds.length; i++) {
            int id = sihuaTable[daXianZhi][i];
            Star st = daxian.getStarByName(String.valueOf(id));
            if (st == null) {
                L.d("getShiHuaXing star = null,id=" + id);
                continue;
            }
            st = st.clone();

            Star star = getStarById(sihuaIds[i]);
            star.name = this.daXianMingPanNames[i + 7];
            star.brightness = st.brightness;

            st.linkedStar = star;

            daxian.putStar("sihua" + st.code, st);
        }
    }

    /**
     * Same as addDaXianSiHua for the year chart, but each clone is also returned in retStars[i],
     * and a missing host leaves that slot null. Names come from liuNianMingPanNames[7..10].
     */
    private void addLiuNianSiHua(MingPanLiuNianPan mp, int index, Star[] retStars) {
        if (index == -1) {
            L.d("参数错误,没有找到该年干:" + index);
            return;
        }

        for (int i = 0; i < this.sihuaIds.length; i++) {
            int id = sihuaTable[index][i];
            Star st = mp.getStarByName(String.valueOf(id));
            if (st == null) {
                L.d("getShiHuaXing star = null,id=" + id);
                continue;
            }
            st = st.clone();

            Star star = getStarById(sihuaIds[i]);
            star.name = this.liuNianMingPanNames[i + 7];
            star.brightness = st.brightness;

            st.linkedStar = star;
            retStars[i] = st;

            mp.putStar("sihua" + st.code, st);
        }
    }

    /**
     * Same pattern for the month chart, indexed by the month stem, with names from
     * liuYueMingPanNames[7..10].
     */
    private void addLiuYueSiHua(MingPanLiuYuePan mp, int year, Star[] retStars) {
        if (year == -1) {
            L.d("参数错误,没有找到该月干:" + year);
            return;
        }

        for (int i = 0; i < this.sihuaIds.length; i++) {
            int id = sihuaTable[year][i];
            Star st = mp.getStarByName(String.valueOf(id));
            if (st == null) {
                L.d("getShiHuaXing star = null,id=" + id);
                continue;
            }
            st = st.clone();

            Star star = getStarById(sihuaIds[i]);
            star.name = this.liuYueMingPanNames[i + 7];
            star.brightness = st.brightness;

            st.linkedStar = star;
            retStars[i] = st;

            mp.putStar("sihua" + st.code, st);
        }
    }

    /**
     * Same pattern for the day chart, indexed by the day stem, with names from
     * liuRiMingPanNames[7..10].
     */
    private void addLiuRiSiHua(MingPanLiuRiPan mp, int day, Star[] retStars) {
        if (day == -1) {
            L.d("参数错误,没有找到该日干:" + day);
            return;
        }

        for (int i = 0; i < this.sihuaIds.length; i++) {
            int id = sihuaTable[day][i];
            Star st = mp.getStarByName(String.valueOf(id));
            if (st == null) {
                L.d("getShiHuaXing star = null,id=" + id);
                continue;
            }
            st = st.clone();

            Star star = getStarById(sihuaIds[i]);
            star.name = this.liuRiMingPanNames[i + 7];
            star.brightness = st.brightness;

            st.linkedStar = star;
            retStars[i] = st;

            mp.putStar("sihua" + st.code, st);
        }
    }

    /**
     * Ming = month + 1 - hour and body = month + 1 + hour, each wrapped into 0..11. Example: month
     * 3, hour 5 gives ming 11 and body 9.
     */
    private int[] getTwoGongIndices(int monthIndex, int hourIndex) {
        int params = monthIndex - 1;
        int[] mingShenGongIndices = new int[] { params + 2 - hourIndex, params + 2 + hourIndex };
        // The loops add or subtract the branch count until the value is in range, so offsets more
        // than one ring out still land in 0..count−1.
        if (mingShenGongIndices[0] < 0) {
            do {
                mingShenGongIndices[0] += this.diZhiNames.length;
            } while (mingShenGongIndices[0] < 0);
        } else if (mingShenGongIndices[0] >= this.diZhiNames.length) {
            do {
                mingShenGongIndices[0] -= this.diZhiNames.length;
            } while (mingShenGongIndices[0] >= this.diZhiNames.length);
        }

        if (mingShenGongIndices[1] < 0) {
            do {
                mingShenGongIndices[1] += this.diZhiNames.length;
            } while (mingShenGongIndices[1] < 0);
        } else if (mingShenGongIndices[1] >= this.diZhiNames.length) {
            do {
                mingShenGongIndices[1] -= this.diZhiNames.length;
            } while (mingShenGongIndices[1] >= this.diZhiNames.length);
        }

        return mingShenGongIndices;
    }
}
