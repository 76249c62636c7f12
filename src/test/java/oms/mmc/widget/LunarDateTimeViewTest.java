/*
 * Drives the Ziwei add-person form's date popup under Robolectric. A solar date is picked on the
 * wheels and confirmed. The lunar tab is then chosen and confirmed, the person is saved, and the
 * home list is laid out to read that person's date line. Each test starts from an empty contact
 * store and OkGo cache, with a fresh replacement server that is stopped afterwards. The second
 * test builds the date dialog directly and reads what its confirm button reports.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.await;
import static replacement.server.ServerTestBase.start;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.AddPersonActivity;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import replacement.server.ReplacementServer;

/** The date-time popup as the Ziwei add-person form opens it: its date text, the lunar tab and the hour names; the date dialog. */
@RunWith(RobolectricTestRunner.class)
public class LunarDateTimeViewTest {
    /**
     * One server per test: started in setUp for the app's HMAC user and stopped in tearDown.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Both stores outlive a test. Without clearing them, earlier contacts or cached answers
        // would break the counts of 1 and 2 awaited below.
        ContactManager.getInstance().clearAll();
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        // ServerTestBase.start opens the server on a free port, lets this HMAC client in, puts
        // OkGo on a plain OkHttpClient and forwards the app's hosts to it.
        server = start(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPersonEnteredAsLunarKeepsItsLunarDateAndItsHourName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class).setup().visible().get();
        ((EditText) add.findViewById(R.id.add_person_name_edit)).setText("王五");
        TextView dateButton = add.findViewById(R.id.add_person_date_btn);
        dateButton.performClick();
        // The popup that the click on the date button has just opened.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        DatePickerView wheels = popup.findViewById(oms.mmc.R.id.lunar_datepicker_view);
        // a solar date names its day and its hour
        wheels.getYearWheelView().setCurrentItem(1985 - DatePickerView.minYear);
        wheels.getMonthWheelView().setCurrentItem(6);
        wheels.getDayWheelView().setCurrentItem(28);
        wheels.getHourView().setCurrentItem(8);
        popup.findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        assertEquals("公历 1985年七月29日8时", dateButton.getText().toString());

        // the lunar tab shows the same day as 六月十二, and the person is kept as lunar
        dateButton.performClick();
        popup.findViewById(oms.mmc.R.id.lunar_date_lunar_radiobtn).performClick();
        // Solar 1985-07-29 is lunar 六月十二, so the lunar wheels sit at month index 5 and day index
        // 11.
        assertEquals(5, wheels.getMonthWheelView().getCurrentItem());
        assertEquals(11, wheels.getDayWheelView().getCurrentItem());
        popup.findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        // On the lunar tab the same hour 8 is shown by its name, 辰时, not as 8时.
        assertEquals("农历 1985年六月十二辰时", dateButton.getText().toString());
        add.findViewById(R.id.save_btn).performClick();
        // Saving completes off the click. await turns the main looper 20 ms at a time until the
        // contact appears, and fails after about 15 s.
        await(() -> ContactManager.getInstance().getContacts().size() == 1);
        ContactWrapper person = ContactManager.getInstance().getContacts().get(0);
        assertEquals("lunar", person.getCalendarType());
        // The stored birthday keeps the solar date and hour as year-month-day-hour-minute-second
        // digits, 1985 07 29 08 00 00. Only the calendar type records that it was entered as
        // lunar.
        assertEquals("19850729080000", person.getBirthday());

        // the person list names the 08h hour 辰时 (07-09h)
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().visible().get();
        RecyclerView list = home.findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        // The list must hold two items. The loop below finds 王五's row by its name, not by
        // position.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Laying the list out by hand makes it create its child rows; without this, getChildCount
        // stays 0 and line stays null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        String line = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("王五".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.ziwei_person_list_name)).getText())) {
                line = ((TextView) list.getChildAt(i).findViewById(R.id.ziwei_person_list_date)).getText().toString();
            }
        }
        // The list line has no space after 农历, unlike the button text.
        assertEquals("农历1985年六月十二辰时", line);
    }

    @Test
    public void theDateDialogShowsItsDateAndConfirmReportsIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Slots for type, year, month and day, filled by the confirm callback.
        int[] set = new int[4];
        LunarDatePickerDialog dialog = new LunarDatePickerDialog(page, (picker, type, year, month, day, text) -> {
            set[0] = type;
            set[1] = year;
            set[2] = month;
            set[3] = day;
        }, 1985, 7, 29);
        dialog.show();
        // Confirming without moving a wheel reports type 0 and the date the dialog was built with.
        // The month stays 7 here, not the zero-based wheel index.
        dialog.findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        assertArrayEquals(new int[]{0, 1985, 7, 29}, set);
    }
}
