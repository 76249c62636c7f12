/*
 * Looks up ten-god indices for a reference stem against a list of other indices. mapShiShenIndices
 * returns the raw table values, and resolveShiShenNames turns them into names from the shishen
 * string array, joins them and passes the result through StringUtils.splitIntoLines.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.R;

/**
 * Ten-gods lookup: the row is the reference stem, the column the other stem,
 * the value an index into the shishen name array.
 */
public class ZhiShenUtil {

	/**
	 * 10x10 table whose diagonal is 0 and whose rows are each a permutation of 0..9; every
	 * looked-up index must be 0..9, so a value of 10 or 11 in diZhiIndexes throws.
	 */
	final static int[][] shiShenTable = {
			{ 0, 1, 3, 2, 5, 4, 7, 6, 9, 8, },
			{ 1, 0, 2, 3, 4, 5, 6, 7, 8, 9, },
			{ 9, 8, 0, 1, 3, 2, 5, 4, 7, 6, },
			{ 8, 9, 1, 0, 2, 3, 4, 5, 6, 7, },
			{ 7, 6, 9, 8, 0, 1, 3, 2, 5, 4, },
			{ 6, 7, 8, 9, 1, 0, 2, 3, 4, 5, },
			{ 5, 4, 7, 6, 9, 8, 0, 1, 3, 2, },
			{ 4, 5, 6, 7, 8, 9, 1, 0, 2, 3, },
			{ 3, 2, 5, 4, 7, 6, 9, 8, 0, 1, },
			{ 2, 3, 4, 5, 6, 7, 8, 9, 1, 0, },
	};

	public static String getShiShenNames(Context context, int ganIndex,
			int[] diZhiIndexes) {
		Resources res = context.getResources();
		return resolveShiShenNames(res, ganIndex, diZhiIndexes);
	}

	public static String resolveShiShenNames(Resources res, int ganIndex,
			int[] diZhiIndexes) {
		// Names are concatenated without a separator; e.g. ganIndex 2 with {0, 5} gives name 9
		// followed by name 2, and an empty list passes "" to splitIntoLines.
		String result = "";
		for (int i = 0; i < diZhiIndexes.length; i++) {
			int diZhiIndex = diZhiIndexes[i];

			result += res.getStringArray(R.array.oms_mmc_shishen)[shiShenTable[ganIndex][diZhiIndex]];
		}
		return StringUtils.splitIntoLines(result);
	}

	/**
	 * Same table lookup without resources; the result keeps the input order.
	 */
	public static int[] mapShiShenIndices(int ganIndex, int[] diZhiIndexes) {
		int[] result = new int[diZhiIndexes.length];
		for (int i = 0; i < diZhiIndexes.length; i++) {
			int diZhiIndex = diZhiIndexes[i];
			result[i] = shiShenTable[ganIndex][diZhiIndex];
		}
		return result;
	}
}
