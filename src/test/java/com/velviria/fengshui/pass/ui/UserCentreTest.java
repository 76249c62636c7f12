/*
 * Clicks through the user centre and settings screens and reads back, from the shadow activity,
 * what each click started. Both share buttons go through assertSharedWithPicture. It clears
 * FileProvider's static path cache and then polls, since the chooser may start some time after the
 * click. The settings test also checks that the reminder switch flips the fengshui_tixing
 * preference together with its drawable.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user centre opens orders, records, house owners, settings and the feedback page, and shares (a picture and text); the settings screen turns the daily reminder off and on, rates and shares. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        Activity centre = Robolectric.buildActivity(FslpUserCenterActivity.class).setup().get();
        // items and screens are parallel arrays paired by index, so a new entry must go into both
        // at the same position.
        int[] items = {R.id.HomeMe_services, R.id.HomeMe_clLabelRecord, R.id.HomeMe_clLabelAnalysis, R.id.HomeMe_clLabelSetting, R.id.HomeMe_feedback};
        Class<?>[] screens = {FslpOrderActivity.class, FengShuiRecordListNewActivity.class, ZhaizhuListActivity.class, FslpSettingBaseActivity.class, WebBrowserActivity.class};
        for (int i = 0; i < items.length; i++) {
            centre.findViewById(items[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity started by its own click.
            Intent started = shadowOf(centre).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        centre.findViewById(R.id.HomeMe_share).performClick();
        assertSharedWithPicture(centre);
    }

    /** The share sheet opens with a picture (the main screen's shot, else the app's icon) and the text. */
    private static void assertSharedWithPicture(Activity activity) throws Exception {
        // the file provider keeps the share folder of an earlier test's application
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Intent shared = null;
        // Polls up to 300 times with a 10 ms sleep, about 3 s; if nothing starts, shared stays
        // null and the next line throws NullPointerException.
        for (int i = 0; i < 300 && shared == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shared = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so type, stream and text are
        // read from the inner intent.
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text is expected to begin with a space, so a leading trim of the text would
        // break this check.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(" "));
    }

    @Test
    public void settingsToggleTheDailyReminder() throws Exception {
        Activity settings = Robolectric.buildActivity(FslpSettingBaseActivity.class).setup().get();
        ImageView toggle = settings.findViewById(R.id.fslp_setting_notify_fengshui_switch);
        // The switch starts on, matching a missing or true fengshui_tixing.
        assertEquals(R.drawable.fslp_setting_check_true, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.fslp_setting_notify_fengshui).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("fengshui_tixing", true));
        assertEquals(R.drawable.fslp_setting_check_false, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        settings.findViewById(R.id.fslp_setting_notify_fengshui).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("fengshui_tixing", false));

        settings.findViewById(R.id.fslp_setting_evaluation).performClick();
        // Only checks that some activity was started, not which one.
        assertNotNull("rating opens the store", shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.fslp_setting_share).performClick();
        assertSharedWithPicture(settings);
    }
}
