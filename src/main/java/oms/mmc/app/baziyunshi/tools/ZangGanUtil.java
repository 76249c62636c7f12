package oms.mmc.app.baziyunshi.tools;

/**
 * Hidden-stem table that feeds WuxingUtils; its rows differ in order and content from
 * XiYongGuide.hiddenStems.
 */
public class ZangGanUtil {

	// Hidden heavenly stems of each earthly branch, indexed by branch
	final static int[][] zangGanTable = {
		// 子
		{ 9 },
		// 丑
		{ 9, 5, 7 },
		// 寅
		{ 2, 0, 4 },
		// 卯
		{ 1 },
		// 辰
		{ 1, 4, 9 },
		// 巳
		{ 4, 2, 6 },
		// 午
		{ 3, 5 },
		// 未
		{ 1, 5, 3 },
		// 申
		{ 4, 6, 8 },
		// 酉
		{ 7 },
		// 戌
		{ 7, 4, 3 },
		// 亥
		{ 8, 0 } };

	/**
	 * Returns the shared array itself, so callers must not modify it; index must be 0..11.
	 */
	public static int[] getHiddenStems(int diZhiIndex) {
		return zangGanTable[diZhiIndex];
	}

}
