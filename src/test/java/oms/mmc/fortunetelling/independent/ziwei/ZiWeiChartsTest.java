/*
 * Exercises the module's home screen and the screens it opens, under Robolectric, with one saved
 * person made current before each test. Tests chain screens by clicking a button, taking the
 * intent the shadow recorded, and building that activity from it, because Robolectric records
 * started activities instead of launching them. Charts are measured, laid out and drawn onto
 * bitmaps, or onto Canvas subclasses that capture drawn text and rectangles. Results from other
 * threads are awaited with bounded loops that idle the main looper. The reminder tests drive
 * alarms, preferences and notifications directly.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.pay.dialog.ZiweiYearPayDialog;
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The module home's chart entries for the current person (topic grid, yearly chart and its gate, month and day charts, day fortune, calendar), the person list and the staged reminders. */
@RunWith(RobolectricTestRunner.class)
public class ZiWeiChartsTest {
    /**
     * One record is reused across the class. setUp fills and saves it, and the bought-months test
     * adds a service to it and saves it again.
     */
    private final RecordModel record = new RecordModel();
    /**
     * A fresh home screen is built in setUp for the saved person. The drawer test rebuilds it
     * after saving a second person.
     */
    private MainActivityNew home;

    @Before
    public void setUp() {
        // Clearing first keeps persons saved by earlier tests out of this test.
        ContactManager.getInstance().clearAll();
        record.setId("r3");
        record.setName("韩梅");
        record.setGender("female");
        record.setBirthday("19920210060000");
        record.setCalendarType("solar");
        ContactManager.getInstance().saveContact(record);
        // The id made current here is the one later checks expect in intents, such as the personid
        // and person_id extras.
        ContactManager.getInstance().saveCurrentRecordId("r3");
        // The home is built after the person is saved and made current, so it opens on that
        // person.
        home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    /** Clicks a button and starts the screen it opened. */
    private static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        // Robolectric only records the intent. The next line rebuilds the activity from its class
        // name, so a button that starts nothing makes intent null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
    }

    /** Draws a chart at the size it asks for, as its screen does; the star catalogue (hidden data) is absent. */
    private static android.graphics.Canvas draw(Activity screen, int chart) {
        android.view.View view = screen.findViewById(chart);
        // measure(0, 0) passes UNSPECIFIED specs, so the chart reports its own preferred size,
        // which becomes both the layout bounds and the bitmap size. A zero width or height would
        // make createBitmap throw.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    /** Runs the main looper until done holds (a loader's result comes from another thread). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle plus a 20 ms sleep, about 4 s. If done is still false
        // afterwards, the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theAnalysisEntryIsTheTopicGridWhoseTopicsAndMasterButtonOpenTheirTabs() throws Exception {
        MenuActivity menu = (MenuActivity) open(home, R.id.ziwei_main_analysis);
        GridView grid = menu.findViewById(R.id.ziwei_plug_gridview);
        // There are twelve topics, positions 0 to 11; the master button below opens position 12.
        assertEquals(12, grid.getAdapter().getCount());
        // Idled so the grid's layout pass has run before the children's geometry is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // three topics a row, the fourth opening the second row
        assertTrue(grid.getChildAt(3).getHeight() > 0);
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(3).getLeft());
        assertEquals(grid.getChildAt(0).getBottom(), grid.getChildAt(3).getTop());
        // performItemClick with a null view, position 3 and id 3 is enough for the item listener.
        // The started intent carries that position and the current person's id.
        grid.performItemClick(null, 3, 3);
        Intent topic = shadowOf(menu).getNextStartedActivity();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(3, topic.getIntExtra("position", -1));
        assertEquals("r3", topic.getStringExtra("personid"));
        menu.findViewById(R.id.ziwei_plug_menu_dashi_btn).performClick();
        assertEquals(12, shadowOf(menu).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void theMasterTabOfAnUnpaidPersonListsWhatItUnlocksAndOffersThePurchase() {
        // Position 12 is the one the menu's master button opens in the test above, so the detail
        // screen starts on the master tab for the saved person.
        MingPanAnalysisDetailActivity detail = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, new Intent(home,
                MingPanAnalysisDetailActivity.class).putExtras(MingPanAnalysisDetailActivity.newArguments(12, "r3", false))).setup().visible().get();
        android.view.View master = null;
        // The master tab is found by fragment type. If no fragment matches, master stays null and
        // the next line throws.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof oms.mmc.fortunetelling.independent.ziwei.fragment.AnalysisDaShiFragment) master = f.requireView();
        }
        assertEquals(android.view.View.VISIBLE, master.findViewById(R.id.ziwei_plug_pay_view_id).getVisibility());
        // One tip row is expected for each entry of getTipContent(4), so this count follows
        // whatever that method returns.
        assertEquals(detail.getTipContent(4).length, ((android.view.ViewGroup) master.findViewById(R.id.ziwei_pay_tip_container)).getChildCount());
        master.findViewById(R.id.ziwei_plug_analysis_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof oms.mmc.widget.MultiPayDialog);
    }

    /** Recreated (turned), the topic screen keeps its person: the master tab's purchase is still offered for her, not the example. */
    @Test
    public void aRecreatedTopicScreenStillOffersThePurchaseForItsPerson() {
        org.robolectric.android.controller.ActivityController<MingPanAnalysisDetailActivity> controller = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class,
                new Intent(home, MingPanAnalysisDetailActivity.class).putExtras(MingPanAnalysisDetailActivity.newArguments(12, "r3", false))).setup().visible();
        // recreate tears down and rebuilds the activity and its fragments. Both are therefore
        // looked up again on the new instance from controller.get().
        controller.recreate();
        MingPanAnalysisDetailActivity detail = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View master = null;
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof oms.mmc.fortunetelling.independent.ziwei.fragment.AnalysisDaShiFragment) master = f.requireView();
        }
        master.findViewById(R.id.ziwei_plug_analysis_pay).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof oms.mmc.widget.MultiPayDialog);
        // The purchase dialog's message must contain the saved person's name, which tells that
        // person apart from the example person.
        assertTrue(((TextView) dialog.findViewById(oms.mmc.R.id.mmwidget_message_text)).getText().toString().contains("韩梅"));
    }

    @Test
    public void theExamplesMasterTabSaysItsStarDataIsAbsentInsteadOfLoadingForever() {
        String example = ContactManager.getInstance().getExampleContact().getContactId();
        MingPanAnalysisDetailActivity.getFragmentCache().clear(); // as the screens another test left open would on leaving
        MingPanAnalysisDetailActivity detail = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, new Intent(home,
                MingPanAnalysisDetailActivity.class).putExtras(MingPanAnalysisDetailActivity.newArguments(12, example, false))).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View master = null;
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof oms.mmc.fortunetelling.independent.ziwei.fragment.AnalysisDaShiFragment) master = f.requireView();
        }
        // the example is unlocked: the advice would be read from the star catalogue, which is hidden data
        assertEquals(android.view.View.GONE, master.findViewById(R.id.progressBar1).getVisibility());
        android.view.ViewGroup container = master.findViewById(R.id.ziwei_plug_dashi_container);
        // The container's first child must be the no-data string, which shows that loading ended
        // rather than stayed on the progress bar.
        assertEquals(detail.getString(R.string.ziwei_plug_dashi_no_data), ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void theExamplesAnalysisShowsAFloatingButtonThatOpensTheAddPersonForm() throws Exception {
        String example = ContactManager.getInstance().getExampleContact().getContactId();
        MingPanAnalysisDetailActivity detail = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, new Intent(home,
                MingPanAnalysisDetailActivity.class).putExtras(MingPanAnalysisDetailActivity.newArguments(0, example, false))).setup().get();
        // the button comes 5 s after the screen, its task queued behind the tasks of the screens opened before
        for (int i = 0; i < 300 && detail.findViewById(R.id.mmc_float_tv) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // If the button has not appeared after 300 rounds with a 100 ms sleep each, about 30 s,
        // findViewById returns null and this click throws.
        detail.findViewById(R.id.mmc_float_tv).performClick();
        assertEquals(AddPersonActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockedYearAsksForPaymentAndTheNextYearIsLockedToo() throws Exception {
        // The current year is read before the chart opens so that the next-year label can be
        // compared with year + 1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        LiuNianActivity chart = (LiuNianActivity) open(home, R.id.ziwei_main_liunian);
        android.graphics.Canvas canvas = draw(chart, R.id.liunian_view);
        // the centre panel's details, the person's name first, lie on the chart
        boolean named = false;
        // Scans every string the shadow canvas recorded and looks for the person's name drawn at a
        // point inside the bitmap.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            org.robolectric.shadows.ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(i);
            named |= "韩梅".equals(text.text) && text.x < canvas.getWidth() && text.y < canvas.getHeight();
        }
        assertTrue(named);
        chart.findViewById(R.id.yuncheng_year_btn).performClick();
        // For an unpaid person, the year fortune button shows the year purchase dialog and starts
        // no screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZiweiYearPayDialog);
        assertNull(shadowOf(chart).getNextStartedActivity());

        // the next year is not bought
        chart.findViewById(R.id.next_year_btn).performClick();
        assertTrue(((TextView) chart.findViewById(R.id.yuncheng_year_btn)).getText().toString().contains(String.valueOf(year + 1)));
    }

    /** Opened to go straight to a locked year before 2017 (as the master tab's next button does), the yearly chart starts and says it is not sold here. */
    @Test
    public void aLockedYearBefore2017OpenedForItsDetailStartsAndGivesTheTip() {
        // createArgs supplies the person id and the year, and isGoDetail is added as a separate
        // extra.
        Intent yearly = new Intent(home, LiuNianActivity.class).putExtras(LiuNianActivity.createArgs("r3", 2016)).putExtra("isGoDetail", true);
        LiuNianActivity chart = Robolectric.buildActivity(LiuNianActivity.class, yearly).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // ziwei_plug_liunian_years is a format string, so the label is compared with that format
        // filled with 2016.
        assertEquals(chart.getString(R.string.ziwei_plug_liunian_years, 2016), ((TextView) chart.findViewById(R.id.yuncheng_year_btn)).getText().toString());
        assertEquals(chart.getString(R.string.text_liunian_tip1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chart).getNextStartedActivity());
    }

    @Test
    public void theDayChartStepsADayAndOpensThatDaysFortuneWhichOpensTheMonthCalendar() throws Exception {
        Activity dayChart = open(home, R.id.ziwei_main_liuri);
        // The returned canvas is not used; the chart only has to draw at its measured size without
        // throwing.
        draw(dayChart, R.id.liuri_view);
        dayChart.findViewById(R.id.next_day_btn).performClick();
        // Tomorrow comes from the device clock. Calendar.MONTH is 0-based, hence the + 1 for the
        // month in the label.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        int month = tomorrow.get(Calendar.MONTH) + 1, day = tomorrow.get(Calendar.DAY_OF_MONTH);
        assertTrue(((TextView) dayChart.findViewById(R.id.yuncheng_day_btn)).getText().toString().endsWith(month + "月" + day + "日运程"));

        Activity fortune = open(dayChart, R.id.yuncheng_day_btn);
        assertEquals(String.valueOf(day), ((TextView) fortune.findViewById(R.id.day_solar_today_date_day)).getText().toString());
        // The expected lunar line is built from the Lunar helpers: the cyclical year, then the
        // year character from resources, then the lunar month and the lunar day.
        Lunar lunar = LunarCalendarConvert.solarToLunar(tomorrow);
        assertEquals(Lunar.getCyclicalString(fortune, lunar.getCyclicalYear()) + fortune.getString(oms.mmc.R.string.oms_mmc_year)
                        + Lunar.getLunarMonthString(fortune, lunar) + Lunar.getLunarDayString(fortune, lunar),
                ((TextView) fortune.findViewById(R.id.day_lunar_today_date)).getText().toString());
        assertTrue(((TextView) fortune.findViewById(R.id.day_person_info)).getText().toString().contains("韩梅"));
        // the day's tables are hidden data: the reading stops and says so
        TextView absent = fortune.findViewById(R.id.ziwei_day_yuncheng_error);
        // The error text is shown after loading on another thread, so await polls until it is
        // visible.
        await(() -> absent.getVisibility() == android.view.View.VISIBLE);
        assertEquals(fortune.getString(R.string.ziwei_plug_day_no_data), absent.getText().toString());

        Activity calendar = open(fortune, R.id.ziwei_plug_menu_daily_liuri);
        // Only the start of the header is checked: it must begin with the current lunar cyclical
        // year.
        Lunar today = LunarCalendarConvert.solarToLunar(Calendar.getInstance());
        assertTrue(((TextView) calendar.findViewById(R.id.yueli_date_text2)).getText().toString()
                .startsWith(Lunar.getCyclicalString(calendar, today.getCyclicalYear())));
        // One month after today is expected after one next click, formatted with Calendar's
        // 0-based month plus one. add(MONTH, 1) clamps a day that falls past the end of the next
        // month.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        calendar.findViewById(R.id.yueli_next_button).performClick();
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.yueli_date_select_button)).getText().toString());
    }

    @Test
    public void addingAPersonStartsTheStagedReminderWhoseTwoDayPushOpensTheAddPersonForm() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The broadcast starts the first stage. The alarm below must fall within a minute of now
        // plus 2 × 86,400,000 ms, and no notification may be posted yet.
        ZiWeiRemindReceiverUser.sendAddPersonBroadcast(app, "add_person_action");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        long inTwoDays = System.currentTimeMillis() + 2 * 86_400_000L;
        assertEquals(inTwoDays, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 60_000);
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // two days on (the stage's start and the last push moved back), the alarm fires
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("nouser", inTwoDays - 4 * 86_400_000L).putLong("PUSHTIME", inTwoDays - 4 * 86_400_000L).commit();
        // Both stored times were set to four days before the expected trigger, which is two days
        // before now. The receiver therefore sees the stage start and the last push as two days
        // old.
        new ZiWeiRemindReceiverUser().onReceive(app, new Intent(app, ZiWeiRemindReceiverUser.class));
        android.app.Notification push = shadowOf(notifications).getAllNotifications().get(0);
        // The push must use an existing notification channel, which Android 8 and later require
        // before a notification is shown.
        assertTrue(notifications.getNotificationChannel(push.getChannelId()) != null);
        assertEquals(AddPersonActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());
        // The next alarm is expected at now − 2 days + 2 days − 2 days + 7 days, that is, seven
        // days from now, within a minute.
        assertEquals(inTwoDays - 2 * 86_400_000L + 7 * 86_400_000L, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 60_000);
        // an unpaid person's pushes name that person (its words take the name the code passes) and each opens that
        // person's page with the action its own words name (words and action are drawn at random together: pushed till both came)
        oms.mmc.fortunetelling.independent.ziwei.provider.Person person = oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider
                .getAllPersons(app).stream().filter(p -> !p.isExample()).findFirst().get();
        // The first entry of ziwei_push_words_part2, formatted with the person's name, is the
        // wording paired with the tianpan action. Any other wording must come with the liunian
        // action.
        String chartWords = String.format(app.getResources().getStringArray(R.array.ziwei_push_words_part2)[0], person.getName());
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Pushes repeat until two different wordings have been seen, failing after 64 sends. Each
        // round reads the first posted notification.
        for (int sent = 0; seen.size() < 2; sent++) {
            assertTrue(sent < 64);
            ZiWeiRemindReceiverUser.sendPushByType(app, "nopay", 2, person);
            android.app.Notification named = shadowOf(notifications).getAllNotifications().get(0);
            // The push's custom content view is inflated with apply so that its push_content text
            // can be read.
            String words = ((TextView) named.contentView.apply(app, null).findViewById(R.id.push_content)).getText().toString();
            assertTrue(words.contains(person.getName()));
            Intent opens = shadowOf(named.contentIntent).getSavedIntent();
            assertEquals(PushActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(person.getContactId(), opens.getStringExtra("yuncheng_notify_person_id_new"));
            assertEquals(words.equals(chartWords) ? "push_action_tianpan" : "push_action_liunian", opens.getStringExtra("push_action_type"));
            seen.add(words);
        }
    }

    @Test
    public void aPushNamingAnEntrysScreenOpensTheHomeWhichOpensThatScreenForTheCurrentPerson() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The custom message is JSON whose modulename is a screen's class name. The handler starts
        // the home screen, not the named screen.
        new oms.mmc.fortunetelling.independent.ziwei.util.MyPushHandler().onCustomMessage(app,
                "{\"modulename\":\"" + LiuNianActivity.class.getName() + "\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), opened.getComponent().getClassName());
        // The home screen built from the pushed intent starts the named screen, carrying the
        // current person's id as person_id.
        MainActivityNew pushed = Robolectric.buildActivity(MainActivityNew.class, opened).setup().get();
        Intent chart = shadowOf(pushed).getNextStartedActivity();
        assertEquals(LiuNianActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("r3", chart.getStringExtra("person_id"));
    }

    @Test
    public void theDrawerListsTheExampleAndThePersonsAndATappedPersonBecomesCurrent() {
        RecordModel other = new RecordModel();
        other.setId("r4");
        other.setName("李雷");
        other.setGender("male");
        other.setBirthday("19880808080000");
        other.setCalendarType("solar");
        // A second person is saved after setUp, so the home is rebuilt to list that person.
        ContactManager.getInstance().saveContact(other);
        home = Robolectric.buildActivity(MainActivityNew.class).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        // The raw 1000 and 2000 are MeasureSpecs in UNSPECIFIED mode. The layout into a 1000 by
        // 2000 frame then creates the rows as children.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Three rows: the example person plus the two saved persons.
        assertEquals(3, list.getAdapter().getItemCount());
        int examples = 0; // the example person's row alone wears the badge, which names it
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView badge = list.getChildAt(i).findViewById(R.id.ziwei_person_list_shili);
            if (badge.getVisibility() == android.view.View.VISIBLE && "示例".contentEquals(badge.getText())) examples++;
        }
        assertEquals(1, examples);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("李雷".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.ziwei_person_list_name)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals("r4", ContactManager.getInstance().getCurrentRecordId());
        assertEquals("李雷", ((TextView) home.findViewById(R.id.ziwei_main_person)).getText().toString());
    }

    @Test
    public void theMonthChartStepsALunarMonthAndOpensThatMonthsFortune() throws Exception {
        Activity monthChart = open(home, R.id.ziwei_main_liuyue);
        draw(monthChart, R.id.liuri_view);
        Lunar now = LunarCalendarConvert.solarToLunar(Calendar.getInstance());
        TextView button = monthChart.findViewById(R.id.yuncheng_day_btn);
        // The label shows the lunar year and fold of the lunar month, so a month number above 12
        // appears as its base month.
        assertEquals(now.getLunarYear() + "年" + fold(now.getLunarMonth()) + "月运程", button.getText().toString());
        monthChart.findViewById(R.id.next_day_btn).performClick();
        Activity fortune = open(monthChart, R.id.yuncheng_day_btn);
        Calendar shown = Calendar.getInstance();
        // The fortune intent's year, monthOfYear and day extras go into Calendar.set as they
        // stand, so monthOfYear is read as 0-based.
        shown.set(fortune.getIntent().getIntExtra("year", 0), fortune.getIntent().getIntExtra("monthOfYear", 0), fortune.getIntent().getIntExtra("day", 0));
        Lunar next = LunarCalendarConvert.solarToLunar(shown);
        assertTrue(shown.after(Calendar.getInstance()) && next.getLunarMonth() != now.getLunarMonth());
        assertEquals(next.getLunarYear() + "年" + fold(next.getLunarMonth()) + "月运程", button.getText().toString());
    }

    /** A month picked from the bought months' list is shown with that list still on offer, not a plain step back. */
    @Test
    public void aMonthPickedFromTheBoughtMonthsKeepsTheBoughtMonthsButton() {
        com.talvavan.pay.model.ServiceModel month = new com.talvavan.pay.model.ServiceModel();
        month.setName("ziwei_month");
        month.setOrderId("o1");
        // The service carries its bought month in params under the key month. Saving the record
        // again lets the month chart see it.
        month.setParams(com.google.gson.JsonParser.parseString("{\"month\":\"202506\"}").getAsJsonObject());
        com.talvavan.pay.model.ResultModel<com.talvavan.pay.model.ServiceModel> services = new com.talvavan.pay.model.ResultModel<>();
        services.setList(java.util.Collections.singletonList(month));
        record.setServices(services);
        ContactManager.getInstance().saveContact(record);
        LiuYuePanActivity monthChart = Robolectric.buildActivity(LiuYuePanActivity.class, new Intent(home, LiuYuePanActivity.class).putExtra("person_id", "r3")).setup().visible().get();
        // With a bought month, the previous button carries the bought-months label. The test
        // checks that the label is still there after a month is picked from the list.
        TextView bought = monthChart.findViewById(R.id.pre_day_btn);
        assertEquals(monthChart.getString(R.string.ziwei_plug_liuri_paid_record_month), bought.getText().toString());
        bought.performClick();
        android.widget.ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.liuyue_paid_record_list);
        shadowOf(months).performItemClick(0);
        assertEquals(monthChart.getString(R.string.ziwei_plug_liuri_paid_record_month), bought.getText().toString());
    }

    /** 韩梅 (正月, 卯 hour): 命宫 亥, 身宫 巳 (迁移); the day chart marks 身 on 迁移 as the natal chart does, not on 命宫. */
    @Test
    public void theDayChartMarksTheBodyPalaceWhereItLies() throws Exception {
        Activity dayChart = open(home, R.id.ziwei_main_liuri);
        android.view.View view = dayChart.findViewById(R.id.liuri_view);
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final java.util.List<String> texts = new java.util.ArrayList<>();
        // The anonymous Canvas overrides only drawText(String, float, float, Paint), so only
        // strings drawn through that overload are collected.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        // The collected texts go into the failure message. The body mark must read 身迁 and never
        // 身命.
        assertTrue(texts.toString(), texts.contains("身迁") && !texts.contains("身命"));
    }

    /** 2026 (丙) 冬月 (庚) on a 癸 day: 天同 bears the year's 禄 and the month's 忌, each in its layer's legend colour (decade 戊申 adds none). */
    @Test
    public void theMonthChartMarksTheYearsAndTheMonthsSiHuaInTheirLayersColours() {
        // The natal chart is built from the current person's lunar birth data and gender.
        ZiWeiPersonWrap person = ZiWeiUserManager.getPersonWrap(false);
        MingGongFactory factory = MingGongFactory.getInstance(home);
        MingPan pan = factory.createMingPan(home, person.getPersonLunar(), person.getGender());
        Lunar day = LunarCalendarConvert.solarToLunar(2026, 12, 15);
        final java.util.List<Integer> colours = new java.util.ArrayList<>();
        // Overriding drawRect records the paint colour of each rectangle, in draw order, so the
        // list holds only the marks drawStarName draws.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float t, float r, float b, android.graphics.Paint paint) {
                colours.add(paint.getColor());
            }
        };
        // An instance initializer in an anonymous subclass runs the test inside the adapter, so it
        // can call setPanComponent and drawStarName and read siHuaColorTwo and accentColor.
        new LiuYueMingPanAdapter(home, new android.view.View(home), pan, person.getContact()) {
            {
                // The layers are nested in order: the year from the natal chart, the month from
                // the year, then the day from the month, the last two for the same lunar day.
                setPanComponent(factory.createLiuRiPan(factory.createLiuYuePan(factory.createLiuNianPan(pan, 2026), day), day));
                drawStarName(canvas, pan.getStarByName("4"), 0, 0, new android.graphics.Paint());
                // Exactly two marks are expected, the year's colour first and then the month's.
                // Any extra rectangle would fail the equality.
                assertEquals(java.util.Arrays.asList(siHuaColorTwo, accentColor), colours);
            }
        };
    }

    /**
     * Maps a lunar month number above 12 down by 12 (for example, 18 becomes 6) and leaves 1 to 12
     * unchanged.
     */
    private static int fold(int lunarMonth) {
        return lunarMonth > 12 ? lunarMonth - 12 : lunarMonth;
    }

    /** The 流月 dialog's month of a leap month (2025's leap 6th, from 7月25日) ends before the 7th month, not a year later. */
    @Test
    public void aLeapMonthsRangeEndsWhereTheNextMonthBegins() {
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.AUGUST, 10);
        // getMonthRange receives the lunar date of the chosen day and 1. The expected range ends
        // the day before the next lunar month begins.
        assertEquals("7月25日~8月22日", oms.mmc.fortunetelling.independent.ziwei.tools.DataGetHelper.getMonthRange(LunarCalendarConvert.solarToLunar(day), 1));
    }
}
