/*
 * Uses the day branch as the key into yumenTable, then counts matches among the year, month and
 * hour branches, giving 0 to 3. For example, day branch 8 targets branch 9.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaYumenTaohuaUtils {
	
	public static int[] yumenTable = {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0};

	/**
	 * 桃花：玉门
	 * @param lunar
	 * @return 返回玉门位置个数
	 */
	public static int countYumen(Lunar lunar){
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = yumenTable[dayDi];
		
		if(yearDi == takeIntoAccount){
			count++;
		}
		
		if(monthDi == takeIntoAccount){
			count++;
		}
		
		if(timeDi == takeIntoAccount){
			count++;
		}
		
		return count;
	}
}
