/*
 * Counts how often each of five element codes appears in a chart's four stems plus the hidden
 * stems of its four branches, and formats one count as a percentage of that total.
 * getElementIndices builds the element list from LunarUtils indices and ZangGanUtil hidden stems.
 * countElement scans that list for one code, and each get...CountText method passes that count and
 * the list length to StringUtils.formatPercent. Each text method builds the list twice: once
 * itself for the length, and once inside countElement.
 */
package oms.mmc.app.baziyunshi.tools;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.numerology.Lunar;

/**
 * Helpers to compute the frequency distribution of the five elements across
 * a Ba Zi chart.
 */
public class WuxingUtils {

	/**
	 * Element code of each of the ten heavenly stems, index 0..9, with adjacent stems sharing a
	 * code; the text methods treat code 0 as metal, 1 wood, 2 water, 3 fire and 4 earth.
	 */
	public static final int[] stemElement = { 1, 1, 3, 3, 4, 4, 0, 0, 2, 2 };
	/**
	 * Element code per earthly branch, index 0..11; only getBranchElement reads it, since
	 * getElementIndices maps branches through their hidden stems instead.
	 */
	public static final int[] branchElement = { 2, 4, 1, 1, 4, 3, 3, 4, 0, 0,
			4, 2 };

	public static String getEarthCountText(Lunar lunar) {
		int local[] = getElementIndices(lunar);
		// The percentage is code-4 entries over all entries; e.g. 3 of a 12-entry list gives
		// formatPercent(3, 12), where 12 is 4 stems plus 1 to 3 hidden stems per branch.
		int c = countElement(lunar, 4);
		return StringUtils.formatPercent(c, local.length);
	}

	public static String getFireCountText(Lunar lunar) {
		int local[] = getElementIndices(lunar);
		int c = countElement(lunar, 3);
		return StringUtils.formatPercent(c, local.length);
	}

	public static String getMetalCountText(Lunar lunar) {
		int local[] = getElementIndices(lunar);
		int c = countElement(lunar, 0);
		return StringUtils.formatPercent(c, local.length);
	}

	public static String getWaterCountText(Lunar lunar) {
		int local[] = getElementIndices(lunar);
		int c = countElement(lunar, 2);
		return StringUtils.formatPercent(c, local.length);
	}

	public static String getWoodCountText(Lunar lunar) {
		int local[] = getElementIndices(lunar);
		int c = countElement(lunar, 1);
		return StringUtils.formatPercent(c, local.length);
	}

	/**
	 * Linear count of entries equal to it; a code outside 0..4 matches nothing and yields 0.
	 */
	public static int countElement(Lunar lunar, int it) {
		int local[] = getElementIndices(lunar);
		int count = 0;
		for (int i = 0; i < local.length; i++) {
			int c = local[i];
			if (it == c) {
				count++;
			}
		}
		return count;
	}

	public static int getBranchElement(int index) {
		// index must be 0..11, otherwise the array access throws ArrayIndexOutOfBoundsException.
		return branchElement[index];
	}

	public static int getStemElement(int index) {
		// index must be 0..9, otherwise the array access throws ArrayIndexOutOfBoundsException.
		return stemElement[index];
	}

	/**
	 * Collect the element of each of the four heavenly stems and of every
	 * hidden stem of the four earthly branches (year/month/day/time).
	 */
	public static int[] getElementIndices(Lunar lunar) {
		List<Integer> elements = new ArrayList<Integer>();

		int year = LunarUtils.getYearTianGanIndex(lunar);
		int month = LunarUtils.getMonthTianGanIndex(lunar);
		int day = LunarUtils.getDayTianGanIndex(lunar);
		int time = LunarUtils.getTimeTianGanIndex(lunar);
		// The result lists the four stems first, then the hidden stems of the year, month, day and
		// time branches in table order; countElement ignores this order.
		elements.add(getStemElement(year));
		elements.add(getStemElement(month));
		elements.add(getStemElement(day));
		elements.add(getStemElement(time));

		int year_s = LunarUtils.getYearDiZhiIndex(lunar);
		int month_s = LunarUtils.getMonthDiZhiIndex(lunar);
		int day_s = LunarUtils.getDayDiZhiIndex(lunar);
		int time_s = LunarUtils.getTimeDiZhiIndex(lunar);
		int[] year_r = ZangGanUtil.getHiddenStems(year_s);
		int[] month_r = ZangGanUtil.getHiddenStems(month_s);
		int[] day_r = ZangGanUtil.getHiddenStems(day_s);
		int[] time_r = ZangGanUtil.getHiddenStems(time_s);

		int[] year_to_r = toStemElements(year_r);
		int[] month_to_r = toStemElements(month_r);
		int[] day_to_r = toStemElements(day_r);
		int[] time_to_r = toStemElements(time_r);

		// Hidden stems go through the stem table, so a branch adds one entry per hidden stem; e.g.
		// a branch with three hidden stems adds three entries.
		for (int i = 0; i < year_to_r.length; i++) {
			int r = year_to_r[i];
			elements.add(r);
		}
		for (int i = 0; i < month_to_r.length; i++) {
			int r = month_to_r[i];
			elements.add(r);
		}
		for (int i = 0; i < day_to_r.length; i++) {
			int r = day_to_r[i];
			elements.add(r);
		}
		for (int i = 0; i < time_to_r.length; i++) {
			int r = time_to_r[i];
			elements.add(r);
		}

		int[] result = new int[elements.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (elements.get(i));
		}
		return result;
	}

	private static int[] toStemElements(int[] stemIndices) {
		// Writes into a new array, so the row returned by ZangGanUtil, which is the table row
		// itself, is only read.
		int[] elements = new int[stemIndices.length];
		for (int i = 0; i < stemIndices.length; i++) {
			int stem = stemIndices[i];
			elements[i] = getStemElement(stem);
		}
		return elements;
	}

}
