/*
 * Returns 1 only when the hour branch equals qiangwaiTable[day branch], otherwise 0; for example,
 * day branch 2 needs hour branch 3.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;

public class TaohuaQiangwaiTaohuaUtils {

	public static int[] qiangwaiTable = {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0};
	/**
	 * 桃花：墙外
	 * @param lunar
	 * @return 是墙外返回1，否则返回0
	 */
	public static int checkQiangwai(Lunar lunar) {
		
		int dayDi = LunarUtils.getDayDiZhiIndex(lunar);
		int timeDi = LunarUtils.getTimeDiZhiIndex(lunar);
		
		if(timeDi == qiangwaiTable[dayDi]){
			return 1;
		} else {
			return 0;
		}
	}
}
