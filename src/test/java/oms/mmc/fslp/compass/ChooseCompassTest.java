package oms.mmc.fslp.compass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fslp.compass.ui.activity.ChooseCompassActivity;
import replacement.server.CompassEndpoints;
import replacement.server.ServerTestBase;

/** "/compass/my_compasses": the backgrounds the compass server offers are listed to choose from. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCompassTest extends ServerTestBase {
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void backgroundsOfTheServerAreListed() throws Exception {
        forward(server);
        server.part(CompassEndpoints.class).addBackground(1, "青山", 0x2E7D32);
        server.part(CompassEndpoints.class).addBackground(7, "夜空", 0x1A237E);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", "2");
        Activity activity = Robolectric.buildActivity(ChooseCompassActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && !(shows(root, "青山") && shows(root, "夜空")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(shows(root, "青山"));
        assertTrue(shows(root, "夜空"));
    }
}
