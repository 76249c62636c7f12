/*
 * Base broadcast receiver that keeps a repeating RTC_WAKEUP alarm aimed back at the concrete
 * subclass and passes every broadcast to handleNotice. Any broadcast other than the alarm's own
 * step action cancels and re-registers the alarm, so its first fire is five seconds later. The
 * alarm's own step broadcasts skip that step, so the schedule is not restarted on each tick.
 */
package oms.mmc.fu.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oms.mmc.util.Android12Helper;

public abstract class AbsNoticeReceiver extends BroadcastReceiver {
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private long intervalMillis = 3600000L; // 1 hour
	private boolean firstRun = true;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.firstRun) {
			this.firstRun = false;
			// getInterval is read only once per receiver instance. A value under 1000 ms, such as
			// 500, falls back to one hour.
			if ((intervalMillis = getInterval()) < 1000) {
				intervalMillis = 3600000L;
			}
		}

		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("oms.mmc.ACTION_NOTICE_WAKE")) {

			}
		}

		if (!"oms.mmc.ACTION_NOTICE_STEP".equals(action)) {
			setupAlarm(context);
		}
		handleNotice(context, intent);
	}

	private void setupAlarm(Context context) {
		if ((alarmManager == null) || (pendingIntent == null)) {
			alarmManager = (AlarmManager) context.getSystemService("alarm");
			Intent intent = new Intent(context, getClass());
			intent.setAction("oms.mmc.ACTION_NOTICE_STEP");
			// The explicit class, the step action and request code 50 identify this PendingIntent,
			// so cancelAlarm removes the alarm set with it.
			pendingIntent = Android12Helper.getBroadcastPendingIntent(context, 50, intent);
		}

		cancelAlarm();
		startAlarm();
	}

	protected long getInterval() {
		return 3600000L; // 1 hour
	}

	protected void startAlarm() {
		long delayTime = System.currentTimeMillis() + 5000L;
		// Wall-clock alarm that wakes the device, first fires five seconds from now and then
		// repeats every intervalMillis.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delayTime, intervalMillis, pendingIntent);
	}

	protected abstract void handleNotice(Context context, Intent intent);

	protected void cancelAlarm() {
		alarmManager.cancel(pendingIntent);
	}
}
