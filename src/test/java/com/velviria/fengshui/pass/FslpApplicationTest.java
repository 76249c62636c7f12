package com.velviria.fengshui.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.pass.compass.CompassService;
import com.velviria.fengshui.pass.fortune.FortuneService;
import com.velviria.fengshui.pass.ui.ChangeLuoPanActivity;
import com.velviria.fengshui.pass.ui.MoreToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's application class sets the router, Firebase and the screen adaptation going, and the app's paths resolve. */
@RunWith(RobolectricTestRunner.class)
public class FslpApplicationTest {

    @Test
    public void routerResolvesTheAppsServicesAndScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FslpApplication);
        assertTrue(Router.navigateTo("/compasss/main") instanceof CompassService);
        assertTrue(Router.navigateTo("/fortunes/main") instanceof FortuneService);
        Router.navigateTo("/compasss/buy_compass");
        assertEquals(ChangeLuoPanActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Router.navigateTo("/mobile/more_tools");
        assertEquals(MoreToolsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start sets Firebase going (its messaging delivers the FCM pushes). */
    @Test
    public void theStartInitializesFirebase() throws Exception {
        java.lang.reflect.Field firebase = com.google.firebase.FirebaseApp.class.getDeclaredField("instance");
        firebase.setAccessible(true);
        assertTrue(firebase.get(null) != null);
    }

    /** The start adapts each activity to the 375dp design width before its views are built. */
    @Test
    public void theStartAdaptsEachActivityToTheDesignWidth() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = page.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels / 375f, metrics.density, 0.001f);
    }
}
