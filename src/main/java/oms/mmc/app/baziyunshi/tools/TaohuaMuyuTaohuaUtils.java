/*
 * Counts how many of the year, month, day and hour branches equal muyuTable[day stem], giving 0 to
 * 4. The table has ten entries, one per stem index; for example, day stem 3 targets branch 8.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaMuyuTaohuaUtils {
	
	public static int[] muyuTable = {0, 5, 3, 8, 3, 8, 6, 11, 9, 2};

	/**
	 * 桃花：沐浴
	 * @param lunar 
	 * @return 返回沐浴位置个数
	 */
	public static int countMuyu(Lunar lunar){
		
		int tianganDay = LunarUtils.getDayTianGanIndex(lunar);
		
		int yearDi = LunarUtils.getYearDiZhiIndex(lunar);
		int monthDi = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		int count = 0;
		int takeIntoAccount = muyuTable[tianganDay];
		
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
