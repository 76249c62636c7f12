package com.velviria.fengshui.pass.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The scrolling line of text: it enters from the right screen edge and crosses the screen. */
@RunWith(RobolectricTestRunner.class)
public class MarQueeViewTest {

    @Test
    public void aShortLineCrossesSlowlyEnoughToRead() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MarQueeView marquee = new MarQueeView(screen, null);
        int width = screen.getResources().getDisplayMetrics().widthPixels;

        marquee.setText("祈福成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a second in, the line has come less than a fifth of the way in from the right edge
        assertTrue(String.valueOf(marquee.marqueeLayout.getTranslationX()), marquee.marqueeLayout.getTranslationX() > width * 0.8f);
    }
}
