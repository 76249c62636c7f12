/*
 * Drives the reminder receiver under Robolectric by writing the reminder time, and sometimes the
 * on/off flag, into the default shared preferences. Each test then sends an explicit broadcast to
 * NotifyReceiver and idles the main looper so the receiver has run. Finally it inspects the shadow
 * NotificationManager. Every assertion looks the notification up by the id R.layout.notify_layout,
 * so the tests depend on the receiver posting under that id.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.velviria.fengshui.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily reminder: at the chosen time it posts its notification, unless the user turned it off. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    /**
     * Stores the current hour and minute as the chosen time, so the receiver sees the reminder as
     * due now, and stores the on/off flag under fengshui_tixing; it returns the notification
     * manager once the receiver has run.
     */
    private NotificationManager receive(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY is 0–23, so at 14:05 this writes hour 14 and minute 5; commit() writes
        // before returning, so the values are in place when the broadcast is delivered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("hour", now.get(Calendar.HOUR_OF_DAY))
                .putInt("minute", now.get(Calendar.MINUTE)).putBoolean("fengshui_tixing", enabled).commit();
        app.sendBroadcast(new Intent(app, NotifyReceiver.class));
        // Robolectric delivers the broadcast on the main looper, so without this idle onReceive
        // would not yet have run and every lookup would be null.
        shadowOf(app.getMainLooper()).idle();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void postsTheReminderAtTheChosenTime() {
        NotificationManager manager = receive(true);
        assertNotNull(shadowOf(manager).getNotification(R.layout.notify_layout));
        // Exactly one notification: a single broadcast must not post the reminder twice.
        assertEquals(1, shadowOf(manager).size());
    }

    /** The repeating alarm is inexact: one that comes after the chosen minute still posts the day's reminder. */
    @Test
    public void postsTheReminderWhenTheAlarmComesLate() {
        Application app = RuntimeEnvironment.getApplication();
        // 00:00 lies before the time of any run except one exactly at midnight. fengshui_tixing is
        // left unset, so this post also depends on the receiver treating a missing flag as on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("hour", 0).putInt("minute", 0).commit();
        app.sendBroadcast(new Intent(app, NotifyReceiver.class));
        shadowOf(app.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(R.layout.notify_layout));
    }

    @Test
    public void postsNothingWhenTheReminderIsOff() {
        // The time still matches now, so the only reason for no notification is the false flag.
        assertNull(shadowOf(receive(false)).getNotification(R.layout.notify_layout));
    }
}
