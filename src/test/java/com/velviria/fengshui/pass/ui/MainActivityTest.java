package com.velviria.fengshui.pass.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonParser;
import com.talvavan.mingdeng.MDMainActivity;
import com.velviria.fengshui.pass.ui.fragment.FslpMainWebFragment;
import com.velviria.fengshui.pass.ui.fragment.HomeTabFragment;
import com.velviria.fengshui.pass.ui.fragment.MainCompassIndexFragment;
import com.velviria.huangli.activity.HuangliActivity;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.notify.UmengNotifyFromSystemActivity;
import com.lzy.okgo.db.CacheManager;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.OrderHelper;
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager;
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.utils.NotifyManager;
import com.velviria.fengshui.pass.utils.PrefsUtil;
import com.velviria.fengshui.pass.utils.PushHandle;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fu.FyHomeActivity;
import oms.mmc.fu.ui.FyChoiceMainFragment;
import oms.mmc.order.OrderProvider;
import oms.mmc.tools.OnlineData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import replacement.server.ServerTestBase;
import replacement.server.LoginEndpoints;
import replacement.server.SharedEndpoints;
import replacement.server.ShellEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed module action opens the main screen (five tabs, the feng-shui tab selected; its start fetches the online config), which routes the module: an unpaid one to its purchase page; each tab shows its page (home its blocks from the server, the web tabs their pages) and the feng-shui index opens its six screens; back twice on home within 2 s exits; a copied share token shows its picture, which opens its action; an unpaid order on the device brings the order reminder, which opens the orders; the almanac dialog's button opens the almanac page on today; pushed types open their screens, and the first start offers the bazi reading; the first tools-list visit shows the launch alert, then the almanac alert. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {
    @BeforeClass
    public static void letAppIn() {
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    @Before
    public void pointAppAtServer() {
        forward(server);
    }

    @Test
    public void pushedModuleOpensItsPurchasePageAndDoubleBackExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ActionDealWith().dealWith(app, "module", "{\"modulename\":\"xuankong\"}");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("xuankong", start.getStringExtra("moduleName"));

        serveOnlineParams(Collections.singletonMap("fslp_price_gm", "{\"caiweiluopan\":\"9.9\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        for (int i = 0; i < 500 && OnlineData.getInstance().getString("fslp_price_gm", "").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("{\"caiweiluopan\":\"9.9\"}", OnlineData.getInstance().getString("fslp_price_gm", ""));
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        assertEquals(5, tabs.getChildCount());
        assertTrue(((RadioButton) main.findViewById(R.id.fslp_fs_tab_radiobtn)).isChecked());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        // xuankong is unpaid by default: its purchase page, not the water/wind screen
        assertEquals(XuankongXinaoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back: from the feng-shui tab to home, then a prompt, then the second press exits
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        for (int i = 0; i < 2; i++) { // a press after the 2 s window prompts again, each time
            Thread.sleep(2100);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(main.isFinishing());
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** The start fetches the online config: a new OnlineData and an empty cache (the singleton fetches once). */
    static void serveOnlineParams(Map<String, String> params) throws Exception {
        CacheManager.getInstance().clear();
        Field online = OnlineData.class.getDeclaredField("instance");
        online.setAccessible(true);
        online.set(null, null);
        OnlineData.getInstance().setAppId(FslpApplication.APP_ID);
        server.part(SharedEndpoints.class).onlineParams.put(FslpApplication.APP_ID, params);
    }

    @Test
    public void theFirstToolsListVisitShowsTheLaunchAlertThenTheAlmanacAlert() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("fslp_launch_alert_gm", "{\"maxCount\":1,\"data\":[{\"imgUrl\":\"" + server.baseUrl() + "/activity.example/password/image\",\"actionUrl\":\"zeri\"}]}");
        params.put("huangli_dialog_config", "{\"isShow\":true}");
        serveOnlineParams(params);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !OnlineData.getInstance().getString("huangli_dialog_config", "").isEmpty());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) { }
        main.adapter.getOrCreateFragment(2).getView().findViewById(R.id.MainCompass_ivCompass).performClick();
        Activity tools = Robolectric.buildActivity(FslpToolListActivity.class, app.getNextStartedActivity()).setup().get();
        // the alert's picture shows; a tap opens its action
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fslp_alert_img) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fslp_alert_img).getVisibility() == View.VISIBLE);
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.fslp_alert_img);
        await(() -> picture.getDrawable() != null && picture.getWidth() > main.getWindow().getDecorView().getWidth() / 2); // not a thumbnail
        picture.performClick();
        assertEquals(HuangliActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // then the almanac alert, whose button opens the almanac page
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.HuangLiDialog_tvGoHuangLi) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.HuangLiDialog_tvGoHuangLi).performClick();
        assertEquals(NewMeiriYunshiActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tools list's locate button shows the full-screen ad and opens the calibration screen once it closes; a subscriber gets no ad and the screen at once. */
    @Test
    public void toolsListLocateOpensTheCalibrationAfterItsAd() throws Exception {
        FslpToolListActivity tools = Robolectric.buildActivity(FslpToolListActivity.class).setup().get();
        View locate = tools.findViewById(R.id.fslp_location_test_img);
        locate.performClick();
        assertEquals(null, nextScreen(tools)); // the ad first
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing()); // the loading popup goes when the ad shows
        assertEquals(MakeLuoPanCorrectActivity.class.getName(), nextScreen(tools));
        SubscribeRequestManager.setNoAdsMonth(true);
        locate.performClick();
        SubscribeRequestManager.setNoAdsMonth(false);
        assertEquals(MakeLuoPanCorrectActivity.class.getName(), nextScreen(tools));
    }

    /** Leaving from home (as the exit dialogs do) shows the full-screen ad that the main screen loaded at its start. */
    @Test
    public void homeExitShowsTheLoadedFullScreenAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FirebaseAnalytics.recorded.clear();
        main.onHomeExit();
        ShadowLooper.idleMainLooper();
        assertTrue(FirebaseAnalytics.recorded.toString().contains("GoogleFullScreenAd_close"));
    }

    /** The next screen an activity started, past permission requests. */
    public static String nextScreen(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return null;
    }

    @Test
    public void eachTabShowsItsPageAndTheFengShuiIndexOpensItsScreens() throws Exception {
        server.part(SharedEndpoints.class).adPages.put("12", JsonParser.parseString("[{\"id\":1,\"title\":\"热门\",\"layout_type\":0,\"show_title\":1,\"width\":345,\"height\":24,\"calravioList\":[]}]").getAsJsonArray());
        CacheManager.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        ViewPager pager = main.findViewById(R.id.fslp_main_vp);
        Class<?>[] pages = {HomeTabFragment.class, FslpMainWebFragment.class, MainCompassIndexFragment.class, FyChoiceMainFragment.class, FslpMainWebFragment.class};
        String[] urls = {null, "/fengshui/collect", null, null, "caishenlingqian"};
        for (int i = 4; i >= 0; i--) {
            ((RadioButton) tabs.getChildAt(i)).setChecked(true);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = main.adapter.getOrCreateFragment(i);
            assertEquals(pages[i], page.getClass());
            if (urls[i] != null) {
                WebView web = findWebView(page.getView());
                assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains(urls[i]));
            }
        }
        // home shows the blocks of its page from the server
        RecyclerView blocks = main.adapter.getOrCreateFragment(0).getView().findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        for (int i = 0; i < 500 && (blocks.getAdapter() == null || blocks.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, blocks.getAdapter().getItemCount());
        // the block's title shows in the size the server gives it
        ShadowLooper.idleMainLooper();
        TextView blockTitle = blocks.getChildAt(0).findViewById(oms.mmc.bcpage.R.id.vAdBlockTitle);
        assertEquals("热门", blockTitle.getText().toString());
        bounds(blockTitle);

        // home's head icon, its way to the user centre, shows and opens it
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) { }
        View head = main.adapter.getOrCreateFragment(0).getView().findViewById(R.id.vHeadIconView);
        assertTrue(((android.widget.ImageView) head).getDrawable() != null);
        tap(main, head);
        assertEquals(FslpUserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the web tab's title stands apart from its "返回上一页", which a finger reaches
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        View web = main.adapter.getOrCreateFragment(1).getView();
        View back = web.findViewById(R.id.fslp_record_edit_title), title = web.findViewById(R.id.fslp_top_title_tv);
        ShadowLooper.idleMainLooper();
        assertFalse(android.graphics.Rect.intersects(bounds(back), bounds(title)));
        tap(main, back);
        assertEquals(main.getString(R.string.fslp_web_back_page_top), ShadowToast.getTextOfLatestToast());

        // the feng-shui index: each entry and the compass (any of its layers) where a finger reaches them
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        View index = main.adapter.getOrCreateFragment(2).getView();
        int[] icons = {R.id.MainCompass_ivBaZi, R.id.MainCompass_ivZiwei, R.id.MainCompass_ivZeRi, R.id.MainCompass_ivCompass, R.id.MainCompass_ivDade, R.id.MainCompass_ivMingDeng};
        Class<?>[] screens = {oms.mmc.app.baziyunshi.activity.MainActivity.class, MainActivityNew.class, HuangliActivity.class, FslpToolListActivity.class, FyHomeActivity.class, MDMainActivity.class};
        while (app.getNextStartedActivity() != null) { }
        for (int i = 0; i < icons.length; i++) {
            assertTrue(((android.widget.ImageView) index.findViewById(icons[i])).getDrawable() != null);
            tap(main, index.findViewById(icons[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started == null) started = app.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void anUnpaidOrderOnTheDeviceBringsTheOrderReminderThatOpensTheOrders() {
        Application app = RuntimeEnvironment.getApplication();
        // an order kept on the device before it was paid (orders the server restores are paid)
        OrderHelper.insertOrders(app, Collections.singletonList(OrderHelper.createOrderMap(app, "sn-unpaid", "", 0f, "")));
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        OrderProvider.getInstance(app).getWritableDb().delete("ordermap", null, null);
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(FslpOrderActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlmanacDialogOpensTheAlmanacPageOnToday() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PluginAppController.getInstance().openModule(host, "yunshi", "zeri"); // as FslpHuangLiAlertDialog's button does
        NewMeiriYunshiActivity page = Robolectric.buildActivity(NewMeiriYunshiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.yunshi_huangli_vp)).getCurrentItem());
        String date = ((TextView) page.findViewById(R.id.huangli_top_date)).getText().toString();
        assertTrue(date, date.startsWith(Calendar.getInstance().get(Calendar.YEAR) + "/"));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.huangli_lunar_bazi)).getChildCount()); // 今日八字 and its two rows, once
    }

    @Test
    public void pushTypesOpenTheirScreensAndTheStartPostsTheBaziNotification() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] types = {"open_bazi", "open_zhuzhai", "ziweidoushu", "open_dade", "none_qfmd", "open_jieyi"};
        Class<?>[] screens = {oms.mmc.app.baziyunshi.activity.MainActivity.class, FslpHouseActivity.class, MainActivityNew.class,
                FyHomeActivity.class, MDMainActivity.class, com.velviria.lib.jieyizhuanqu.ui.activity.JieYiHomeActivity.class};
        for (int i = 0; i < types.length; i++) {
            PushHandle.dispatchPushAction(host, types[i], "");
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        PushHandle.dispatchPushAction(host, "open_unknown", "");
        assertEquals("暂未支持此功能，敬请期待！", ShadowToast.getTextOfLatestToast());

        // the first start of the main screen offers the bazi reading once, on a channel that exists
        for (Class<?> kept : new Class<?>[]{NotifyManager.class, PrefsUtil.class}) { // singletons of an earlier test's application
            Field f = kept.getDeclaredField(kept == PrefsUtil.class ? "prefs" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bazi = shadowOf(manager).getNotification(2200);
        assertTrue(manager.getNotificationChannel(bazi.getChannelId()) != null);
        assertEquals("bazi", shadowOf(bazi.contentIntent).getSavedIntent().getStringExtra("notify_open_flag"));
        manager.cancelAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, shadowOf(manager).getNotification(2200));
        MainActivity tapped = Robolectric.buildActivity(MainActivity.class, shadowOf(bazi.contentIntent).getSavedIntent()).setup().get();
        assertEquals(screens[0].getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the system's notification opens the message's target by its action as a tap inside the app does: a module through the main screen, a link as a web page, a store page. */
    @Test
    public void aSystemNotificationTapOpensItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        String module = "{\"extra\":{\"action\":\"module\",\"actioncontent\":\"{\\\"modulename\\\":\\\"xuankong\\\"}\"}}";
        Activity tapped = Robolectric.buildActivity(UmengNotifyFromSystemActivity.class, new Intent().putExtra("body", module)).setup().get();
        Intent next = shadowOf(tapped).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xuankong", next.getStringExtra("moduleName"));
        assertTrue(tapped.isFinishing());
        String link = "{\"extra\":{\"action\":\"url\",\"actioncontent\":\"https://web.example/news\"}}";
        tapped = Robolectric.buildActivity(UmengNotifyFromSystemActivity.class, new Intent().putExtra("body", link)).setup().get();
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        String market = "{\"extra\":{\"action\":\"market\",\"actioncontent\":\"app.example\"}}";
        tapped = Robolectric.buildActivity(UmengNotifyFromSystemActivity.class, new Intent().putExtra("body", market)).setup().get();
        assertEquals("market://details?id=app.example", shadowOf(tapped).getNextStartedActivity().getDataString());
    }

    /** A signed-out device's push token, posted at the main screen's start, is kept by the login service for the device. */
    @Test
    public void aGuestsPushTokenRegistersByItsDevice() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String device = "device:" + oms.mmc.util.Util.getUniqueId(RuntimeEnvironment.getApplication());
        Map<String, Map<String, String>> tokens = server.part(LoginEndpoints.class).pushTokens;
        await(() -> tokens.containsKey(device));
        assertEquals("umeng", tokens.get(device).get("push_type"));
    }

    /** A finger's tap at the middle of a view as it shows: the window hands it to whatever is on top there. */
    static void tap(Activity activity, View view) {
        ShadowLooper.idleMainLooper();
        android.graphics.Rect at = bounds(view);
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /** Where a view shows in its window. */
    static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = findWebView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    @Test
    public void clipboardTokenShowsItsPictureThatOpensItsAction() throws Exception {
        server.part(ShellEndpoints.class).addToken("$AbCdEf123456$", "url", "https://web.example/share");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "look: $AbCdEf123456$"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // the picture shows in a dialog and the token is cleared, so that it is used once
        for (int i = 0; i < 500 && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(WebBrowserActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
