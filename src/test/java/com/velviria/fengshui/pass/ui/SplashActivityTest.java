package com.velviria.fengshui.pass.ui;

import android.content.Intent;

import com.velviria.huangli.activity.HuangliActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.server.ServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: with a push's target the splash goes straight on and the main screen opens the target; without, the launch ad (the stand-in fills it, shows it and closes it at once) and then on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTestBase {
    @Before
    public void pointAppAtServer() {
        forward(server);
    }

    @Test
    public void launcherGoesOnToTheMainScreenWithItsAction() {
        Intent launch = new Intent().putExtra("actioncontent", "zeri");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.velviria.fengshui.pass.ui.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the push's target opens once the main screen is up
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(HuangliActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the ad fills after its round trip, is shown and closed
        assertEquals("com.velviria.fengshui.pass.ui.MainActivity",
                shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
    }
}
