package com.velviria.fengshui.pass.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.google.gson.Gson;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.FslpApplication;

import java.lang.reflect.Field;
import java.util.Collections;

import oms.mmc.tools.OnlineData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import replacement.server.ReplacementServer;
import replacement.server.SharedEndpoints;
import replacement.server.ShellEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed module action opens the main screen (five tabs, the feng-shui tab selected; its start fetches the online config), which routes the module: an unpaid one to its purchase page; back twice on home exits; a copied share token shows its picture, which opens its action. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
    }

    @Test
    public void pushedModuleOpensItsPurchasePageAndDoubleBackExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ActionDealWith().dealWith(app, "module", "{\"modulename\":\"xuankong\"}");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("xuankong", start.getStringExtra("moduleName"));

        // the start fetches the online config: a new OnlineData and an empty cache (the singleton fetches once)
        CacheManager.getInstance().clear();
        Field online = OnlineData.class.getDeclaredField("instance");
        online.setAccessible(true);
        online.set(null, null);
        OnlineData.getInstance().setAppId(FslpApplication.APP_ID);
        server.part(SharedEndpoints.class).onlineParams.put(FslpApplication.APP_ID, Collections.singletonMap("fslp_price_gm", "{\"caiweiluopan\":\"9.9\"}"));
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
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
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
