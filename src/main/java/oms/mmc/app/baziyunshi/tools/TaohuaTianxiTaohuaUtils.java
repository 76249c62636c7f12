/*
 * Counts how many of the year, month, day and hour branches equal tianxiTable[year branch]. The
 * table maps branch i to (9 − i) mod 12, so a year branch of 10 targets branch 11.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaTianxiTaohuaUtils {

	public static int[] tianxiTable = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10};
	/**
	 * 桃花：天喜
	 * @param lunar
	 * @return 返回天喜个数
	 */
	public static int countTianxi(Lunar lunar) {
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);

		int count = 0;
		int takeIntoAccount = tianxiTable[yearDi];
		
		if(yearDi == takeIntoAccount){
			count++;
		}
		
		if(monthDi == takeIntoAccount){
			count++;
		}
		
		if(dayDi == takeIntoAccount){
			count++;
		}
		
		if(timeDi == takeIntoAccount){
			count++;
		}
		
		return count;
	}
}
