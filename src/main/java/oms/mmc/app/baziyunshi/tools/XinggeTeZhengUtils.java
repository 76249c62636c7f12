/*
 * Builds text about a chart from the day stem's mapped element and the zodiac animal.
 * getWuxingAnimal concatenates the raw values. getXingGeAnalysis fills a string resource template
 * with the lunar form of a start time and the localized element and animal names.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class XinggeTeZhengUtils {

	/**
	 * 五行 + 生肖的解析
	 */
	public static String getWuxingAnimal(Context context, Lunar lunar) {
		StringBuilder sb = new StringBuilder();
		// The mapped value is appended as decimal digits and followed directly by getAnimal()'s
		// string form, with no separator.
		int v = LunarUtils.getDayTianGanMapped(lunar);
		sb.append(v);
		sb.append(lunar.getAnimal());
		return sb.toString();
	}

	/**
	 * 性格特征的分析
	 */
	public static String getXingGeAnalysis(Context context, Lunar lunar, String beginTime, boolean childIsMale) {
		int wuxingIndex = LunarUtils.getDayTianGanMapped(lunar);
		String[] WuXingOrder = context.getResources().getStringArray(R.array.oms_mmc_wuxing);
		// wuxingIndex must lie within the oms_mmc_wuxing array, or the lookup throws.
		String wuxing = WuXingOrder[wuxingIndex];
		String animal = Lunar.getAnimal(context, lunar.getAnimal());
		String template = context.getString(R.string.eightcharacters_xingge_fenxi_message);

		Calendar beginC = Calendar.getInstance();
		beginC.setTimeInMillis(PayHelper.parseDateTime(beginTime));

		// The template's first placeholder receives the lunar date of beginTime, and the second
		// receives the element name joined to the animal name.
		return String.format(template, LunarCalendarConvert.getLunarDateString(context, beginC, childIsMale), wuxing + animal);
	}

}
