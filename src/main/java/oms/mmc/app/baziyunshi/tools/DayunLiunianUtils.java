/*
 * Turns a chart's major luck steps, as produced by DaYun, into display and table data: age labels,
 * stem-branch spans, a five-row table and a rating for each step. Each public method builds its
 * own DaYun from the same lunar and sex, and each sizes its output for eight steps. Ratings
 * combine the element of each step's branch with the index from XiYongGuide.getYongShenIndex,
 * through zhiOrder and wuxingOrder.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;

import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;

public class DayunLiunianUtils {

    /**
     * 根据 tiangan， 返回五行位置
     */
    private static final int ganOrder[] = new int[]{
            1, 1, // 甲,乙。木
            3, 3, // 丙，丁。火
            4, 4, // 戊，己。土
            0, 0, // 庚，辛。金
            2, 2, // 壬，癸。水
    };

    /**
     * 根据 dizhi ， 返回 五行位置
     */
    private static final int zhiOrder[] = new int[]{
            2, // 子，水
            4, // 丑，土
            1, // 寅，木
            1, // 卯，木
            4, // 辰，土
            3, // 巳，火
            3, // 午，火
            4, // 未，土
            0, // 申，金
            0, // 酉，金
            4, // 戌，土
            2, // 亥，水
    };

    /**
     * 五行 旺相休囚死 表，行为用神五行，列为五行位置
     */
    private static final int wuxingOrder[][] = {
            {4, 1, 2, 0, 3},
            {0, 4, 3, 2, 1},
            {3, 2, 4, 1, 0},
            {1, 3, 0, 4, 2},
            {2, 0, 1, 3, 4},
    };

    /**
     * 获得大运字符串
     *
     * @param context
     * @param lunar
     * @param sex
     * @return 数组长度 8
     */
    public static String[] getDayunStrings(Context context, Lunar lunar, int sex) {
        // Reads the first eight ages, so DaYun must supply at least eight, or this throws
        // ArrayIndexOutOfBoundsException.
        String[] dayunStrings = new String[8];
        int[] numbers = new DaYun(lunar, sex).getAges();
        for (int i = 0; i < 8; i++) {
            dayunStrings[i] = String.valueOf(numbers[i]);
        }
        return dayunStrings;
    }

    /**
     * 获取干支Span
     *
     * @param context
     * @param lunar
     * @param sex
     * @return 一定返回不为空
     */
    public static SpannableStringBuilder[] buildGanZhiSpans(Context context, Lunar lunar, int sex) {
        // The array is sized for eight steps while the loop follows ganzhis.length. Fewer steps
        // leave null entries at the end, and more steps would overrun the array.
        SpannableStringBuilder[] spanners = new SpannableStringBuilder[8];

        int[] ganzhis = new DaYun(lunar, sex).getGanZhis();
        for (int idx = 0; idx < ganzhis.length; idx++) {
            int tg = Lunar.getTianGanIndex(ganzhis[idx]);
            int dz = Lunar.getDiZhiIndex(ganzhis[idx]);
            SpannableStringBuilder ss = new SpannableStringBuilder();
            ss.append(StringUtils.getTianGanSpannable(context, tg, false));
            ss.append(StringUtils.getDiZhiSpannable(context, dz, false));
            spanners[idx] = ss;
        }

        return spanners;
    }


    /**
     * 生成五行表格
     *
     * @param lunar
     * @param sex
     * @return 返回五个一维数组， 分别是 天干  地支  天干五行  地支五行  年龄
     */
    public static int[][] buildWuxingTable(Lunar lunar, int sex) {
        // table[row][step]: the rows are stem, branch, stem element, branch element and age, with
        // one column per step; columns beyond ganzhis.length stay 0.
        int[][] table = new int[5][8];
        DaYun dayun = new DaYun(lunar, sex);
        int[] ganzhis = dayun.getGanZhis();
        int[] ages = dayun.getAges();
        for (int idx = 0; idx < ganzhis.length; idx++) {

            int tg = Lunar.getTianGanIndex(ganzhis[idx]);
            int dz = Lunar.getDiZhiIndex(ganzhis[idx]);

            table[0][idx] = tg;
            table[1][idx] = dz;
            table[2][idx] = WuxingUtils.getStemElement(tg);
            table[3][idx] = WuxingUtils.getBranchElement(dz);
            table[4][idx] = ages[idx];
        }
        return table;
    }

    /**
     * 根据每步大运地支的五行和用神五行查表
     *
     * @param context
     * @param lunar
     * @param sex
     * @return 长度为8的数组
     */
    public static int[] getGuideIndexes(Context context, Lunar lunar, int sex) {
        int[] guides = new int[8];

        XiYongGuide xiyong = new XiYongGuide(lunar, context);
        // Selects the row of wuxingOrder, so it must be 0 to 4.
        int yongwuxing = xiyong.getYongShenIndex();

        int[] ganzhis = new DaYun(lunar, sex).getGanZhis();
        // The loop always runs eight times, however many steps DaYun returns. Example: index 0
        // with branch 0 (子) gives zhiOrder 2 (水), and wuxingOrder[0][2] = 2.
        for (int idx = 0; idx < guides.length; idx++) {
            int dz = Lunar.getDiZhiIndex(ganzhis[idx]);
            int zhiOrd = zhiOrder[dz];
            guides[idx] = wuxingOrder[yongwuxing][zhiOrd];
        }

        return guides;
    }

}
