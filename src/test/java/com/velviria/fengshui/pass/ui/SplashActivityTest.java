package com.velviria.fengshui.pass.ui;

import android.content.Intent;

import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: with an action the splash goes straight on; without, the launch ad (stand-in: no fill) and then on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    public void launcherGoesOnToTheMainScreenWithItsAction() {
        Intent launch = new Intent().putExtra("actioncontent", "{\"modulename\":\"zeri\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.velviria.fengshui.pass.ui.MainActivity", next.getComponent().getClassName());
        assertEquals("{\"modulename\":\"zeri\"}", next.getStringExtra("actioncontent"));
        assertTrue(splash.isFinishing());

        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("com.velviria.fengshui.pass.ui.MainActivity",
                shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
    }
}
