/*
 * Static helpers that read a ContactWrapper's stored birth data. The birthday string is parsed
 * into a Calendar, which feeds both the display text and the lunar conversion used for the lunar
 * hour. The contact's calendar type picks solar or lunar text. Gender and the default-hour flag
 * are read straight from the contact.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class ZiWeiBaseUserManager {

    /**
     * Any calendar type other than exactly "solar", including null, is shown as lunar text.
     */
    public static String getBirthText(Context context, ContactWrapper model) {
        if (model == null) return "";
        if ("solar".equals(model.getCalendarType())) {
            return getSolarText(context, model);
        } else {
            return getLunarText(context, model);
        }
    }

    public static String getLunarText(Context context, ContactWrapper model) {
        return context.getString(R.string.ziwei_plug_date_lunar) + LunarCalendarConvert.getLunarDateString(context, getBirthCalendar(model), isDefaultHour(model)).replace("\u672a\u77e5\u65f6\u8fb0", "");
    }

    public static String getSolarText(Context context, ContactWrapper model) {
        return context.getString(R.string.ziwei_plug_date_calendar) + LunarCalendarConvert.getSolarDateString(context, getBirthCalendar(model), isDefaultHour(model)).replace("\u672a\u77e5\u65f6\u8fb0", "");
    }

    /**
     * Parses the birthday as yyyyMMddHHmmss in the default time zone, e.g. "19900115083000" gives
     * 15 Jan 1990 08:30:00; a null model or a birthday that fails to parse leaves the current
     * time.
     */
    public static Calendar getBirthCalendar(ContactWrapper model) {
        Calendar calendar = Calendar.getInstance();
        if (model != null) {
            try {
                calendar.setTimeInMillis(new SimpleDateFormat("yyyyMMddHHmmss").parse(model.getBirthday()).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    public static Lunar getLunar(ContactWrapper model) {
        Calendar calendar = getBirthCalendar(model);
        return LunarCalendarConvert.solarToLunar(calendar);
    }

    public static int getLunarHour(ContactWrapper model) {
        return getLunar(model).getLunarTime();
    }

    public static boolean isMale(ContactWrapper model) {
        if (model == null) return false;

        return model.getGender() == 1;
    }

    /**
     * Only the exact value "yes" counts; the model is dereferenced here, so it must not be null.
     */
    public static boolean isDefaultHour(ContactWrapper model) {
        return "yes".equals(model.getDefaultHour());
    }
}
