package oms.mmc.app.baziyunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.app.baziyunshi.activity.BaZiMainActivity;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity;
import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.SPUtils;
import replacement.server.BaziEndpoints;
import replacement.server.ReplacementServer;

/** The bazi pages for the current person of the contact store. */
@RunWith(RobolectricTestRunner.class)
public class BaziPagesTest {

    /** The contact store outlives a test: leave it empty for the next one. */
    @After
    public void forgetPersons() {
        for (ContactWrapper contact : ContactManager.getInstance().getContacts()) {
            OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).deleteByContactId(contact.getContactId());
        }
        ContactManager.getInstance().clearAll();
    }

    /** 张三, born 1990-05-20 12:00, as the current person. */
    private static void makeCurrent(String id) {
        makeCurrent(id, "19900520120000");
    }

    private static void makeCurrent(String id, String birthday) {
        RecordModel record = new RecordModel();
        record.setId(id);
        record.setName("张三");
        record.setGender("male");
        record.setBirthday(birthday);
        record.setCalendarType("solar");
        ContactManager.getInstance().saveContact(record);
        ContactManager.getInstance().saveCurrentRecordId(id);
    }

    /** The screen opened for him. */
    private static <T extends Activity> T open(String id, Class<T> screen) {
        makeCurrent(id);
        return Robolectric.setupActivity(screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\n", "");
    }

    @Test
    public void chartExplainsItsTermsAndSwitchesToTheProfessionalPillars() throws Exception {
        XiantianMingPanActivity activity = open("p-chart", XiantianMingPanActivity.class);
        // the graphic chart's switch button turns to the professional one
        until(() -> activity.findViewById(R.id.change_view_button_xiantian_mingpan_graphic) != null);
        activity.findViewById(R.id.rikong_textView_xingtian_mingpan_graphic).performClick();
        assertEquals("日空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.findViewById(R.id.change_view_button_xiantian_mingpan_graphic).performClick();
        until(() -> activity.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional) != null);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.bazi_tabs_pager)).getCurrentItem());
        // 1990-05-20 12:00: 庚午 year, 辛巳 month (after 立夏), 乙酉 day, 壬午 hour
        assertEquals("庚午", text(activity, R.id.bazi_1_textView_xiantian_mingpan_professional));
        assertEquals("辛巳", text(activity, R.id.bazi_2_textView_xiantian_mingpan_professional));
        assertEquals("乙酉", text(activity, R.id.bazi_3_textView_xiantian_mingpan_professional));
        assertEquals("壬午", text(activity, R.id.bazi_4_textView_xiantian_mingpan_professional));
        // ten gods seen from the 乙 day: 庚 正官, 辛 七杀, 壬 正印; of the hidden stems 午 丁己, 巳 戊丙庚, 酉 辛
        assertEquals("正官", text(activity, R.id.shishen_1_textView_xiantian_mingpan_professional));
        assertEquals("七杀", text(activity, R.id.shishen_2_textView_xiantian_mingpan_professional));
        assertEquals("正印", text(activity, R.id.shishen_4_textView_xiantian_mingpan_professional));
        // (names stand top to bottom, side by side: 食神 偏财 reads 食偏 / 神财)
        assertEquals("食偏神财", text(activity, R.id.zhishen_1_textView_xiantian_mingpan_professional));
        assertEquals("正伤正财官官", text(activity, R.id.zhishen_2_textView_xiantian_mingpan_professional));
        assertEquals("七杀", text(activity, R.id.zhishen_3_textView_xiantian_mingpan_professional));
        // the chart is laid out as rows a user can read, not squeezed away
        until(() -> activity.findViewById(R.id.zhishen_1_textView_xiantian_mingpan_professional).getHeight() > 0);
    }

    @Test
    public void chartLeftBeforeItLoadsClosesQuietly() throws Exception {
        makeCurrent("p-leave");
        ActivityController<XiantianMingPanActivity> chart = Robolectric.buildActivity(XiantianMingPanActivity.class).setup();
        // back before the chart has loaded (its page waits 200 ms, then loads on a worker)
        chart.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fateReadingsWithoutTheirDataEndOnTheRetryPage() throws Exception {
        // the readings' data files are hidden and absent: the page leaves 加载中 for its error view
        BaziMingyunActivity activity = open("p-fate", BaziMingyunActivity.class);
        until(() -> activity.findViewById(R.id.page_bt) != null && activity.findViewById(R.id.page_bt).isShown());
    }

    @Test
    public void fatePageIsSharedFromTheTopBar() {
        // the fate readings are hidden data: the page shares its words without a picture
        BaziMingyunActivity activity = open("p-share", BaziMingyunActivity.class);
        activity.findViewById(oms.mmc.R.id.oms_mmc_top_right_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.eightcharacters_share_message_2), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mainScreenShowsTabsAndTheChart() throws Exception {
        BaZiMainActivity activity = open("p-main", BaZiMainActivity.class);
        assertEquals("张三", text(activity, R.id.BaZiMain_tvName));
        SlidingTabLayout tabs = activity.findViewById(R.id.BaZiMain_tabLayout);
        String[] titles = activity.getResources().getStringArray(R.array.bazi_main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(titles[2], tabs.getTitleView(2).getText().toString());
        until(() -> activity.findViewById(R.id.PaiPan_tvBaZiHour) != null);
        assertEquals("庚午", text(activity, R.id.PaiPan_tvBaZiYear));
        assertEquals("壬午", text(activity, R.id.PaiPan_tvBaZiHour));
        // the analysis tab: each entry is a card a finger can reach, and opens its reading
        ((View) tabs.getTitleView(1).getParent()).performClick();
        until(() -> activity.findViewById(R.id.Analysis_ivSelf) != null && activity.findViewById(R.id.Analysis_ivSelf).getHeight() > 0);
        activity.findViewById(R.id.Analysis_ivSelf).performClick();
        assertEquals(XingGeTeZhengActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turnedMainScreenShowsTheChartOfAPersonChosenLater() throws Exception {
        makeCurrent("p-turn");
        ActivityController<BaZiMainActivity> controller = Robolectric.buildActivity(BaZiMainActivity.class).setup();
        until(() -> controller.get().findViewById(R.id.PaiPan_tvBaZiMonth) != null);
        // the screen is turned: it is made again with the chart page that the pager restores
        controller.recreate();
        BaZiMainActivity activity = controller.get();
        until(() -> activity.findViewById(R.id.PaiPan_tvBaZiMonth) != null);
        assertEquals("辛巳", text(activity, R.id.PaiPan_tvBaZiMonth));
        // choosing another person elsewhere tells the screen
        makeCurrent("p-turn-autumn", "19900910120000");
        activity.sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("乙酉", text(activity, R.id.PaiPan_tvBaZiMonth));
    }

    @Test
    public void autumnChartsPutMetalFirstThenWater() throws Exception {
        // lunar 七月 (1990-09-10) and 八月 (1990-10-01): 金旺 水相 土休 火囚 木死
        for (String birthday : new String[]{"19900910120000", "19901001120000"}) {
            makeCurrent("p-autumn", birthday);
            BaZiMainActivity activity = Robolectric.setupActivity(BaZiMainActivity.class);
            until(() -> activity.findViewById(R.id.PaiPan_tvWangXiang) != null);
            assertEquals("金水土火木", text(activity, R.id.PaiPan_tvWangXiang));
        }
    }

    @Test
    public void homeShowsTheExamplePersonUntilOneIsChosenAndOpensItsPages() {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.startMainActivity(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("李四", text(home, R.id.main_bottom_name_text));
        assertEquals(home.getString(R.string.eightcharacters_text_not_buy), text(home, R.id.main_bottom_example_text));
        // choosing a person elsewhere tells the home
        makeCurrent("p-home");
        home.sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi").setPackage(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", text(home, R.id.main_bottom_name_text));
        home.findViewById(R.id.xiantian_mingpan_layout_main).performClick();
        assertEquals(XiantianMingPanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marriageUnlockStartsPaymentAndOpensAfterATestPurchase() throws Exception {
        HunLianJianYiActivity activity = open("p-pay", HunLianJianYiActivity.class);
        // 恋爱时机 reads no hidden data; its lock shows while the marriage service is unpaid
        ((ViewPager) activity.findViewById(R.id.bazi_tabs_pager)).setCurrentItem(2);
        until(() -> activity.findViewById(R.id.fufei_lock_btn) != null);
        View lock = activity.findViewById(R.id.fufei_lock_btn);
        assertTrue(lock.isShown());
        lock.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent payIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        // the pay page answers cancelled (the billing stand-in sells nothing): still locked
        shadow.receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("pay_status", 4));
        assertFalse(LingjiBaziPayController.getCurrentPerson(activity, true).hasEmotionService());
        // the test's own purchase: the pay page reports it paid
        shadow.receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("pay_status", 2)
                .putExtra("pay_order_data", "{\"id\":\"o-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LingjiBaziPayController.getCurrentPerson(activity, true).hasEmotionService());
        assertFalse(lock.isShown());
        lock.performClick();
        assertEquals(null, shadow.getNextStartedActivityForResult());
        // 结婚时机's 八字合婚 line is a link all through (the code links its last 7 characters)
        ((ViewPager) activity.findViewById(R.id.bazi_tabs_pager)).setCurrentItem(3);
        await(() -> activity.findViewById(R.id.jiehun_shiji_bazi_hehun) != null);
        android.text.Spanned hehun = (android.text.Spanned) ((TextView) activity.findViewById(R.id.jiehun_shiji_bazi_hehun)).getText();
        assertEquals(0, hehun.getSpanStart(hehun.getSpans(0, hehun.length(), android.text.style.ClickableSpan.class)[0]));
    }

    @Test
    public void yearlyFortuneUnlocksTheBoughtYearAndAsksItsReadings() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            forward(server);
            YunchengNextActivity activity = open("p-year", YunchengNextActivity.class);
            // its first page is the year the Bazi home's 年运程 entry names
            int year = com.velviria.fengshui.lib_base.manager.YearControlHelper.getInstance().getYear();
            until(() -> activity.findViewById(R.id.fufei_lock_btn) != null);
            View lock = activity.findViewById(R.id.fufei_lock_btn);
            until(() -> lock.getHeight() > 0);
            lock.performClick();
            ShadowActivity shadow = shadowOf(activity);
            Intent payIntent = shadow.getNextStartedActivityForResult().intent;
            assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
            // the order names the year bought, so the person's orders synced from the server on a later start still hold it
            String products = ((com.talvavan.pay.model.PayParams) payIntent.getSerializableExtra(com.talvavan.pay.model.PayParams.KEY_PARAMS)).getProductString();
            assertTrue(products, products.contains("\"year\":\"" + year + "\""));
            shadow.receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("pay_status", 2)
                    .putExtra("pay_order_data", "{\"id\":\"o-2\"}"));
            BaziPerson person = LingjiBaziPayController.getCurrentPerson(activity, true);
            assertTrue(person.hasBaziYearOf(year) && !person.hasBaziYearOf(year + 1));
            assertFalse(lock.isShown());
            List<String> asked = server.part(BaziEndpoints.class).asked;
            await(() -> !asked.isEmpty());
            assertEquals("[19900520120000/" + year + "]", asked.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void monthFortuneOpensOnThisLunarMonth() {
        LiuyueYunchengActivity activity = open("p-month", LiuyueYunchengActivity.class);
        String month = "农历" + Lunar.getLunarMonthString(activity, Lunar.getInstance()) + "(";
        assertTrue(text(activity, R.id.bazi_text_content).startsWith(month));
    }

    @Test
    public void careerShowsTheZodiacTriadAndWealthTheFlyingStars() {
        // 午 (horse) with 寅 and 戌; 乙 day master in a 巳 month wants 木
        assertEquals("你的生肖：马  虎  狗喜用：木", text(open("p-career", ShiyeFenxiActivity.class), R.id.bazi_text_content));
        String[] lines = ((TextView) Robolectric.setupActivity(CaiYunFenXiActivity.class).findViewById(R.id.bazi_text_content)).getText().toString().split("\n");
        assertEquals("身弱", lines[0]);
        // a Lo Shu square flown from its centre star: 4 9 2 / 3 5 7 / 8 1 6 around 5
        int[][] loShu = {{4, 9, 2}, {3, 5, 7}, {8, 1, 6}};
        int centre = Integer.parseInt(lines[2].trim().split("\\s+")[1]);
        for (int r = 0; r < 3; r++) {
            String[] row = lines[r + 1].trim().split("\\s+");
            for (int c = 0; c < 3; c++) {
                assertEquals(Math.floorMod(loShu[r][c] - 5 + centre - 1, 9) + 1, Integer.parseInt(row[c]));
            }
        }
    }

    @Test
    public void addedPersonIsListedAndCurrent() throws Exception {
        ReplacementServer server = ReplacementServer.start(0).client("bazi-test", "bazi-secret");
        try {
            SPUtils.attach(RuntimeEnvironment.getApplication());
            forward(server);
            PayRequest.setHmacUsername("bazi-test");
            PayRequest.setHmacSecret("bazi-secret");
            AddPersonActivity add = Robolectric.setupActivity(AddPersonActivity.class);
            // the title set before the content shows in the top bar built with it
            assertEquals(add.getString(R.string.eightcharacters_person_add),
                    ((TextView) add.findViewById(oms.mmc.R.id.oms_mmc_top_title_text)).getText().toString());
            ((EditText) add.findViewById(R.id.bazi_add_name)).setText("李四");
            add.findViewById(R.id.bazi_add_lunar).performClick();
            // the second lunar month of 1999 has 29 days: the 30th is refused, not moved into the next month
            ((EditText) add.findViewById(R.id.bazi_add_date)).setText("1999-02-30");
            add.findViewById(R.id.bazi_add_save).performClick();
            assertEquals(add.getString(R.string.eightcharacters_person_invalid), ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
            ((EditText) add.findViewById(R.id.bazi_add_date)).setText("1990-04-26");
            ((EditText) add.findViewById(R.id.bazi_add_hour)).setText("12");
            add.findViewById(R.id.bazi_add_save).performClick();
            until(add::isFinishing);

            PersonManagerActivity list = Robolectric.setupActivity(PersonManagerActivity.class);
            ListView listView = list.findViewById(R.id.bazi_person_list);
            StringBuilder items = new StringBuilder();
            int liSi = -1;
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                items.append(listView.getAdapter().getItem(i)).append('|');
                liSi = listView.getAdapter().getItem(i).toString().startsWith("李四") ? i : liSi;
            }
            assertTrue(items.toString(), items.toString().contains("李四  1990年5月20日12时|"));
            // lunar 1990-04-26 is solar 1990-05-20
            assertEquals("19900520120000", LingjiBaziPayController.getCurrentPerson(list, false).getContact().getBirthday());
            assertEquals("李四", ContactManager.getInstance().getCurrentContact(false).getName());
            // another person becomes current; a tap on 李四's line brings him back and closes the list
            makeCurrent("p-other");
            listView.performItemClick(null, liSi, 0);
            assertEquals("李四", ContactManager.getInstance().getCurrentContact(false).getName());
            assertTrue(list.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void luckPillarsRunForwardForAYangYearMan() {
        ShiNianDayunActivity activity = open("p-dayun", ShiNianDayunActivity.class);
        String[] lines = text(activity, R.id.bazi_text_content).split("岁  ");
        // 庚 (yang) year, man: forward from the 辛巳 month
        assertEquals("壬午", lines[1].substring(0, 2));
        assertEquals("癸未", lines[2].substring(0, 2));
        assertEquals("己丑", lines[8].substring(0, 2));
    }

    @Test
    public void todaysFortuneShowsTodaysAlmanac() {
        JinriYunchengActivity activity = open("p-today", JinriYunchengActivity.class);
        String text = ((TextView) activity.findViewById(R.id.bazi_text_content)).getText().toString();
        assertTrue(text, text.contains("宜：本机没有黄历数据，宜忌无法显示\n") && text.contains("冲："));
    }

    @Test
    public void healthCardCountsElementsWithHiddenStems() {
        JiankangYangshengActivity activity = open("p-health", JiankangYangshengActivity.class);
        String text = ((TextView) activity.findViewById(R.id.bazi_text_content)).getText().toString();
        // 庚辛乙壬 and the hidden stems 丁己 / 丙庚戊 / 辛 / 丁己: 金 4, 火 3, 土 3, 木 1, 水 1 of 12
        assertTrue(text, text.contains("金：33.33%") && text.contains("土：25.00%") && text.contains("水：08.33%"));
    }
}
