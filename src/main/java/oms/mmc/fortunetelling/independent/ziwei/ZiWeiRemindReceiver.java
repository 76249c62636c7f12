/*
 * Fires the daily fortune reminder. The alarm set by scheduleAlarm repeats every hour, and each
 * firing reaches onReceive. onReceive compares the clock with the saved reminder time and with the
 * time of the last reminder, so it shows at most one notification per day and then moves the alarm
 * to tomorrow or keeps it for today. showNotification builds the text from the chosen person's
 * scores for the day, using the default person when none is chosen. All timing values come from
 * LocalPushSetting.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.DayForturneDataInfo;
import oms.mmc.util.Android12Helper;

public class ZiWeiRemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean enabled = LocalPushSetting.isNotifyEnabled(context);
		if (!enabled) {
			return;
		}

		String personId = LocalPushSetting.getYunChengNotifyPersonId(context);
		if (personId == null) {
			personId = LocalPushSetting.getDefaultPersonId(context);
		}

		int hour = LocalPushSetting.getNotifyHour(context);
		int minute = LocalPushSetting.getNotifyMinute(context);

		Calendar currentC = Calendar.getInstance();
		int nowYear = currentC.get(Calendar.YEAR);
		int nowMonth = currentC.get(Calendar.MONTH);
		int nowDay = currentC.get(Calendar.DAY_OF_MONTH);

		int nowHour = currentC.get(Calendar.HOUR_OF_DAY);
		int nowMinute = currentC.get(Calendar.MINUTE);

		// 判断时间是否为今天
		long last = LocalPushSetting.getLastNotifyTime(context);
		// -1 means no reminder has been recorded; otherwise a reminder already sent on today's
		// date moves the alarm to tomorrow and stops here.
		if (last != -1) {
			Calendar lastC = Calendar.getInstance();
			lastC.setTimeInMillis(last);

			int lastYear = lastC.get(Calendar.YEAR);
			int lastMonth = lastC.get(Calendar.MONTH);
			int lastDay = lastC.get(Calendar.DAY_OF_MONTH);

			// 说明今天已经通知过，调整时间到第二天
			if (nowYear == lastYear && lastMonth == nowMonth && nowDay == lastDay) {
				scheduleNextDay(context);
				return;
			}
		}

		// With the time set to 08:30: at 08:40 the reminder is shown; at 09:10 the hour is past,
		// so nothing is shown and the alarm moves to tomorrow 08:30; at 07:50 the alarm is set for
		// today 08:30. Only a firing within the set hour, at or after its minute, shows a
		// notification.
		if (nowHour == hour && nowMinute >= minute) {
			// 如果已经过了该通知的时间
			handleNotify(context, personId);
		} else if (nowHour >= hour && (nowHour != hour || !(nowMinute < minute))) {
			// 说明已经过了当前闹钟的时间
			// 启动明天的闹钟
			scheduleNextDay(context);
		} else {
			// 运程通知应该在今天
			scheduleToday(context);
		}
	}

	private static void showNotification(Context context, String personId) {
		// No id, or an id with no saved person, shows nothing; handleNotify still records the time
		// and reschedules.
		if (personId == null || personId.equals("")) {
			return;
		}

		Person person = PersonProvider.getPerson(context, personId);
		if (person == null) {
			return;
		}

		Intent intent = new Intent(context, MainActivityNew.class);
		intent.putExtra("notification", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("yuncheng_notify_person_id_new", personId);

		@SuppressWarnings("unused")
		String name = person.getName();
		Calendar calendar = Calendar.getInstance();

		// Scores are for the current day, from the person's gender and lunar data; a null result
		// takes the no-data text.
		DayForturneDataInfo info = DayForturneDataInfo.create(context, person.getGender(), person.getLunar(), calendar);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String title = context.getString(R.string.ziwei_plug_yuncheng_notify_title, person.getName());
		if (info == null) {
			// No chart for the year, or the day's tables (the star data file) are absent: the reminder says so.
			builder.append(createColoredText(title, 0xFFC16847)).append(context.getString(R.string.ziwei_plug_day_no_data));
		} else {
			int lifeScore = info.getLifeScore();
			int careerScore = info.getCareerScore();
			int friendScore = info.getFriendScore();
			int wealthScore = info.getWealthScore();
			int healthScore = info.getHealthScore();

			String string1 = context.getString(R.string.ziwei_plug_yuncheng_notify_content1);
			String string2 = context.getString(R.string.ziwei_plug_yuncheng_notify_content2);
			String string3 = context.getString(R.string.ziwei_plug_yuncheng_notify_content3);
			String string4 = context.getString(R.string.ziwei_plug_yuncheng_notify_content4);
			String string5 = context.getString(R.string.ziwei_plug_yuncheng_notify_content5);
			builder.append(createColoredText(title, 0xFFC16847));
			// Each score follows its label as a green percentage, and the items are joined by the
			// Chinese enumeration comma.
			builder.append(string1).append(createColoredText(lifeScore + "%", 0xFF6ABB00));
			builder.append("、").append(string2).append(createColoredText(careerScore + "%", 0xFF6ABB00));
			builder.append("、").append(string3).append(createColoredText(friendScore + "%", 0xFF6ABB00));
			builder.append("、").append(string4).append(createColoredText(wealthScore + "%", 0xFF6ABB00));
			builder.append("、").append(string5).append(createColoredText(healthScore + "%", 0xFF6ABB00));
		}

		PendingIntent mPendingIntent = Android12Helper.getActivityPendingIntent(context, 111, intent);
		Notification mNotification = newNotification(context);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 2013113019 makes each new reminder replace the previous one instead of
		// stacking.
		mNotificationManager.cancel(2013113019);
		mNotification.when = System.currentTimeMillis();
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = R.drawable.ziwei_plug_ic_launcher;
		mNotification.contentIntent = mPendingIntent;
		// The styled text goes into a custom RemoteViews layout, and the colour spans carry over
		// into it.
		mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.ziwei_plug_yuncheng_notify_layout);
		mNotification.contentView.setTextViewText(R.id.push_content, builder);
		mNotificationManager.notify(2013113019, mNotification);
	}

	/** A notification on the app's channel ("com.oms.fslp", as NotifyManager registers it), which Android 8 and later need to show it. */
	static Notification newNotification(Context context) {
		// Creating a channel again with an existing id does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("com.oms.fslp", "info", NotificationManager.IMPORTANCE_DEFAULT));
		}
		return new NotificationCompat.Builder(context, "com.oms.fslp").build();
	}

	private static SpannableString createColoredText(String text, int color) {
		SpannableString s = new SpannableString(text);
		// The span covers the whole text and is exclusive at both ends, so text appended after it
		// in the builder stays uncoloured.
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public static void scheduleNextDay(Context context) {
		int hour = LocalPushSetting.getNotifyHour(context);
		int minute = LocalPushSetting.getNotifyMinute(context);

		Calendar nextDay = Calendar.getInstance();
		// One day ahead at the set time with seconds zeroed; called at 23:30 with 08:00 set, it
		// fires tomorrow at 08:00. Milliseconds keep their current value.
		nextDay.add(Calendar.DATE, 1);
		nextDay.set(Calendar.HOUR_OF_DAY, hour);
		nextDay.set(Calendar.MINUTE, minute);
		nextDay.set(Calendar.SECOND, 0);
		scheduleAlarm(context, nextDay.getTimeInMillis());
	}

	private static void handleNotify(Context context, String personId) {
		// The time is recorded before showing, so a repeat firing later today takes the
		// already-notified path in onReceive.
		LocalPushSetting.setLastNotifyTime(context, System.currentTimeMillis());

		showNotification(context, personId);

		scheduleNextDay(context);
	}

	private static void scheduleToday(Context context) {
		int hour = LocalPushSetting.getNotifyHour(context);
		int minute = LocalPushSetting.getNotifyMinute(context);

		Calendar currentC = Calendar.getInstance();
		// onReceive calls this only while the set time is still ahead today, so the trigger does
		// not lie in the past.
		currentC.set(Calendar.HOUR_OF_DAY, hour);
		currentC.set(Calendar.MINUTE, minute);
		currentC.set(Calendar.SECOND, 0);
		scheduleAlarm(context, currentC.getTimeInMillis());
	}

	private static void scheduleAlarm(Context context, long time) {
		// Cancelled first with the same request code and target, so at most one reminder alarm
		// stays registered.
		cancelAlarm(context);
		AlarmManager amanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ZiWeiRemindReceiver.class);
		PendingIntent pintent = Android12Helper.getBroadcastPendingIntent(context, 100, intent);
		// Repeats hourly from the trigger; the once-a-day check in onReceive turns the extra
		// firings into a reschedule.
		amanager.setRepeating(AlarmManager.RTC_WAKEUP, time, DateUtils.HOUR_IN_MILLIS, pintent);
	}

	public static void cancelAlarm(Context context) {
		AlarmManager amanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ZiWeiRemindReceiver.class);
		PendingIntent pintent = Android12Helper.getBroadcastPendingIntent(context, 100, intent);
		amanager.cancel(pintent);
	}
}
