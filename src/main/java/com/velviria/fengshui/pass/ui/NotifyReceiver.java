/*
 * Posts a once-a-day reminder notification at a time the user chooses. onReceive reads that time
 * (default 9:00) and the reminder switch from the default SharedPreferences, then cancels the
 * pending alarm. When the switch is on, it schedules a daily repeating alarm back to this
 * receiver. It posts the notification unless one was already recorded today or the configured time
 * has not yet come. markNotified records the time, sets the local-push flag and posts through
 * showNotification, and scheduleAlarm reads the static hour and minute that onReceive writes.
 */
package com.velviria.fengshui.pass.ui;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.Android12Helper;

/**
 * 通知信息
 */
public class NotifyReceiver extends BroadcastReceiver {

	private static SharedPreferences prefs;
	public static final int notifyLayout = R.layout.notify_layout;
	public static final int notifyDadeLayout = R.layout.notify_dade_layout;

    /**
     * Filled only by onReceive from the "hour" and "minute" prefs; scheduleAlarm reads them, so
     * before onReceive has run in the process both are 0 and an alarm scheduled then would fall at
     * 00:00.
     */
    private static int hour;
    private static int minute;

	public int counter = 0;

    // 取消事件
    public static void cancelAlarm(Context context) {
        // 定义一个PendingIntent，PendingIntent，是在将来某一时刻，执行你指定的操作
        PendingIntent sender = Android12Helper.getBroadcastPendingIntent(context, 100, new Intent(context, NotifyReceiver.class));
        // 创建一个AlarmManager对象,常去执行定时任务
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 取消警报
        alarm.cancel(sender);
    }

    // 设置事件
    public static void scheduleAlarm(Context context) {
        //获得当前系统时间
        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow first and then sets the clock fields, so the first alarm is always on
        // the next day: called at 21:15 with 9:00 saved, it fires tomorrow at 9:00:00
        // (milliseconds keep their current value) and then every 24 hours.
        calendar.add(Calendar.DATE, 1);
        // 设置引发警报的时间
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        long time = calendar.getTimeInMillis();

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(time);

        Lunar lunar = LunarCalendarConvert.solarToLunar(tempCalendar);
        int newYear = lunar.getSolarYear();
        int newMonth = lunar.getSolarMonth();
        int newDay = lunar.getSolarDay();
        int newHour = lunar.getSolarHour();
        int newMinute = lunar.getSolarMinute();
        //获得AlarmManager 对象：
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //创建PendingIntent 一个Intent的描述，允许其他程序来使用这个Intent的功能
        PendingIntent mAlarmSender = Android12Helper.getBroadcastPendingIntent(context, 0, new Intent(context, NotifyReceiver.class));

        // 时间警报
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, 24 * 60 * 60 * 1000, mAlarmSender);//设置重复警报时,广播是由AlarmManager每24小时触发一次
    }

	// 发送事件广播
	public static void sendNotifyBroadcast(Context context) {
		// Sends an explicit broadcast to this receiver, so onReceive runs its full check at once
		// instead of waiting for the alarm.
		Intent intent = new Intent(context, NotifyReceiver.class);//创建Intent
		context.sendBroadcast(intent);//发送广播

	}

    /**
     * 标记已经通知
     */
	public static void markNotified(Context context) {
		//设置当前时间为最后一次通知时间，（判断通知是否已经显示，需要根据此时间来统一判断）
		SharedPreferencesUtils.setLastNotifyTime(context, Calendar.getInstance().getTimeInMillis());
		// The time is stored before posting, so a later onReceive on the same day sees today's
		// date and returns without posting again.
		SharedPreferencesUtils.setLocalPushEnable(context, true);
		showNotification(context);
	}

	/** Posts the daily reminder, which opens the main screen. */
	private static void showNotification(Context context) {
		Intent intent = new Intent().setClassName(context, "com.velviria.fengshui.pass.ui.MainActivity");
		PendingIntent pIntent = Android12Helper.getActivityPendingIntent(context, 0, intent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel id is the layout resource id as text, and the same id is the notification
		// id, so each new post replaces the previous reminder instead of stacking.
		String channel = String.valueOf(notifyLayout);
		// Channels exist only from Android O; on older versions the builder's channel id is
		// ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(channel, "info", NotificationManager.IMPORTANCE_HIGH));
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), notifyLayout);
		views.setTextViewText(R.id.push_message_title_noti_layout, context.getString(R.string.fslp_notification_text1));
		views.setTextViewText(R.id.push_message_textView_noti_layout, context.getString(R.string.fslp_notification_text2));
		notificationManager.notify(notifyLayout, new NotificationCompat.Builder(context, channel).setSmallIcon(R.drawable.ic_launcher_lp)
				.setContent(views).setContentIntent(pIntent).setAutoCancel(true).setWhen(System.currentTimeMillis()).build());
	}

	@Override//接收Intent
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);//获得默认的 SharedPreferences 对象
        hour = prefs.getInt("hour", 9);
        minute = prefs.getInt("minute", 0);
        int checkHour = hour;
        int checkMinute = minute;
		// 取消以前的通知
		cancelAlarm(context);

		// The switch defaults to on; when it is off, nothing is rescheduled and no notification is
		// posted.
		if (prefs.getBoolean("fengshui_tixing", true)) {//勾选设置运势提醒
			// 再下一天继续通知
			scheduleAlarm(context);
			// 创建当前系统的日期
			Calendar cal = Calendar.getInstance();
			if (context != null) {
				// 最后一次通知时间，与当前时间比较
				long lastTime = SharedPreferencesUtils.getLastNotifyTime(context);//最终通知时间

				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.setTimeInMillis(lastTime);//初始化tempCalendar

				Lunar lunar = LunarCalendarConvert.solarToLunar(tempCalendar);
				int newYear = lunar.getSolarYear();
				int newMonth = lunar.getSolarMonth();
				int newDay = lunar.getSolarDay();
				int newHour = lunar.getSolarHour();
				int newMinute = lunar.getSolarMinute();

				// Dates are compared by year, month and day of the device calendar, ignoring the
				// time; both months come from the same zero-based field, so they match directly.
				int currentYear = cal.get(Calendar.YEAR);//获得目前的年月日
				int currentMonth = cal.get(Calendar.MONTH);
				int currentDay = cal.get(Calendar.DAY_OF_MONTH);
				cal.setTimeInMillis(lastTime);
				int year = cal.get(Calendar.YEAR);//获得上次的年月日
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				// Returns early only when the last notification was already shown on the same day.
				if (currentYear == year && month == currentMonth && currentDay == day) {//同年同月同日则直接返回
					return;
				}

				// Minutes since midnight are compared: with 9:00 saved (540), a broadcast at 8:45
				// (525) posts nothing, while one at 9:02 (542) posts.
				Calendar cal1 = Calendar.getInstance();
				int checkHour1 = cal1.get(Calendar.HOUR_OF_DAY);
				int checkMinute1 = cal1.get(Calendar.MINUTE);
                // Marks the notification again when the broadcast arrives at or after the
                // configured hour and minute.
                if (checkHour1 * 60 + checkMinute1 >= checkHour * 60 + checkMinute) {
                    NotifyReceiver.markNotified(context);
                }

			}
		}
	}
}
