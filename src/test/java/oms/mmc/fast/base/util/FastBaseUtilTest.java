package oms.mmc.fast.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fast library's helpers: a batch's finish report. */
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
        batch.onSingleTaskFinished();
        batch.onSingleTaskFinished();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished[0]);
    }
}
