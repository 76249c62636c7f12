package com.velviria.fengshui.pass.ui;

import android.content.Intent;

import com.velviria.huangli.activity.HuangliActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velviria.sdk.resourceget.ResourceGetManager;
import com.velviria.sdk.resourceget.work.CacheManager;

import replacement.server.ServerTestBase;
import replacement.server.ShellEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: with a push's target the splash goes straight on and the main screen opens the target; without, the launch ad (the stand-in fills it, shows it and closes it at once) and then on; the splash starts the resource downloads. */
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

    /** The splash starts the resource cache's downloads: the font that the download host holds is fetched and cached. */
    @Test
    public void theSplashCachesTheResourcesItAsksFor() throws Exception {
        String font = "https://downloads.example/fengshuiluopan/mingchaoti.otf";
        server.part(ShellEndpoints.class).addFile(font, new byte[]{1, 2, 3, 4});
        // WorkManager started by this test's application, and no download left from an earlier test's server
        java.lang.reflect.Field work = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        work.setAccessible(true);
        work.set(null, null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        java.lang.reflect.Field tasks = com.lzy.okserver.OkDownload.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        ((java.util.Map<?, ?>) tasks.get(com.lzy.okserver.OkDownload.getInstance())).clear();
        com.lzy.okgo.db.DownloadManager.getInstance().delete(font);
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("actioncontent", "zeri")).setup();
        CacheManager cache = ResourceGetManager.getCacheManager();
        for (int i = 0; i < 500 && !cache.isCached(font); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cache.isCached(font));
        assertEquals(4, cache.getCachedFile(font).length());
    }
}
