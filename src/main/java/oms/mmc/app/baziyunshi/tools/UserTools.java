/*
 * Turns the current person's birth date into a Calendar and then into a Lunar. getCurrentCalendar
 * keeps the present time when LingjiBaziPayController returns no person. In that case
 * getCurrentLunar converts today's date instead of a birthday.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import com.talvavan.pay.PayHelper;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class UserTools {
	
	public static Calendar getCurrentCalendar(Context context) {
		BaziPerson currentPerson = LingjiBaziPayController.getCurrentPerson(context, false);
		Calendar calendar = Calendar.getInstance();
		if (currentPerson != null) {
			// The birthday string is parsed to milliseconds by PayHelper before being set on the
			// calendar.
			calendar.setTimeInMillis(PayHelper.parseDateTime(currentPerson.getContact().getBirthday()));
		}
		return calendar;
	}

	public static Lunar getCurrentLunar(Context context) {
		return LunarCalendarConvert.solarToLunar(getCurrentCalendar(context));
	}
}
