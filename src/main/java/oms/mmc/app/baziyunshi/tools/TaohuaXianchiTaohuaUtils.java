/*
 * Uses the year branch as the key into xianchiTable, then counts matches among the month, day and
 * hour branches only, giving 0 to 3. For example, year branch 1 targets branch 6.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaXianchiTaohuaUtils {

	public static int[] xianchiTable = {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0};
	/**
	 * 桃花：咸池
	 * @param lunar
	 * @return 返回咸池位置个数
	 */
	public static int countXianchi(Lunar lunar) {
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = xianchiTable[yearDi];
		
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
