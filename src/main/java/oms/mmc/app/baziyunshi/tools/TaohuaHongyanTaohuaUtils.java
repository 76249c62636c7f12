/*
 * Counts how many of the year, month, day and hour branches equal hongyanTable[day stem], giving 0
 * to 4. The table has one entry per stem index 0–9; day stem 6 targets branch 9, so month and hour
 * branches of 9 return 2.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaHongyanTaohuaUtils {

	public static int[] hongyanTable = {6, 8, 6, 8, 6, 4, 9, 10, 0, 8};
	
	/**
	 * 桃花：红艳
	 * @param lunar
	 * @return 返回红艳位置个数
	 */
	public static int countHongyan(Lunar lunar) {
		
		int tianganDay = LunarUtils.getDayTianGanIndex(lunar);
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = hongyanTable[tianganDay];
		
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
