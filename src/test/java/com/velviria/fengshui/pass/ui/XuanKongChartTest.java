/*
 * Builds XuangKongResultActivity directly with the extras it reads: sitting/facing text, direction
 * name, degrees and a year range. The first test compares the texts of the nine grid cells. The
 * other two use WatchWaterWindActivity: one checks that a period spinner dropdown row shows its
 * item's text, and one that the chart button does nothing without a reading.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviria.fengshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The xuankong chart (qipan) of period 8 for a house facing south (子山午向), palaces SE, S, SW, E, centre, W, NE, N, NW. */
@RunWith(RobolectricTestRunner.class)
public class XuanKongChartTest {

    @Test
    public void period8ZiMountainWuFacingChart() {
        // 2004 to 2023 is the year span of period 8 in the xuankong scheme, matching the chart
        // described above; dressValue is passed as a float, 180 for due south.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuangKongResultActivity.class)
                .putExtra("zuoxiang", "坐子向午").putExtra("dress", "南").putExtra("dressValue", 180F)
                .putExtra("startYear", 2004).putExtra("endYear", 2023);
        XuangKongResultActivity activity = Robolectric.buildActivity(XuangKongResultActivity.class, intent).setup().get();
        GridLayout grid = activity.findViewById(R.id.xuankong_result_grid);
        // Each cell reads palace name, newline, two numbers separated by two spaces, newline, one
        // number. The cells run row by row from SE to NW, and the centre's lower number is 8, the
        // period.
        String[] cells = {"东南\n3  4\n7", "南\n8  8\n3", "西南\n1  6\n5", "东\n2  5\n6", "中\n4  3\n8",
                "西\n6  1\n1", "东北\n7  9\n2", "北\n9  7\n4", "西北\n5  2\n9"};
        // Exactly nine children: any extra view in the grid, such as a header, would shift every
        // index below.
        assertEquals(9, grid.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(cells[i], ((TextView) grid.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void periodSpinnerOpensOnTheRanges() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        Spinner periods = activity.findViewById(R.id.fslp_choose_show_type);
        // Passing null as convertView makes the adapter inflate a fresh row; position 7 needs the
        // spinner to hold at least eight items.
        TextView row = (TextView) periods.getAdapter().getDropDownView(7, null, periods);
        assertEquals(periods.getItemAtPosition(7), row.getText().toString());
    }

    /** 起盘 before the compass has given a reading (no sensor here: 坐向 is empty) opens no chart; the user stays on the page. */
    @Test
    public void qipanWithoutAReadingStaysOnThePage() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        // No orientation sensor is registered in this test, so the sitting/facing text is still
        // empty when the button is clicked.
        activity.findViewById(R.id.xuankong_qipan).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
