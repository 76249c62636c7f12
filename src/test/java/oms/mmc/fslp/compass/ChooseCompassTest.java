package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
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
import oms.mmc.fslp.compass.ui.activity.HdCompassIntroduceActivity;
import replacement.server.CompassEndpoints;
import replacement.server.ServerTestBase;

/** "/compass/my_compasses": the backgrounds the compass server offers are listed to choose from; an HD dial has its introduction. */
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

    @Test
    public void hdCompassIntroductionShowsItsTextAndAsksForTheUnlock() throws Exception {
        forward(server);
        server.part(CompassEndpoints.class).addCompass("高清盘", "3", "hd1", 0x00AA00, "高清罗盘介绍");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", "1");
        Activity list = Robolectric.buildActivity(ChooseCompassActivity.class, intent).setup().get();
        ServerTestBase.await(() -> list.findViewById(R.id.ItemHdCompass_ivHelp) != null);
        list.findViewById(R.id.ItemHdCompass_ivHelp).performClick();
        Intent introduce = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(HdCompassIntroduceActivity.class, introduce).setup().get();
        ServerTestBase.await(() -> shows(activity.getWindow().getDecorView(), "高清罗盘介绍"));
        // no video watched today: the button asks for the unlock
        activity.findViewById(R.id.HdCompassIntroduce_tvChange).performClick();
        assertEquals(10094, shadowOf(activity).getResultCode());
    }
}
