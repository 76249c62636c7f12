/*
 * Compares only the year and month branches with qiangneiTable[day branch], giving 0 to 2. The
 * table repeats 9, 6, 3, 0, so a day branch of 5 targets branch 6.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaQiangneiTaohuaUtils {
	
	public static int[] qiangneiTable = {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0};

	/**
	 * 桃花：墙内
	 * @param lunar
	 * @return 返回墙内位置个数
	 */
	public static int countQiangnei(Lunar lunar) {
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = qiangneiTable[dayDi];
		
		if(yearDi == takeIntoAccount){
			count++;
		}
		
		if(monthDi == takeIntoAccount){
			count++;
		}
		
		return count;
	}
}
