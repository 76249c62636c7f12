/*
 * Drives the countdown timer on Robolectric's main looper. It records the seconds value of each
 * tick, then a 0 from the finish action, so one list checks both the tick order and the finish.
 */
package oms.mmc.fast.base.ext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The countdown that reports days, hours, minutes and seconds left. */
@RunWith(RobolectricTestRunner.class)
public class StartCountDownTimerTest {

    @Test
    public void countsDownEachSecondThenFinishes() {
        List<Integer> seconds = new ArrayList<>();
        StartCountDownTimer timer = new StartCountDownTimer(3000, 1000);
        timer.setCallback((day, hour, minute, second) -> {
            seconds.add(second);
            return Unit.INSTANCE;
        });
        timer.setOnFinishAction(() -> {
            seconds.add(0);
            return Unit.INSTANCE;
        });
        timer.start();
        // Advancing the looper by 3 s covers the 3000 ms span ticked every 1000 ms. The expected
        // list needs ticks reporting 3, 2 and 1, then the finish action's 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3, 2, 1, 0), seconds);
    }
}
