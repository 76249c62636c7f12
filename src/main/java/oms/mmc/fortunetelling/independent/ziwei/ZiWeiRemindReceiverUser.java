/*
 * Sends staged reminders that ask the user to add persons or to pay, driven by its own repeating
 * alarm. onReceive checks the shared enable flag. checkPayReminder then runs at most once per day,
 * unless the broadcast carries the add-person action, and sorts the user into a track. The tracks
 * are "nouser" for fewer than two persons, "nopay" for an unpaid non-example person, and "payed".
 * handlePushStage moves a track through stages 0, 2, 7 and 30, with sendPushByType showing the
 * notification and scheduleAfterDays setting the next alarm. Progress per track is kept in
 * UserLocalPush flags and timestamps.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.UserLocalPush;
import oms.mmc.util.Android12Helper;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

public class ZiWeiRemindReceiverUser extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean enabled = prefs.getBoolean("yuncheng_notify_enable_key", true);
		if (!enabled) {
			return;
		}

		checkPayReminder(context, intent);
	}

	private static void checkPayReminder(Context context, Intent intent) {
		final Calendar currentC = Calendar.getInstance();
		int nowYear = currentC.get(Calendar.YEAR);
		int nowMonth = currentC.get(Calendar.MONTH);
		int nowDay = currentC.get(Calendar.DAY_OF_MONTH);

		// 判断时间是否为今天
		long last = UserLocalPush.getLastPushTime(context);

		Calendar lastC = Calendar.getInstance();
		lastC.setTimeInMillis(last);

		int lastYear = lastC.get(Calendar.YEAR);
		int lastMonth = lastC.get(Calendar.MONTH);
		int lastDay = lastC.get(Calendar.DAY_OF_MONTH);

		String action = intent.getAction();
		// -1 means nothing has been recorded yet; otherwise a check already done today ends here,
		// unless the broadcast carries ADD_PERSON_ACTION.
		if (last != -1) {
			if (!ADD_PERSON_ACTION.equals(action) && (lastYear == nowYear && lastMonth == nowMonth && lastDay == nowDay)) {
				return;
			}
		}

		// Recorded before any work, so later hourly firings today return early.
		UserLocalPush.recordPushTime(context);

		List<Person> persons = PersonProvider.getAllPersons(context);
		int pers = persons.size();
		// Fewer than two saved persons selects the "nouser" track and skips the payment checks.
		if (pers < 2) {
			int alarmID = UserLocalPush.getDaysSince(context, "nouser");
			handlePushStage(context, alarmID, "nouser", null);
			return;
		}

		int pays = PayData.PAY_KEY_ITEMS.length - 2;// ignore the last two items
		String personId = LocalPushSetting.getDefaultPersonId(context);
		boolean pushedSelected = false;
		boolean nopay = false;
		boolean allPayed = false;
		Person nopayperson = null;
		for (Person p : persons) {
			// Example persons count neither as paid nor as unpaid.
			if (p.isExample()) {
				continue;
			}// 排除临时看事项

			for (int i = 0; i < pays; i++) {
				allPayed = p.hasPaid(PayData.PAY_KEY_ITEMS[i]);
			}

			// The default person comes first: if it is unpaid, its stage is handled and the loop
			// stops.
			if (p.getContactId().equals(personId) && !allPayed) {
				int alarmID = UserLocalPush.getDaysSince(context, "nopay");
				handlePushStage(context, alarmID, "nopay", p);
				pushedSelected = true;
				break;
			}

			// Otherwise the unpaid person found last in the list is kept for the push after the
			// loop.
			if (!allPayed) {
				nopay = true;
				nopayperson = p;
			}
		}

		if (nopay && !pushedSelected) {
			int alarmID = UserLocalPush.getDaysSince(context, "nopay");
			handlePushStage(context, alarmID, "nopay", nopayperson);
		}

		// If every person is an example, allPayed stays false and none of the three tracks runs.
		if (allPayed && !nopay) {
			int alarmID = UserLocalPush.getDaysSince(context, "payed");
			handlePushStage(context, alarmID, "payed", null);
		}

	}

	public static void handlePushStage(Context context, int stage, String type, Person person) {
		boolean isRegEd = UserLocalPush.getBooleanFlag(context, type + stage);
		// Flags are keyed by track plus stage, e.g. "nopay2". Stage 0, when not yet flagged, only
		// arms the alarm two days ahead and saves a timestamp. Stages 2 and 7 show a push and arm
		// waits of 7 and 30 days. Stage 30 shows a push and re-arms 30 days without a new
		// timestamp. Any other stage, or an already flagged stage 0, does nothing.
		if (stage == 0 && !isRegEd) {
			UserLocalPush.setFlag(context, type + stage);
			scheduleAfterDays(context, 2);
			UserLocalPush.saveTimestamp(context, type, System.currentTimeMillis());
		} else if (stage == 2) {
			UserLocalPush.setFlag(context, type + stage);
			sendPushByType(context, type, stage, person);

			scheduleAfterDays(context, 7);
			UserLocalPush.saveTimestamp(context, type, System.currentTimeMillis());
		} else if (stage == 7) {
			UserLocalPush.setFlag(context, type + stage);
			sendPushByType(context, type, stage, person);

			scheduleAfterDays(context, 30);
			UserLocalPush.saveTimestamp(context, type, System.currentTimeMillis());
		} else if (stage == 30) {
			UserLocalPush.setFlag(context, type + stage);
			sendPushByType(context, type, stage, person);

			scheduleAfterDays(context, 30);
		}
	}

	public static void sendPushByType(Context context, String type, int stage, Person person) {

		String content = "";
		// Values of 100 and above pick the second string of each array, lower values the first, so
		// every array below needs at least two entries.
		int index = RandomUtil.nextInt(200);
		if (index >= 100) {
			index = 1;
		} else {
			index = 0;
		}
		if (type.equals("nouser")) {
			content = context.getResources().getStringArray(R.array.ziwei_push_words_part1)[index];

			Intent intent = createAddPersonIntent(context);
			showNotification(context, intent, content);
		} else if (type.equals("nopay")) {
			content = context.getResources().getStringArray(R.array.ziwei_push_words_part2)[index];

			Bundle extras = new Bundle();
			String actions[] = new String[] { "push_action_tianpan", "push_action_liunian" };
			extras.putString("push_action_type", actions[index]);
			int postion = 0;
			// The same index picks the text and the action: tianpan opens at position 2, liunian
			// at position 0.
			if (actions[index].equals("push_action_tianpan")) {
				postion = 2;
			} else {
				postion = 0;
			}
			extras.putInt("push_action_postion", postion);

			// This track needs a person; checkPayReminder always passes one for "nopay".
			extras.putString("yuncheng_notify_person_id_new", person.getContactId());

			Intent intent = new Intent(context, PushActivity.class);
			intent.putExtras(extras);

			// The chosen text is a format string that takes the person's name.
			showNotification(context, intent, String.format(content, person.getName()));
		} else if (type.equals("payed")) {
			content = context.getResources().getStringArray(R.array.ziwei_push_words_part3)[index];

			Intent intent = createAddPersonIntent(context);
			showNotification(context, intent, content);
		}
	}

	public static Intent createAddPersonIntent(Context context) {
		Intent intent = new Intent(context, AddPersonActivity.class);
		return intent;
	}

	public static void showNotification(Context context, Intent intent, String content) {
		PendingIntent mPendingIntent = Android12Helper.getActivityPendingIntent(context, 111, intent);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 2014113019 differs from the daily reminder's id, so each kind replaces only its own
		// notification.
		mNotificationManager.cancel(2014113019);

		Notification mNotification = ZiWeiRemindReceiver.newNotification(context);
		mNotification.when = System.currentTimeMillis();
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = R.drawable.ziwei_plug_ic_launcher;
		mNotification.contentIntent = mPendingIntent;
		mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.ziwei_plug_yuncheng_notify_layout);
		mNotification.contentView.setTextViewText(R.id.push_content, content);
		mNotificationManager.notify(2014113019, mNotification);
	}

	public static void scheduleAfterDays(Context context, int days) {
		Calendar nextDay = Calendar.getInstance();
		// Keeps the current time of day; called at 20:15 with 2 days, it fires at 20:15 two days
		// later.
		nextDay.add(Calendar.DATE, days);
		scheduleAlarm(context, nextDay.getTimeInMillis());
	}

	private static void scheduleAlarm(Context context, long time) {
		cancelAlarm(context);
		if (L.DEBUG) {
			formatTime(time);
		}
		AlarmManager amanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ZiWeiRemindReceiverUser.class);
		PendingIntent pintent = Android12Helper.getBroadcastPendingIntent(context, 100, intent);
		// Repeats hourly; the once-a-day check in checkPayReminder stops the repeats from pushing
		// again that day. The target class differs from ZiWeiRemindReceiver's, so sharing request
		// code 100 does not merge the two alarms.
		amanager.setRepeating(AlarmManager.RTC_WAKEUP, time, DateUtils.HOUR_IN_MILLIS, pintent);
	}

	public static void cancelAlarm(Context context) {
		AlarmManager amanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ZiWeiRemindReceiverUser.class);
		PendingIntent pintent = Android12Helper.getBroadcastPendingIntent(context, 100, intent);
		amanager.cancel(pintent);
	}

	private static final String ADD_PERSON_ACTION = "add_person_action";

	public static void sendAddPersonBroadcast(Context context, String action) {
		Intent intent = new Intent(context, ZiWeiRemindReceiverUser.class);
		// The action lets checkPayReminder run even when a check already happened today.
		intent.setAction(ADD_PERSON_ACTION);
		context.sendBroadcast(intent);
	}

	public static String formatTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return formatCalendar(c);
	}

	public static String formatCalendar(Calendar c) {
		// The month is shifted from zero-based, and no field is padded.
		return String.format("时间:%d-%d-%d %d:%d:%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

}
