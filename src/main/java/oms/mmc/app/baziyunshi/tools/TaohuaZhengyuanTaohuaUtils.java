/*
 * Counts how many of the year, month and hour stems fall in a two-stem pair chosen by the day
 * stem. The pair comes from zhengyuanTable when isBiQuXi is 1, or from zhengyuanAltTable when it
 * is 0. A stem can match at most one entry of a pair, so the result is 0 to 3. For example, day
 * stem 2 with flag 1 selects {6, 7}, and year stem 6 plus hour stem 7 return 2.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaZhengyuanTaohuaUtils {

	public static int[][] zhengyuanTable = {
		{4, 5}, {4, 5}, {6, 7}, {6, 7}, {8, 9}, {8, 9}, {0, 1}, {0, 1}, {2, 3}, {2, 3}};
	public static int[][] zhengyuanAltTable = {
		{6, 7}, {6, 7}, {8, 9}, {8, 9}, {0, 1}, {0, 1}, {2, 3}, {2, 3}, {4, 5}, {4, 5}};

	/**
	 * 桃花：正缘
	 * @param lunar
	 * @param isBiQuXi
	 * @return 返回正缘位置个数
	 */
	public static int countZhengyuan(Lunar lunar, int isBiQuXi){
		
		int yearTg = LunarUtils.getYearTianGanIndex(lunar);
		int monthTg = LunarUtils.getMonthTianGanIndex(lunar);
		int dayTg = LunarUtils.getDayTianGanIndex(lunar);
		int timeTg = LunarUtils.getTimeTianGanIndex(lunar);
		
		//计算正缘数量
		int count = 0;
		// Any isBiQuXi other than 0 or 1 leaves this array empty, so the loop never runs and the
		// count is 0.
		int[] takeIntoAccount = new int[0];
		if( isBiQuXi == 0){
			takeIntoAccount = zhengyuanAltTable[dayTg];
		} else if( isBiQuXi == 1){
			takeIntoAccount = zhengyuanTable[dayTg];
		}
		for(int i = 0;i<takeIntoAccount.length;i++){
			if(yearTg == takeIntoAccount[i]){
				count++;
			}
			if(monthTg == takeIntoAccount[i]){
				count++;
			}
			if(timeTg == takeIntoAccount[i]){
				count++;
			}
		}
		
		return count;
	}
}
