/*
 * Counts how many of the year, month, day and hour branches equal hongluanTable[year branch]. The
 * table maps branch i to (3 − i) mod 12, so a year branch of 5 targets branch 10.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaoHuaHongluanTaohuaUtils {
	
	public static int[] hongluanTable = {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4};

	/**
	 * 桃花：红鸾
	 * @param lunar 
	 * @return 返回红鸾个数
	 */
	public static int countHongluan(Lunar lunar){
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = hongluanTable[yearDi];
		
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
