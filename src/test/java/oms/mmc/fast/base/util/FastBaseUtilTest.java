/*
 * Tests two fast-library helpers under Robolectric. A task batch must tell its listener once that
 * it finished, and a span must paint its background resource behind its text, which is checked by
 * reading a bitmap pixel.
 */
package oms.mmc.fast.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fast library's helpers: a batch's finish report and the text span with a background. */
@RunWith(RobolectricTestRunner.class)
public class FastBaseUtilTest {

    @Test
    public void aBatchReportsItsFinishOnce() {
        int[] finished = {0};
        MultiAsyncTask batch = new MultiAsyncTask(new MultiAsyncTask.OnTasksFinishListener() {
            @Override
            public void onTasksStart() {
            }

            @Override
            public void onTasksFinished() {
                finished[0]++;
            }
        });
        // Two single-task finishes are reported before the main looper runs. After idling, the
        // listener's counter must read exactly 1.
        batch.onSingleTaskFinished();
        batch.onSingleTaskFinished();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished[0]);
    }

    @Test
    public void backgroundImageSpanDrawsItsBackgroundBehindTheText() {
        BackgroundImageSpan span = new BackgroundImageSpan(android.R.color.black);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // getSize runs first with the same paint and character range. draw then fills from top 0
        // to bottom 40 at x 0, which covers pixel (0, 0).
        span.getSize(paint, "吉", 0, 1, null);
        span.draw(new Canvas(bitmap), "吉", 0, 1, 0f, 0, 30, 40, paint);
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }
}
