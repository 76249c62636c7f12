/*
 * Formats solar and lunar dates through string resources, turns second counts into clock strings,
 * and reads a server timestamp into a TimeInterface callback.
 */
package oms.mmc.util;

import android.content.Context;

import oms.mmc.R;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间相关的Util
 * 
 * 例如：格式化时间。
 */
public class DateUtil
{
	
	
	/**
	 * 格式化阳历的时间
	 */
	public static String formatCalendarDate(Context context, int year, int month, int day)
	{
		String monthstr = "";
		// A month outside 1..12 leaves the month name empty rather than failing.
		if (month >= 1 && month <= 12)
		{
			String[] moens = context.getResources().getStringArray(R.array.oms_mmc_calendar_month);
			
			monthstr = moens[month - 1];
		}
		int formatRes = R.string.oms_mmc_date_calendar_format;
		String dayStr = "" + day;
		return context.getString(formatRes, year, monthstr, dayStr);
		
	}
	
	/**
	 * 格式化阴历的时间
	 */
	public static String formatLunarDate(Context context, int year, int month, int day, boolean isLeap)
	{
		String monthstr = "";
		if (isLeap)
		{
			// month and day are used as 1-based indexes with no range check, so a value beyond a
			// resource array throws ArrayIndexOutOfBoundsException.
			monthstr = context.getResources().getStringArray(R.array.oms_mmc_leap_month)[month - 1];
		}
		else
		{
			monthstr = context.getResources().getStringArray(R.array.oms_mmc_lunar_month)[month - 1];
		}
		
		String daystr = context.getResources().getStringArray(R.array.oms_mmc_lunar_day)[day - 1];
		
		int formatRes = R.string.oms_mmc_date_lunar_format;
		return context.getString(formatRes, year, monthstr, daystr);
	}
	
	
	public static interface TimeInterface
	{
		public void onTimeReady(long time);
	}
	
	
	/***
	 * 将秒数转换为时间字符串,格式为MM:SS或HH:MM:SS；超过99小时则返回99:59:59
	 * 例如：<br>
	 *         second为3，返回00:03<br>
	 *         second为3600，返回01:00:00<br>
	 */
	public static String formatDuration(int second) {
		if (second <= 0) {
			return "00:00";
		}
		int minute = second / 60;
		if (minute < 60) {
			second = second % 60;
			return padZero(minute) + ":" + padZero(second);
		}else{
			// For 3725 seconds, minute is 62, hour is 1, minute becomes 2 and second becomes
			// 3725-3600-120=5, giving 01:02:05. 360000 seconds gives hour 100 and hits the cap.
			int hour = minute / 60;
			if (hour > 99) {
				return "99:59:59";
			}
			minute = minute % 60;
			second = second - hour * 3600 - minute * 60;
			return padZero(hour) + ":" + padZero(minute) + ":" + padZero(second);
		}
	}
	
	public static String padZero(int i) {
		// Only 0..9 get a leading zero; negative and larger values print unchanged.
		if (i >= 0 && i < 10) {
			return "0" + Integer.toString(i);
		} else {
			return "" + i;
		}
	}

	static class ServerTimeListener extends DefaultHttpListener<String>
	{
		DateUtil.TimeInterface listener;
		long defaultTime;

	  @Override
	  public void onError(HttpError error)
	  {
	      listener.onTimeReady(defaultTime);
	  }

	  @Override
	  public void onSuccess(String result)
	  {
	      try {
	          JSONObject jsonObject = new JSONObject(result);
	          // The timestamp is in seconds and is scaled to milliseconds. optLong gives 0 for a
	          // missing key, so a missing, zero or negative value falls back to defaultTime, as do
	          // bad JSON and HTTP errors.
	          long timeStamp = jsonObject.optLong("timestamp");
	          if(timeStamp > 0){
	              listener.onTimeReady(timeStamp * 1000);
	          }else{
	              listener.onTimeReady(defaultTime);
	          }
	      } catch (JSONException e) {
	          listener.onTimeReady(defaultTime);
	          e.printStackTrace();
	      }
	  }
	}
}
