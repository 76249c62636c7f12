/*
 * Drives the yearly feng-shui grid and its per-palace analysis screen under Robolectric. The first
 * test starts on a year whose next button is disabled and checks one cell's unlucky icon. It then
 * steps back a year and clicks a cell, and checks that the analysis intent carries the direction
 * and year extras. The second test starts a local replacement server, hands it to
 * ServerTestBase.forward, opens the analysis for a direction and year, and polls until the
 * position text appears. The server is stopped in finally.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.impl.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortune.ui.activity.LiuNianActivity;
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;
import replacement.server.ReplacementServer;

/** The yearly feng-shui grid ("/fortune/fengshui_liunian") and a palace's analysis ("/fortune/fengshui_liunian_fenxi"). */
@RunWith(RobolectricTestRunner.class)
public class LiuNianTest {

    /**
     * Returns the TextView's text as a String. A missing id causes a NullPointerException and a
     * view of another type causes a ClassCastException, not an assertion failure.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gridStepsThroughTheYearsAndOpensAPalace() {
        Activity activity = Robolectric.setupActivity(LiuNianActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2022年流年风水", text(activity, R.id.vLiuNianTitle));
        assertFalse(activity.findViewById(R.id.vLiuNianNextBtn).isEnabled());
        // 2022: 七赤 (破财) in the west (cell 3) is marked unlucky, as every year's 七赤 is
        GridView grid2022 = activity.findViewById(R.id.vLiuNianGridView);
        // The GridView creates its cell children only when laid out, so it is measured and given a
        // 900 by 900 frame before getChildAt is used.
        grid2022.measure(0, 0);
        grid2022.layout(0, 0, 900, 900);
        assertEquals(com.velviria.fengshui.R.drawable.fslp_liunian_xiong, shadowOf(((android.widget.ImageView) grid2022.getChildAt(3)
                .findViewById(R.id.fslp_liunian_icon)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        assertEquals("2021年流年风水", text(activity, R.id.vLiuNianTitle));
        assertTrue(activity.findViewById(R.id.vLiuNianNextBtn).isEnabled());
        // The grid is fetched and laid out again so that its children show the year after stepping
        // back.
        GridView grid = activity.findViewById(R.id.vLiuNianGridView);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // 2021: 六白 in the centre (cell 4), 七赤 in the north-west (cell 0)
        assertTrue(((TextView) grid.getChildAt(4).findViewById(R.id.fslp_liunian_info)).getText().toString().startsWith("六白"));
        // Clicking position 0 starts the analysis screen. The direction travels as a serializable
        // extra and the year as an int extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent analysis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiuNianAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(CommonData.FangXiang.NORTH_WEST, analysis.getSerializableExtra("extra_data"));
        assertEquals(2021, analysis.getIntExtra("extra_data_2", 0));
    }

    @Test
    public void analysisOfALaterYearComesFromTheServer() throws Exception {
        // Port 0 lets the server choose a free port.
        ReplacementServer server = ReplacementServer.start(0);
        try {
            forward(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiuNianAnalysisActivity.class)
                    .putExtra("extra_data", CommonData.FangXiang.EAST).putExtra("extra_data_2", 2022);
            Activity activity = Robolectric.buildActivity(LiuNianAnalysisActivity.class, intent).setup().get();
            // The analysis arrives from another thread, so the loop idles the looper and sleeps at
            // most 300 times, about 3 s in all, until the position text is non-empty.
            for (int i = 0; i < 300 && text(activity, R.id.vLiuNianAnalysisPosition).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // 2022: 五黄 in the centre, 三碧 in the east
            assertEquals("东", text(activity, R.id.vLiuNianAnalysisPosition));
            assertTrue(text(activity, R.id.vLiuNianAnalysisContent).startsWith("三碧"));
        } finally {
            server.stop();
        }
    }
}
