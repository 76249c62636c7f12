package com.velviria.fengshui.pass.ui;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.server.ServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: with an action the splash goes straight on; without, the launch ad (stand-in: no fill) and then on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTestBase {
    @Before
    public void pointAppAtServer() {
        forward(server);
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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the ad's no-fill answer comes after its round trip
        assertEquals("com.velviria.fengshui.pass.ui.MainActivity",
                shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
    }
}
