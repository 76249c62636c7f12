/*
 * Formatting helpers for the chart screens. Stems and branches become colour-coded
 * SpannableStrings, and dates become strings built from localized unit suffixes. Further helpers
 * split short strings into two lines, read a UTF-8 stream into text and format percentages.
 * tianGanElements and diZhiElements map a stem (0–9) or a branch (0–11) to an element index from 0
 * to 4. That index selects from both wuxingIcons and wuxingColors, so those two arrays must keep
 * the same element order.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.talvavan.pay.PayHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.L;

public class StringUtils {
    
    /**
     * Indexed by stem index; each value is an element index into wuxingIcons and wuxingColors.
     */
    private final static int[] tianGanElements = new int[]{
            // 甲木,乙木,丙火,丁火,戊土,己土,庚金,辛金,壬水,癸水
            1, 1, 3, 3, 4, 4, 0, 0, 2, 2,
    };
    /**
     * Indexed by branch index 0–11, with values that select from the same two element arrays.
     */
    private final static int[] diZhiElements = new int[]{
            // 子水,丑土,寅木,卯木,辰土,巳火,午火,未土,申金,酉金,戌土,亥水
            2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2
    };
    
    // 0:金 1:木 2:水 3:火 4:土
    private final static int[] wuxingIcons = new int[] {
            R.drawable.eightcharacters_wuxing_gold,
            R.drawable.eightcharacters_wuxing_wood,
            R.drawable.eightcharacters_wuxing_water,
            R.drawable.eightcharacters_wuxing_fire,
            R.drawable.eightcharacters_wuxing_earth,
    };
    
    /**
     * Must follow the same element order as wuxingIcons, because one index selects from both
     * arrays.
     */
    private final static int[] wuxingColors = new int[] {
            R.color.eightcharacters_wuxing_color_gold,
            R.color.eightcharacters_wuxing_color_wood,
            R.color.eightcharacters_wuxing_color_water,
            R.color.eightcharacters_wuxing_color_fire,
            R.color.eightcharacters_wuxing_color_earth,
    };

    /**
     * 获得天干
     * @param context
     * @param ganIndex
     * @param showPic 是否在末尾显示五行图标
     * @return
     */
    public static SpannableString getTianGanSpannable(Context context, int ganIndex, boolean showPic) {
        String gan = Lunar.getTianGanString(context, ganIndex) ;
        // For example, stem index 2 maps to element 3, which selects the fire colour and icon.
        int color = tianGanElements[ganIndex]; // 金木水火土颜色不一样
        // 在末尾添加空格，设置上图标
		if (showPic) {
			// The appended space is the character that the ImageSpan draws over, and the colour
			// span covers only the stem text.
			SpannableString ss = new SpannableString(gan + " ");
			int imgColor = wuxingColors[color];
			int resId = wuxingIcons[color];
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(imgColor)), 0, gan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The range [gan.length(), gan.length()+1) is exactly the single space that was
			// appended.
			ss.setSpan(new ImageSpan(context, resId), gan.length(), gan.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		} else {
			SpannableString ss = new SpannableString(gan);
			int imgColor = wuxingColors[color];
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(imgColor)), 0, gan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
    }
    
    /**
     * 获得地支
     * @param context
     * @param zhiIndex
     * @param showPic 是否在末尾显示五行图标
     * @return
     */
    public static SpannableString getDiZhiSpannable(Context context, int zhiIndex, boolean showPic) {
        String zhi = Lunar.getDiZhiString(context, zhiIndex);
        int color = diZhiElements[zhiIndex]; // 金木水火土颜色不一样
        
        if (showPic) {
			// 在末尾添加空格，设置上图标
			SpannableString ss = new SpannableString(zhi + " ");
			int imgColor = wuxingColors[color];
			int resId = wuxingIcons[color];
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(imgColor)), 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The icon replaces the appended trailing space, just as in the stem version.
			ss.setSpan(new ImageSpan(context, resId), zhi.length(), zhi.length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		} else {
			SpannableString ss = new SpannableString(zhi);
			int imgColor = wuxingColors[color];
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(imgColor)), 0, zhi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
    }
    
    // 拆成两行竖着显示
    public static String splitIntoLines(String s) {
        // Characters at even positions form the first line and those at odd positions form the
        // second, so "ABCDEF" becomes "ACE\nBDF".
        char[] cs = s.toCharArray();
        if (s.length() == 6) {
            String s1 = "";
            s1 += cs[0];
            s1 += cs[2];
            s1 += cs[4];
            s1 += "\n";
            
            s1 += cs[1];
            s1 += cs[3];
            s1 += cs[5];
            return s1;
        } else if (s.length() == 4) {
            String s1 = "";
            s1 += cs[0];
            s1 += cs[2];
            s1 += "\n";
            
            s1 += cs[1];
            s1 += cs[3];
            return s1;
        } else if (s.length() == 2) {
            String s1 = "";
            s1 += cs[0];
            s1 += "\n";
            
            s1 += cs[1];
            return s1;
        }
        // Any length other than 2, 4 or 6, including an empty string, returns "".
        return "";
    }
    
    
    /**
     * 设置生日显示
     * @param context
     * @param birthday
     * @param unknowHour 是否是未知时间
     * @return
     */
    public static String formatBirthday(Context context, String birthday, boolean unknowHour) {
        Calendar c = Calendar.getInstance();
        // The birthday text is parsed to milliseconds by PayHelper, and the fields are then read
        // in the device's default time zone.
        c.setTimeInMillis(PayHelper.parseDateTime(birthday));
        
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to show March as 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);// HOUR_OF_DAY 24小时 HOUR 12 小时
        
        String yearStr = context.getString(oms.mmc.R.string.oms_mmc_year);
        String monthStr = context.getString(oms.mmc.R.string.oms_mmc_month);
        String dayStr = context.getString(oms.mmc.R.string.oms_mmc_day);
        String hourStr = context.getString(oms.mmc.R.string.oms_mmc_hour);
        String unknowHourStr = context.getString(R.string.eightcharacters_unknown_birthdayhour);
        
        // For 1990-03-15 this yields 1990 + year unit + 3 + month unit + 15 + day unit. Either the
        // 24-hour value with the hour unit or the unknown-hour text follows.
        String formatBirthday = "%d" + yearStr + "%d" + monthStr + "%d" + dayStr;
        formatBirthday = String.format(Locale.getDefault(),formatBirthday, year, month, day);
        
        StringBuilder sb = new StringBuilder();
        sb.append(formatBirthday);
        if (!unknowHour) {
            sb.append(hour).append(hourStr);
        } else {
            sb.append(unknowHourStr);
        }
        
        return sb.toString();
    }
    
    public static String formatDateTime(Context context, long dateTimeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateTimeInMillis);
        
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);// HOUR_OF_DAY 24小时 HOUR 12 小时
        
        String yearStr = context.getString(oms.mmc.R.string.oms_mmc_year);
        String monthStr = context.getString(oms.mmc.R.string.oms_mmc_month);
        String dayStr = context.getString(oms.mmc.R.string.oms_mmc_day);
        String hourStr = context.getString(oms.mmc.R.string.oms_mmc_hour);
        
        // Positional arguments fill year, month, day and hour, in that order, around the localized
        // units.
        String formatBirthday = String.format("%1$d" + yearStr + "%2$d" + monthStr + "%3$d" + dayStr + "%4$d" + hourStr, year, month, day, hour);
        
        return formatBirthday;
    }
    
    // 如果是闰月则前移一天
    public static String formatMonthDay(Context mContext, Calendar calendar,boolean isLeapMonth) {
    	if(isLeapMonth){  //闰月就把当前日期前移一天
    		// The passed Calendar is changed in place, so the caller also sees the date moved back
    		// one day.
    		calendar.add(Calendar.DATE, -1);
    	}
        
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        
        String monthStr = mContext.getString(oms.mmc.R.string.oms_mmc_month);
        String dayStr = mContext.getString(oms.mmc.R.string.oms_mmc_day);
        
        StringBuilder sb = new StringBuilder();
        sb.append("%d").append(monthStr).append("%d").append(dayStr);
        return String.format(sb.toString(), month, day);
    }

    
    /**
     * 读取输入流中的文本
     * @param inputStream
     * @return
     */
    public static String readText(InputStream inputStream) {
        try {
            // Every line gets "\n" appended, so the result always ends with a newline and uses
            // "\n" as the only line separator.
            InputStreamReader inputReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer result = new StringBuffer("");
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            L.d(e.getMessage());
        }
        // Reached on any exception, so callers must handle a null return.
        return null;
    }

    /**
     * 格式化为保留两位小数的百分比，整数部分只有一位时前面补0
     */
    public static String formatPercent(double value, double total) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // With a minimum of 2 fraction digits, 0.05 formats as "5.00%" and 0.125 as "12.50%" in
        // the default locale.
        percentFormat.setMinimumFractionDigits(2);
        String result = percentFormat.format(value / total);
        // A '.' in the second character means a single integer digit, so "5.00%" becomes "05.00%".
        // Only a '.' separator is detected.
        return String.valueOf(result.charAt(1)).equals(".") ? "0" + result : result;
    }
    
}
