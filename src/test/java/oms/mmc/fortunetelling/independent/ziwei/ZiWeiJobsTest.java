package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.widget.MultiPayDialog;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.SharedEndpoints;

/** The Ziwei module from its home, against the replacement server and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZiWeiJobsTest {
    /**
     * Set in setUp and stopped in tearDown, so each test sees only its own server; tests reach its
     * endpoint groups through server.part.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // the contact store and OkGo's cache outlive a test
        ContactManager.getInstance().clearAll();
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        // start comes from the static import of ServerTestBase; it is handed the application's own
        // HMAC user and secret, so the server is keyed with the same pair the app signs with.
        server = start(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so the next test's start never meets a
        // server left running.
        server.stop();
    }

    @Test
    public void aPersonAddedGoesToTheServerIsListedAtHomeAndOpensTheChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so its views exist and
        // accept clicks.
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, new Intent(app, AddPersonActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.add_person_name_edit)).setText("王五");
        // The date button opens a popup picker; its confirm is pressed without changing anything,
        // so the picker's default date is the one saved.
        add.findViewById(R.id.add_person_date_btn).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        add.findViewById(R.id.save_btn).performClick();
        // The server's shared records list is where the save lands; it is read here and checked
        // once the local save has finished.
        SharedEndpoints records = server.part(SharedEndpoints.class);
        // Saving runs asynchronously, so the test polls until the local store holds the one new
        // contact before reading either side.
        await(() -> ContactManager.getInstance().getContacts().size() == 1);
        assertEquals("王五", records.records.get(0).get("name").getAsString());
        String id = ContactManager.getInstance().getContacts().get(0).getContactId();
        // The id kept locally must equal the server record's id, so later lookups by id reach the
        // same person on both sides.
        assertEquals(records.records.get(0).get("id").getAsString(), id);

        // visible() attaches the window, which the home page needs before its views can be clicked
        // and laid out.
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, new Intent(app, MainActivityNew.class)).setup().visible().get();
        assertEquals("王五", ((TextView) home.findViewById(R.id.ziwei_main_person)).getText().toString());
        home.findViewById(R.id.ziwei_main_mingpan).performClick();
        // getNextStartedActivity pops the intent the click started; that intent, extras included,
        // is used to build the chart activity as the system would.
        Intent chart = shadowOf(home).getNextStartedActivity();
        assertEquals(MingPanActivity.class.getName(), chart.getComponent().getClassName());
        MingPanActivity mingPan = Robolectric.buildActivity(MingPanActivity.class, chart).setup().get();
        assertNotNull((MingPanView) mingPan.findViewById(R.id.mingpan_view));
    }

    /** A person born 1990-03-15 08:00 (solar) whose record the server and the local store hold. */
    private void storedPerson(String id, String name) {
        RecordModel record = new RecordModel();
        record.setId(id);
        record.setName(name);
        record.setGender("male");
        record.setBirthday("19900315080000");
        record.setCalendarType("solar");
        JsonObject stored = JsonParser.parseString(new Gson().toJson(record)).getAsJsonObject();
        stored.addProperty("device_sn", oms.mmc.util.DeviceIDUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        stored.addProperty("entity_name", "contact");
        server.part(SharedEndpoints.class).records.add(stored);
        ContactManager.getInstance().saveContact(record);
    }

    @Test
    public void aPersonAddedFromTheDrawerIsListedOnReturnAndALongPressDeletesAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storedPerson("r5", "李雷");
        // The controller is kept so the same home activity can later be paused and resumed to make
        // it reload its list.
        org.robolectric.android.controller.ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup().visible();
        MainActivityNew home = controller.get();
        // no person chosen yet: the drawer's header shows the example person, not a blank
        assertEquals("李四 男", ((TextView) home.findViewById(R.id.current_person_name)).getText().toString());
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        home.findViewById(R.id.ziwei_plug_person_add_btn).performClick();
        // The drawer's add button starts the add page for a result; building the page from that
        // very intent reproduces that launch.
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.add_person_name_edit)).setText("王五");
        add.findViewById(R.id.add_person_date_btn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        add.findViewById(R.id.save_btn).performClick();
        // Two contacts: the seeded person plus the one just saved.
        await(() -> ContactManager.getInstance().getContacts().size() == 2);
        Thread.sleep(3000); // the list reloads no sooner than 3 s after its last load
        // Pausing and resuming makes the home page reload its list; the sleep above puts this
        // resume past the reload limit.
        controller.pause().resume();
        // The adapter count includes the example row, so two stored people make three rows.
        await(() -> list.getAdapter().getItemCount() == 3); // the example, 李雷 and 王五

        // RecyclerView creates its child rows only after measure and layout; without these two
        // calls getChildCount stays 0 and the loop below finds no row.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Only the row whose name text matches is long-pressed; the example row and the new person
        // are left alone.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("李雷".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.ziwei_person_list_name)).getText())) {
                list.getChildAt(i).performLongClick();
            }
        }
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed the list drops from three rows to two: the example row and
        // the person just added.
        await(() -> list.getAdapter().getItemCount() == 2);
        // On the server side the deleted record is gone and the newly added one is the only record
        // left.
        assertEquals("王五", server.part(SharedEndpoints.class).records.get(0).get("name").getAsString());
        assertEquals(1, server.part(SharedEndpoints.class).records.size());
    }

    /** A finger held on another person's row asks to delete him and leaves the current person as it was. */
    @Test
    public void aLongPressOnAnotherPersonLeavesTheCurrentPerson() throws Exception {
        // Two people are seeded and r4 is made current, so the long press below is on a person who
        // is not the current one.
        storedPerson("r5", "李雷");
        storedPerson("r4", "韩梅");
        ContactManager.getInstance().saveCurrentRecordId("r4");
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        // Three rows: the example row plus the two seeded people.
        await(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the list's refresh settles
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // row stays null when no child shows the name; the touch dispatch below then throws and
        // the test fails there.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("李雷".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.ziwei_person_list_name)).getText())) {
                row = list.getChildAt(i);
            }
        }
        // Raw touch events are used instead of performLongClick, so the long press goes through
        // the view's real gesture timing.
        long down = android.os.SystemClock.uptimeMillis();
        // ACTION_DOWN makes the view post its long-press check, which runs only once the main
        // looper's clock passes the timeout.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling for the long-press timeout plus 200 ms fires that posted check, which performs
        // the long click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        // ACTION_UP reuses the same downTime so the view reads it as the end of the same gesture.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the long press posted, so the dialog is already showing when it is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The current person id still reads r4 after the long press and its dialog.
        assertEquals("r4", ContactManager.getInstance().getCurrentRecordId());
    }

    /** A person added as a guest is still the user's after signing in: the next sync of the person list keeps it. */
    @Test
    public void aGuestsPersonIsKeptAfterSigningIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storedPerson("r9", "韩梅");
        try {
            // signIn comes from the static import of ServerTestBase and is handed the account JSON
            // carrying user_center_id u9.
            signIn("{\"user_center_id\":\"u9\"}");
            com.talvavan.pay.http.PayRequest.autoBindAccount(app, "BindAccount", "u9", bound -> { }); // the sign-in's bind (LoginUtils)
            // The guest's record on the server gains a user_id once the bind has tied it to the
            // account; the empty callback above leaves this poll as the only wait.
            await(() -> server.part(SharedEndpoints.class).records.get(0).has("user_id"));
            java.util.List<Object> synced = new java.util.ArrayList<>();
            // fetchRecords takes a Kotlin function, so the lambda returns Unit.INSTANCE; synced
            // only records that the callback ran, showing the sync finished.
            com.velviria.ziweibazicommon.contact.ContactRepository.fetchRecords(list -> { synced.add(list); return kotlin.Unit.INSTANCE; });
            await(() -> !synced.isEmpty());
            assertEquals("韩梅", ContactManager.getInstance().getContacts().get(0).getName());
        } finally {
            // Login info is cleared in finally, so later tests start signed out even when an
            // assertion here fails.
            com.velviria.talvavan.login.core.LoginMsgHandler.getInstance().clearLoginInfo(app);
        }
    }

    /** The start's data (data.json) on the server, the store offering the store product of the pay point (set) ids; its SKU. */
    private String startData(String ids) throws Exception {
        // Loads the server's data file, which fills the pay endpoints' pay points among others.
        server.load(new java.io.File("stubs/replacement/server/data.json"));
        // payPoints is keyed by the dash-joined id string, so the caller's ids must match a key in
        // the data file exactly.
        JsonObject point = server.part(PayEndpoints.class).payPoints.get(ids);
        // The SKU is the iap field of the first entry in the point's iap array.
        String sku = point.getAsJsonArray("iap").get(0).getAsJsonObject().get("iap").getAsString();
        // Clears products and purchases a previous test left, so only this point's product is
        // offered.
        BillingStandIn.reset();
        // The point's amount is scaled by one million, the micro-unit form store prices use: an
        // amount of 223 is given as 223000000.
        BillingStandIn.addProduct(sku, "inapp", point.get("name").getAsString(), point.get("amount").getAsLong() * 1_000_000L, "CNY");
        return sku;
    }

    /** The readings dialog ticks every unpaid reading: the set of all five is one store product at the dialog's total. */
    @Test
    public void anUnpaidReadingStaysLockedAndTheDialogsSetOfAllFiveBoughtUnlocksEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storedPerson("r1", "张三");
        PayEndpoints pay = server.part(PayEndpoints.class);
        // The five ids joined by dashes name the set point that the dialog's combined payment
        // uses.
        String sku = startData("102020019-102020021-102020022-102020020-102020023");

        // tab 4 is 官禄 (career), a paid topic; tab 0, the 命宫, is free
        MingPanAnalysisDetailActivity detail = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class,
                new Intent(app, MingPanAnalysisDetailActivity.class).putExtras(MingPanAnalysisDetailActivity.newArguments(4, "r1", false)))
                .setup().visible().get();
        // page returns null until the pager has added the fragment for tab 4, so the test waits
        // for it.
        await(() -> page(detail, 4) != null);
        View career = page(detail, 4).requireView();
        // Unpaid, the career page shows its lock layout and hides its content.
        assertEquals(View.VISIBLE, career.findViewById(R.id.analysis_lock_layout).getVisibility());
        assertEquals(View.GONE, career.findViewById(R.id.analysis_content).getVisibility());

        career.findViewById(R.id.analysis_unlock_btn).performClick();
        MultiPayDialog dialog = (MultiPayDialog) ShadowDialog.getLatestDialog();
        // The dialog's button carries the total for every reading ticked.
        assertEquals("合并支付 223.00元", ((TextView) dialog.findViewById(oms.mmc.R.id.mmwidget_multi_pay_button)).getText().toString());
        dialog.findViewById(oms.mmc.R.id.mmwidget_multi_pay_button).performClick();
        // The dialog's button starts the pay page for a result; the intent is kept so its result
        // can be handed back later.
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // the charge's answer back in the app (its wait dialog closed) hands over to the store's flow; the
        // billing client left from another test's purchase connects only then
        PayActivity payPage = charge(pay, payIntent);
        // Exactly one order exists at this point, so the first value of orders is the one just
        // created.
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals("r1", order.get("record_id").getAsString());
        assertEquals("223.00", ((TextView) payPage.findViewById(com.talvavan.pay.R.id.GmPay_tvPriceValue)).getText().toString());
        assertEquals(223f, order.get("amount").getAsFloat(), 0.001f);
        assertEquals("ziwei_quanpanfenxi", order.get("iap_product").getAsString());
        BillingStandIn.addPurchase(sku, "inapp", null);
        await(payPage::isFinishing);

        // receiveResult hands the pay page's result intent to the detail activity as the system
        // would on return.
        shadowOf(detail).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payPage).getResultIntent());
        // The fragment may be replaced while the page refreshes, so the wait checks it exists and
        // has a view before reading the lock.
        await(() -> page(detail, 4) != null && page(detail, 4).getView() != null
                && page(detail, 4).requireView().findViewById(R.id.analysis_lock_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(detail, 4).requireView().findViewById(R.id.analysis_content).getVisibility());
        // One purchase of the set unlocks each of the five reading keys for the person, not only
        // the career tab that was clicked.
        for (String reading : new String[]{"marriage", "cause", "fortune", "health", "master"}) {
            assertTrue(reading, oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager.get().canAccessService(
                    oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider.getPerson(detail, "r1"), reading));
        }
    }

    /** The 流年 dialog ticks this year and the next: the pair is one store product at the years' sum. */
    @Test
    public void theYearPairBoughtFromTheYearlyChartIsKeptForThePersonAndOpensItsReadingOnTheNextVisit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the dialog's 本年 is the app's year (YearControlHelper: 2023 until its online setting is read)
        await(() -> YearControlHelper.getInstance().getYear() != 2023);
        // Taken after the wait, so the year reflects the online setting and not the default.
        int year = YearControlHelper.getInstance().getYear();
        storedPerson("r6", "赵六");
        // another person is the current one: the page is opened for 赵六
        storedPerson("r8", "孙八");
        // Making r8 current shows the yearly chart acts on the person id in its own arguments, not
        // on the current person.
        ContactManager.getInstance().saveCurrentRecordId("r8");
        PayEndpoints pay = server.part(PayEndpoints.class);
        // The pair's point joins the ids of this year's and next year's readings.
        String sku = startData("102020024-102020033");

        Intent yearly = new Intent(app, LiuNianActivity.class).putExtras(LiuNianActivity.createArgs("r6", year));
        LiuNianActivity chart = Robolectric.buildActivity(LiuNianActivity.class, yearly).setup().visible().get();
        // Unpaid, the year button opens the multi-pay dialog rather than the reading.
        chart.findViewById(R.id.yuncheng_year_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mmwidget_multi_pay_button).performClick();
        Intent payIntent = shadowOf(chart).getNextStartedActivityForResult().intent;
        PayActivity payPage = charge(pay, payIntent);
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals("r6", order.get("record_id").getAsString());
        // The pay page shows the pair's sum, and the order carries the same amount and the
        // double-year product.
        assertEquals("306.00", ((TextView) payPage.findViewById(com.talvavan.pay.R.id.GmPay_tvPriceValue)).getText().toString());
        assertEquals(306f, order.get("amount").getAsFloat(), 0.001f);
        assertEquals("liunian_yuncheng_double_year", order.get("iap_product").getAsString());
        BillingStandIn.addPurchase(sku, "inapp", null);
        await(payPage::isFinishing);
        shadowOf(chart).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payPage).getResultIntent());
        // the records reloaded after the payment hold both years bought, and his reading opens
        assertEquals(payIntent.getComponent(), shadowOf(chart).getNextStartedActivity().getComponent());
        // The reading is started only after the records reload following the payment, so the test
        // waits for it to be queued.
        await(() -> shadowOf(chart).peekNextStartedActivity() != null);
        assertEquals("r6", shadowOf(chart).getNextStartedActivity().getStringExtra("person_id"));
        // Both years are unlocked on the record as the local store holds it after the reload.
        assertTrue(oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager.get()
                .canAccessYear(ContactManager.getInstance().getContactById("r6"), year));
        assertTrue(oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager.get()
                .canAccessYear(ContactManager.getInstance().getContactById("r6"), year + 1));

        // A new yearly chart with the same intent shows the purchase persists: the year button now
        // starts the reading directly.
        LiuNianActivity again = Robolectric.buildActivity(LiuNianActivity.class, yearly).setup().visible().get();
        again.findViewById(R.id.yuncheng_year_btn).performClick();
        Intent reading = shadowOf(again).getNextStartedActivity();
        assertEquals(LiuNianDetailActivity2016.class.getName(), reading.getComponent().getClassName());
        assertEquals("r6", reading.getStringExtra("person_id"));
        // the reading texts are hidden data: the page says they are absent; eight palace pages, 交友 the last (父母 and 子女 are read under 田宅)
        LiuNianDetailActivity2016 page = Robolectric.buildActivity(LiuNianDetailActivity2016.class, reading).setup().visible().get();
        // Lets the reading page finish its posted loading before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.ziwei_plug_liunian_no_data), ((TextView) page.findViewById(R.id.liunian_content_text)).getText().toString());
        assertEquals(8, page.getSupportActionBar().getTabCount());
        // his 命宫 is at 亥: the year's 命宫, at the year's branch, lies in the natal palace counted back from there
        String[] palaces = page.getResources().getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.ziwei_plug_xiantian_gong_name);
        // With year Y and (Y - 4) % 12 equal to 4, the index is (11 - 4 + 12) % 12 = 7; the +12
        // and second % 12 keep the index within 0..11.
        assertEquals("流年命宫在" + palaces[(11 - (year - 4) % 12 + 12) % 12], ((TextView) page.findViewById(R.id.liunian_right_text)).getText().toString());
        // the last page's next button opens his 流月 chart, which hands him on to its 流月运程
        page.mViewPager.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((LiuNianDetailActivity2016.LiuNianPagerAdapter) page.mViewPager.getAdapter()).getItem(7).requireView().findViewById(R.id.liunian_tv_next).performClick();
        Intent monthly = shadowOf(page).getNextStartedActivity();
        assertEquals(LiuYuePanActivity.class.getName(), monthly.getComponent().getClassName());
        LiuYuePanActivity monthChart = Robolectric.buildActivity(LiuYuePanActivity.class, monthly).setup().visible().get();
        // The day button on the monthly chart starts the monthly reading, which must still carry
        // r6 as its person.
        monthChart.findViewById(R.id.yuncheng_day_btn).performClick();
        assertEquals("r6", shadowOf(monthChart).getNextStartedActivity().getStringExtra("person_id"));
    }

    @Test
    public void aPastOrThisMonthIsLockedAndTheMonthBoughtFromItsDialogOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar lastMonth = new java.util.GregorianCalendar(2025, Calendar.AUGUST, 1); // in 2025's leap sixth lunar month
        storedPerson("r2", "李雷");
        PayEndpoints pay = server.part(PayEndpoints.class);
        String sku = startData("102020034");
        // buildArguments puts the person id and the month's calendar into the page's extras.
        Intent month = new Intent(app, LiuYueYunChengActivity.class).putExtras(LiuYuePanActivity.buildArguments("r2", lastMonth));
        LiuYueYunChengActivity locked = Robolectric.buildActivity(LiuYueYunChengActivity.class, month).setup().get();
        // A past month without a purchase shows its unlock view.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.liuyue_yuncheng_unlock).getVisibility());
        // The current month is locked too, not only past ones.
        Intent thisMonth = new Intent(app, LiuYueYunChengActivity.class).putExtras(LiuYuePanActivity.buildArguments("r2", Calendar.getInstance()));
        assertEquals(View.VISIBLE, Robolectric.buildActivity(LiuYueYunChengActivity.class, thisMonth).setup().get()
                .findViewById(R.id.liuyue_yuncheng_unlock).getVisibility());

        // the one-month choice, the dialog's default, orders that month for the record: a leap month under its month number
        locked.findViewById(R.id.liuyue_yuncheng_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.liuyue_pay_btn).performClick();
        Intent payIntent = shadowOf(locked).getNextStartedActivityForResult().intent;
        // charge comes from the static import of ServerTestBase and takes the pay page through the
        // server's charge to the store flow.
        PayActivity payPage = charge(pay, payIntent);
        BillingStandIn.addPurchase(sku, "inapp", null);
        await(payPage::isFinishing);
        shadowOf(locked).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payPage).getResultIntent());
        // Once the result is handled the unlock view is hidden on the same page without reopening
        // it.
        await(() -> locked.findViewById(R.id.liuyue_yuncheng_unlock).getVisibility() == View.GONE);

        // the records reloaded from the server keep the month for the next visit
        LiuYueYunChengActivity paid = Robolectric.buildActivity(LiuYueYunChengActivity.class, month).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.liuyue_yuncheng_unlock).getVisibility());
        // Unlocked, the score text begins with the person's name and the state text is no longer
        // the locked message.
        assertTrue(((TextView) paid.findViewById(R.id.liuyue_yuncheng_score)).getText().toString().startsWith("李雷"));
        assertTrue(!app.getString(R.string.ziwei_plug_liuyue_locked).contentEquals(((TextView) paid.findViewById(R.id.liuyue_yuncheng_state)).getText()));
    }

    @Test
    public void aReminderTimeSetIsSavedAndTheDailyReminderScheduledAtIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Two hours ahead wrapped by % 24, so the hour is always valid: at 23:xx it becomes 1.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        YunChengSettingActivity settings = Robolectric.buildActivity(YunChengSettingActivity.class,
                new Intent(app, YunChengSettingActivity.class)).setup().get();
        settings.findViewById(R.id.yuncheng_time_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker's time before its positive button saves it, as a user's
        // choice would.
        picker.updateTime(hour, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the save posts, so the saved hour and the scheduled alarm can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hour, LocalPushSetting.getNotifyHour(app));
        Calendar at = Calendar.getInstance();
        // The scheduled alarm's trigger time is turned back into a calendar to compare its hour
        // and minute with those chosen.
        at.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // at the time set the alarm shows the person's reminder, which says the day's tables (hidden data) are absent,
        // and sets the next day's alarm
        storedPerson("r7", "钱七");
        LocalPushSetting.setYunChengNotifyPersonId(app, "r7");
        // Minute 0 of the current hour is already reached, so the receiver's run stands for the
        // alarm firing at the time set.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        settings.findViewById(R.id.yuncheng_time_text).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(now, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onReceive directly delivers the alarm without waiting for AlarmManager.
        new ZiWeiRemindReceiver().onReceive(app, new Intent(app, ZiWeiRemindReceiver.class));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel must be registered for it to post on Android O and later.
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
        // contentView is a RemoteViews; apply inflates it into a real View so its text can be
        // read.
        View shown = reminder.contentView.apply(app, null);
        assertTrue(((TextView) shown.findViewById(R.id.push_content)).getText().toString().endsWith(app.getString(R.string.ziwei_plug_day_no_data)));
        at.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The receiver reschedules: the next alarm falls on tomorrow's date at the same hour.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(now, at.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Returns the added MingPanAnalysisFragment whose gong_index argument equals the palace index
     * at that position in the menu's position array, or null when the pager has not added it yet;
     * callers poll until it appears.
     */
    private static MingPanAnalysisFragment page(MingPanAnalysisDetailActivity detail, int position) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof MingPanAnalysisFragment && f.isAdded() && f.getArguments().getInt("gong_index")
                    == detail.getResources().getIntArray(R.array.ziwei_plug_mingpan_menu_gong_position)[position]) {
                return (MingPanAnalysisFragment) f;
            }
        }
        return null;
    }
}
