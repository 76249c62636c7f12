package oms.mmc.app.baziyunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.RecordModel;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.app.baziyunshi.activity.BaZiMainActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.util.SPUtils;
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\n", "");
    }

    @Test
    public void professionalChartShowsTheFourPillars() throws Exception {
        makeCurrent("p-chart", "19900520120000");
        XiantianMingPanActivity activity = Robolectric.setupActivity(XiantianMingPanActivity.class);
        ((ViewPager) activity.findViewById(R.id.bazi_tabs_pager)).setCurrentItem(1);
        await(() -> activity.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional) != null);
        // 1990-05-20 12:00: 庚午 year, 辛巳 month (after 立夏), 乙酉 day, 壬午 hour
        assertEquals("庚午", text(activity, R.id.bazi_1_textView_xiantian_mingpan_professional));
        assertEquals("辛巳", text(activity, R.id.bazi_2_textView_xiantian_mingpan_professional));
        assertEquals("乙酉", text(activity, R.id.bazi_3_textView_xiantian_mingpan_professional));
        assertEquals("壬午", text(activity, R.id.bazi_4_textView_xiantian_mingpan_professional));
    }

    @Test
    public void mainScreenShowsTabsAndTheChart() throws Exception {
        makeCurrent("p-main", "19900520120000");
        BaZiMainActivity activity = Robolectric.setupActivity(BaZiMainActivity.class);
        assertEquals("张三", text(activity, R.id.BaZiMain_tvName));
        SlidingTabLayout tabs = activity.findViewById(R.id.BaZiMain_tabLayout);
        String[] titles = activity.getResources().getStringArray(R.array.bazi_main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(titles[2], tabs.getTitleView(2).getText().toString());
        await(() -> activity.findViewById(R.id.PaiPan_tvBaZiHour) != null);
        assertEquals("庚午", text(activity, R.id.PaiPan_tvBaZiYear));
        assertEquals("壬午", text(activity, R.id.PaiPan_tvBaZiHour));
    }

    @Test
    public void marriageUnlockStartsPaymentAndOpensAfterATestPurchase() throws Exception {
        makeCurrent("p-pay", "19900520120000");
        HunLianJianYiActivity activity = Robolectric.setupActivity(HunLianJianYiActivity.class);
        // 恋爱时机 reads no hidden data; its lock shows while the marriage service is unpaid
        ((ViewPager) activity.findViewById(R.id.bazi_tabs_pager)).setCurrentItem(2);
        await(() -> activity.findViewById(R.id.fufei_lock_btn) != null);
        View lock = activity.findViewById(R.id.fufei_lock_btn);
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
        lock.performClick();
        assertEquals(null, shadow.getNextStartedActivityForResult());
    }

    @Test
    public void addedPersonIsListedAndCurrent() throws Exception {
        ReplacementServer server = ReplacementServer.start(0).client("bazi-test", "bazi-secret");
        try {
            SPUtils.attach(RuntimeEnvironment.getApplication());
            MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
            PayRequest.setHmacUsername("bazi-test");
            PayRequest.setHmacSecret("bazi-secret");
            AddPersonActivity add = Robolectric.setupActivity(AddPersonActivity.class);
            ((EditText) add.findViewById(R.id.bazi_add_name)).setText("李四");
            ((EditText) add.findViewById(R.id.bazi_add_date)).setText("1990-04-26");
            add.findViewById(R.id.bazi_add_lunar).performClick();
            ((EditText) add.findViewById(R.id.bazi_add_hour)).setText("12");
            add.findViewById(R.id.bazi_add_save).performClick();
            await(add::isFinishing);

            PersonManagerActivity list = Robolectric.setupActivity(PersonManagerActivity.class);
            ListView listView = list.findViewById(R.id.bazi_person_list);
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                items.append(listView.getAdapter().getItem(i)).append('|');
            }
            assertTrue(items.toString(), items.toString().contains("李四  1990年5月20日12时|"));
            // lunar 1990-04-26 is solar 1990-05-20
            assertEquals("19900520120000", LingjiBaziPayController.getCurrentPerson(list, false).getContact().getBirthday());
            assertEquals("李四", ContactManager.getInstance().getCurrentContact(false).getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void luckPillarsRunForwardForAYangYearMan() {
        makeCurrent("p-dayun", "19900520120000");
        ShiNianDayunActivity activity = Robolectric.setupActivity(ShiNianDayunActivity.class);
        String[] lines = text(activity, R.id.bazi_text_content).split("岁  ");
        // 庚 (yang) year, man: forward from the 辛巳 month
        assertEquals("壬午", lines[1].substring(0, 2));
        assertEquals("癸未", lines[2].substring(0, 2));
        assertEquals("己丑", lines[8].substring(0, 2));
    }

    @Test
    public void todaysFortuneShowsTodaysAlmanac() {
        makeCurrent("p-today", "19900520120000");
        JinriYunchengActivity activity = Robolectric.setupActivity(JinriYunchengActivity.class);
        String text = ((TextView) activity.findViewById(R.id.bazi_text_content)).getText().toString();
        assertTrue(text, text.contains("宜：") && !text.contains("宜：\n") && text.contains("冲："));
    }

    @Test
    public void healthCardCountsElementsWithHiddenStems() {
        makeCurrent("p-health", "19900520120000");
        JiankangYangshengActivity activity = Robolectric.setupActivity(JiankangYangshengActivity.class);
        String text = ((TextView) activity.findViewById(R.id.bazi_text_content)).getText().toString();
        // 庚辛乙壬 and the hidden stems 丁己 / 丙庚戊 / 辛 / 丁己: 金 4, 火 3, 土 3, 木 1, 水 1 of 12
        assertTrue(text, text.contains("金：33.33%") && text.contains("土：25.00%") && text.contains("水：08.33%"));
    }
}
