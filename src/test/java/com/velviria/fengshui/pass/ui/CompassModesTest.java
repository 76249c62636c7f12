package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.talvavan.pay.PayActivity;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.MobileStorage;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.settlement.OrderRecordManager;
import com.velviria.fengshui.pass.settlement.SettlementManager;
import com.velviria.fengshui.pass.settlement.SettlementStorage;
import com.velviria.fengshui.pass.settlement.ui.dialog.SyncOrderErrorDialog;
import com.velviria.fengshui.pass.ui.fragment.WatchWaterWindFragment;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.fortune.ui.activity.MaiLingLingYunChengActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The compass modes opened by the module router: server analyses shown, unpaid items sold through the pay page, and a bought one opened. */
@RunWith(RobolectricTestRunner.class)
public class CompassModesTest {
    static ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0).client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
        ServerTestBase.forward(server);
    }

    /** The settlement singleton outlives the test's app: it drops the records it holds, the cache they came from and the screen it loaded them for; so does the local order table its orders, and the downloader the tasks of this test's server. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field tasks = com.lzy.okserver.OkDownload.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        ((java.util.Map<?, ?>) tasks.get(com.lzy.okserver.OkDownload.getInstance())).clear();
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).deleteByAppId("fengshui");
        SettlementStorage.getInstance().setRecordModelListCache(new ArrayList<>());
        SettlementManager settlement = SettlementManager.getInstance();
        settlement.getSettlements().clear();
        for (String name : new String[]{"orderRecordManager$delegate", "remoteRecordConfig"}) {
            Field field = SettlementManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(settlement, name.startsWith("order") ? kotlin.LazyKt.lazy(OrderRecordManager::new) : null);
        }
    }

    private static void idle() throws InterruptedException {
        MMCHostManage.getInstance().saveHostListData(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen the router opens for the module, started. */
    private static Activity open(String module, String data) throws Exception {
        MMCHostManage.getInstance().saveHostListData(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the main screen does: the router on this test's app
        PluginAppController.init(RuntimeEnvironment.getApplication());
        PluginAppController.getInstance().openModule(host, module, data);
        Intent next = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return screen;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static void assertBuys(Activity screen, View button) throws Exception {
        shadowOf(screen).getNextStartedActivity();
        button.performClick();
        idle();
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buildingAnalysisShowsTheHouseStarsAndSellsTheFacingsItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianzhuActivity.class).putExtra("extra_data", 10f);
        Activity screen = Robolectric.buildActivity(JianzhuActivity.class, intent).setup().get();
        idle();
        // facing north: a li house, whose north is yan nian and south fu wei
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("北方·延年"));
        assertTrue(shown.contains("南方·伏位"));
        screen.findViewById(R.id.fslp_jiesuo_all_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the unlock dialog's four rows stand within its list, each name readable
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.mmwidget_multi_pay_list);
        int[] box = new int[2], at = new int[2];
        list.getLocationInWindow(box);
        TextView name = null;
        for (int i = 0; i < 4; i++) {
            name = list.getChildAt(i).findViewById(R.id.mmwidget_multi_pay_title_text);
            name.getLocationInWindow(at);
            assertTrue(name.getWidth() > 0 && at[0] + name.getWidth() <= box[0] + list.getWidth() && at[1] + name.getHeight() <= box[1] + list.getHeight());
        }
        assertEquals("祸害破财", name.getText().toString());
        assertBuys(screen, ShadowDialog.getLatestDialog().findViewById(R.id.mmwidget_multi_pay_button));
    }

    @Test
    public void liveViewFollowsTheHeadingWithTheHousesStarsAndScenes() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(sensor);
        Activity liveView = open("shijing", "10");
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{185f, 0f, 0f}).build());
        idle();
        assertEquals("南：185", ((TextView) liveView.findViewById(R.id.fslp_shijing_text_fangxiang1)).getText().toString());
        assertEquals("子山午向", ((TextView) liveView.findViewById(R.id.fslp_shijing_text_fangxiang2)).getText().toString());
        // unpaid, the gate and the balcony show their verdicts and the other scenes stay locked
        assertEquals("[大门, 宜, 阳台, 宜, 卫生间, 卧室, 餐厅, 书房, 厨房, 客厅]", texts(liveView.findViewById(R.id.bazhaiChanjing), new ArrayList<>()).toString());
    }

    @Test
    public void homeFurnishingAnalysesEachRoomForTheFacing() throws Exception {
        Activity bazhai = open("bazhai", "30");
        assertTrue(texts(bazhai.getWindow().getDecorView(), new ArrayList<>()).contains("坐西南"));
        // a kun house, facing up: its palaces of sheng qi, yan nian, tian yi and fu wei (its sitting palace) read lucky; the centre is its 宅主卦, with no verdict
        List<String> cells = new ArrayList<>();
        RecyclerView palaces = bazhai.findViewById(R.id.bazhaiGongwei);
        for (int i = 0; i < palaces.getChildCount(); i++) {
            View cell = palaces.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.fslp_feixing_name)).getText() + "" + ((TextView) cell.findViewById(R.id.jiajvJiXiong)).getText());
        }
        assertEquals("[北·绝命凶, 东北·生气吉, 东·祸害凶, 西北·延年吉, 宅主卦, 东南·五鬼凶, 西·天医吉, 西南·伏位吉, 南·六煞凶]", cells.toString());
        // a tapped palace's room opens for that palace: 西南 (the cell under the centre)
        palaces.getChildAt(7).performClick();
        idle();
        shadowOf(bazhai).getNextStartedActivity();
        ((RecyclerView) bazhai.findViewById(R.id.bazhaiChanjing)).getChildAt(0).performClick();
        assertEquals("southwest", com.velviria.fengshui.pass.algorithm.BaZhaiFengShui.getFangXiangName(shadowOf(bazhai).getNextStartedActivity().getFloatExtra("dress", 0)));
        // facing east, the grid turns with east up: north on its left
        cells.clear();
        palaces = open("bazhai", "90").findViewById(R.id.bazhaiGongwei);
        for (int i = 0; i < 3; i++) cells.add(((TextView) palaces.getChildAt(i).findViewById(R.id.fslp_feixing_name)).getText().toString());
        assertEquals("[东北·延年, 东·绝命, 东南·六煞]", cells.toString());
        Activity result = open("jiajv", "30,0");
        assertEquals("大门风水提示吉利", ((TextView) result.findViewById(R.id.jiajvPinfen)).getText().toString());
        assertEquals("东北方为生气吉位，旺财运、利事业。", ((TextView) result.findViewById(R.id.jiajvFanweiMeanContent)).getText().toString());
    }

    @Test
    public void unpaidModesOfferThePurchase() throws Exception {
        Activity liveView = open("shijing", "30");
        assertBuys(liveView, liveView.findViewById(R.id.statrPay));
        Activity office = open("office", "");
        assertBuys(office, office.findViewById(R.id.gongweiUnlockPayBtn));
        Activity xuankong = open("xuankong", "");
        assertEquals(XuankongXinaoActivity.class, xuankong.getClass());
        assertBuys(xuankong, xuankong.findViewById(R.id.xuankong_buy));
        Activity maiLingLing = open("mll", "2020");
        assertBuys(maiLingLing, maiLingLing.findViewById(R.id.fslp_mll_buy_bottom_box));
    }

    /** Buys the start data's pay point (its store product) with the button: charged on the pay page, whose result goes back to the screen. */
    private static void buy(Activity screen, View button, String point) throws Exception {
        PayEndpoints pay = server.part(PayEndpoints.class);
        server.load(new java.io.File("stubs/replacement/server/data.json"));
        String sku = pay.payPoints.get(point).getAsJsonArray("iap").get(0).getAsJsonObject().get("iap").getAsString();
        BillingStandIn.reset();
        BillingStandIn.addProduct(sku, "inapp", sku, 9_900_000L, "USD");
        button.performClick();
        Intent payIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        PayActivity page = ServerTestBase.charge(pay, payIntent);
        BillingStandIn.addPurchase(sku, "inapp", null);
        ServerTestBase.await(page::isFinishing);
        shadowOf(screen).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    }

    @Test
    public void buyingXuankongTurnsItsPurchasePageIntoTheWaterWindCompass() throws Exception {
        // a phone with a compass: no "no compass" dialog on the tools list
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Activity tools = open("luo_pan_list", "xuankongfengshui");
        buy(tools, tools.findViewById(R.id.xuankong_buy), "102020029");
        // the order's records saved (a second later), the page turns to the water/wind compass
        ServerTestBase.await(() -> ((FslpToolListActivity) tools).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WatchWaterWindFragment));
        // the records reloaded from the server keep it bought: the tools list opened again shows the compass
        idle();
        FslpToolListActivity reopened = (FslpToolListActivity) open("luo_pan_list", "xuankongfengshui");
        assertTrue(reopened.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WatchWaterWindFragment));
    }

    /** On a phone without a compass, a compass page taken away within the 1.5 s before its "no compass" check (as the tools list rebuilds its pages) skips the check instead of crashing. */
    @Test
    public void aCompassPageGoneBeforeItsNoCompassCheckSkipsIt() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            WatchWaterWindFragment page = new WatchWaterWindFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            Thread.sleep(1800);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** On a phone without a compass and offline, the "no compass" notice comes with the network dialog, its switches and 关闭 shown; 关闭 closes it. */
    @Test
    public void offlineWithoutACompassTheNetworkDialogOpensAndCloses() throws Exception {
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WatchWaterWindFragment()).commitNow();
        Thread.sleep(1800);
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof oms.mmc.widget.NetWordDialog && dialog.isShowing());
        assertTrue(dialog.findViewById(oms.mmc.R.id.oms_mmc_toggle_wifi).getWidth() > 0);
        dialog.findViewById(oms.mmc.R.id.tvclose).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The bought services cannot be loaded and the screen that first loaded them is closed: the next screen that unlocks a service offers the retry itself. */
    @Test
    public void aFailedRecordLoadOffersItsRetryOnTheOpenScreen() throws Exception {
        stopServer(); // the settlement afresh, and no server: the records cannot load
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> first = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        SettlementManager.getInstance().observeNetwork(first.get());
        ServerTestBase.await(() -> ShadowDialog.getLatestDialog() != null && ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == first.get());
        first.pause().stop().destroy();
        androidx.fragment.app.FragmentActivity next = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SettlementManager.getInstance().localUnlock(next, "fengshui_xuankong");
        ServerTestBase.await(() -> ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == next);
    }

    /** The orders could not be synced: the open screen offers the repair, and 同步修复 runs it. */
    @Test
    public void aFailedOrderSyncOffersItsRepair() {
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        boolean[] repaired = {false};
        SyncOrderErrorDialog dialog = new SyncOrderErrorDialog(screen);
        dialog.setError("timeout");
        dialog.setListener(() -> repaired[0] = true);
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dialog, new ArrayList<>()).contains("账号数据异常"));
        ArrayList<View> repair = new ArrayList<>();
        dialog.findViewsWithText(repair, "同步修复", View.FIND_VIEWS_WITH_TEXT);
        repair.stream().filter(v -> ((TextView) v).getText().toString().equals("同步修复")).findFirst().get().performClick();
        assertTrue(repaired[0]);
    }

    /** Bought on its own purchase page (where the router sends an unpaid xuankong), xuankong unlocks: the page gives way to the water/wind compass, and the tools list's page shows the compass too. */
    @Test
    public void buyingXuankongOnItsOwnPageOpensTheWaterWindCompass() throws Exception {
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Activity page = open("xuankong", "");
        buy(page, page.findViewById(R.id.xuankong_buy), "102020029");
        ServerTestBase.await(page::isFinishing);
        Intent next;
        do next = shadowOf(page).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertEquals(WatchWaterWindActivity.class.getName(), next.getComponent().getClassName());
        idle();
        FslpToolListActivity tools = (FslpToolListActivity) open("luo_pan_list", "xuankongfengshui");
        assertTrue(tools.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WatchWaterWindFragment));
    }

    @Test
    public void buyingHomeFurnishingUnlocksItsRooms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaJvFengshuiActivity.class).putExtra("dress", 50f);
        Activity home = Robolectric.buildActivity(JiaJvFengshuiActivity.class, intent).setup().get();
        View pay = home.findViewById(R.id.jiajvStartPay);
        buy(home, pay, "102020031");
        // once the bought order is in the local order table, the offer goes and a room opens unlocked
        ServerTestBase.await(() -> pay.getVisibility() == View.GONE);
        assertEquals(View.GONE, open("jiajv", "50,3").findViewById(R.id.jiajvStartPay).getVisibility());
    }

    /** Home furnishing's door goes through the full-screen ad loaded with the screen: its room opens once the ad closes. */
    @Test
    public void homeFurnishingDoorOpensAfterItsAd() {
        Activity home = Robolectric.buildActivity(JiaJvFengshuiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((RecyclerView) home.findViewById(R.id.jiajvList)).getChildAt(0).performClick();
        assertEquals(null, MainActivityTest.nextScreen(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JiajvResultActivity.class.getName(), MainActivityTest.nextScreen(home));
    }

    @Test
    public void boughtMaiLingLingOpensTheYearsFortune() throws Exception {
        Activity maiLingLing = open("mll", "2022");
        buy(maiLingLing, maiLingLing.findViewById(R.id.fslp_mll_buy_bottom_box), "102020026");
        ServerTestBase.await(maiLingLing::isFinishing);
        Intent fortune = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaiLingLingYunChengActivity.class.getName(), fortune.getComponent().getClassName());
        assertEquals(2022, fortune.getIntExtra("extra_data", 0));
    }

    /** The readings on the list of the office page of the type: each its title and palace. */
    private static List<String> readings(Activity office, String type) {
        List<String> shown = new ArrayList<>();
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) office).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (!type.equals(page.getArguments().getString("type"))) continue;
            RecyclerView list = page.getView().findViewById(R.id.contentList);
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.gognwei_title)).getText() + "" + ((TextView) list.getChildAt(i).findViewById(R.id.gongwei_title_content)).getText());
            }
        }
        return shown;
    }

    /** With its office text (the test's own plain file, the product's encrypted one being absent), the bought office shows 升职位's three desk positions of this lunar year and month and 桃花位's two, each in a palace of its own. */
    @Test
    public void boughtOfficeDeskUnlocksTheOffice() throws Exception {
        com.google.gson.JsonArray positions = new com.google.gson.JsonArray();
        for (int p = 0; p < 5; p++) {
            com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
            for (int g = 0; g < 3; g++) {
                com.google.gson.JsonArray cells = new com.google.gson.JsonArray();
                for (int c = 0; c < 9; c++) cells.add(JsonParser.parseString("{type:'位" + p + g + "',directionInfo:'宫" + c + "',descContent:{jiXiong:'',directionHtml:''}}"));
                groups.add(cells);
            }
            positions.add(groups);
        }
        byte[] text = ("{\"data\":[" + positions + "]}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (String name : new String[]{"bangongshi.json", "bangongshiHK.json"}) server.part(replacement.server.ShellEndpoints.class).addFile("https://resources.example/fengshuiluopan/" + name, text);
        Activity office = open("office", "");
        // bought from a desk position's page, opened by the free position's entry
        office.findViewById(R.id.gongweiPromotion).performClick();
        idle();
        // one top bar: the office's, none again on its desk pages
        assertEquals(1, texts(office.getWindow().getDecorView(), new ArrayList<>()).stream().filter(t -> t.startsWith("办公室风水")).count());
        buy(office, office.findViewById(R.id.startPay), "102020030");
        ServerTestBase.await(() -> new BaZhaiNewOrderHelper(office).hasOfficeDesk());
        Activity bought = open("office", "");
        assertEquals(View.GONE, bought.findViewById(R.id.gongweiUnlockPayBtn).getVisibility());
        // 事业, 家宅 and 贵人: the file's third, second and first group
        ServerTestBase.await(() -> readings(bought, "shengzhi").size() == 3);
        List<String> promotion = readings(bought, "shengzhi");
        assertTrue(promotion.toString(), promotion.get(0).startsWith("位02宫") && promotion.get(1).startsWith("位01宫") && promotion.get(2).startsWith("位00宫"));
        assertEquals(3, promotion.stream().map(r -> r.substring(4)).distinct().count());
        ((androidx.viewpager.widget.ViewPager) bought.findViewById(R.id.gongweiPager)).setCurrentItem(2, false);
        ServerTestBase.await(() -> readings(bought, "taohua").size() == 2);
        List<String> peach = readings(bought, "taohua");
        assertTrue(peach.toString(), peach.get(0).startsWith("位21宫") && peach.get(1).startsWith("位20宫") && !peach.get(0).substring(4).equals(peach.get(1).substring(4)));
    }

    @Test
    public void boughtAdvancedCompassHandsBackTheChosenDial() throws Exception {
        Activity compasses = open("luopan", "");
        View buyNow = compasses.findViewById(R.id.fslp_buy_now);
        buy(compasses, buyNow, "102020025");
        ServerTestBase.await(() -> buyNow.getVisibility() == View.GONE);
        compasses.findViewById(R.id.fslp_luopan_img_three).performClick();
        assertEquals(1001, shadowOf(compasses).getResultCode());
        assertEquals(2, shadowOf(compasses).getResultIntent().getIntExtra("type", -1));
        // the chosen dial is the picture the compass screens load as their dial
        assertEquals("android.resource://" + compasses.getPackageName() + "/" + R.drawable.fslp_gaoji_luopan_3, MobileStorage.getInstance().getDefaultPicture());
    }

    /** The daily fortune asks for a person first; once added, the day's fortune of that person is shown. */
    @Test
    public void dailyFortuneOfTheAddedPerson() throws Exception {
        Activity fortune = open("yunshi", "yunshi");
        Intent add = shadowOf(fortune).getNextStartedActivityForResult().intent;
        assertEquals(AddPersonActivity.class.getName(), add.getComponent().getClassName());
        Activity person = Robolectric.buildActivity(AddPersonActivity.class, add).setup().get();
        ((EditText) person.findViewById(R.id.bazi_add_name)).setText("林清");
        ((EditText) person.findViewById(R.id.bazi_add_date)).setText("1990-05-17");
        ((EditText) person.findViewById(R.id.bazi_add_hour)).setText("8");
        person.findViewById(R.id.bazi_add_save).performClick();
        ServerTestBase.await(person::isFinishing);
        shadowOf(fortune).receiveResult(add, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        idle();
        assertFalse(fortune.isFinishing());
        // a 壬 (water) day master: metal feeds it, white and 4, 9; born in a 午 year, the peach blossom is east
        TextView colour = fortune.findViewById(R.id.bazi_kaiyun_jixiang_title);
        ServerTestBase.await(() -> colour.getText().toString().endsWith("白色"));
        assertTrue(((TextView) fortune.findViewById(R.id.bazi_kaiyun_xingyun_title)).getText().toString().endsWith("4、9"));
        assertTrue(((TextView) fortune.findViewById(R.id.bazi_kaiyun_taohua_title)).getText().toString().endsWith("正东"));
        assertTrue(((TextView) fortune.findViewById(R.id.bazi_score_detail)).getText().toString().matches("\\d+分"));
    }
}
