package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velviria.fengshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The advanced compass choice: unpaid, choosing a dial starts the purchase and returns no dial. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLuoPanTest {

    @Test
    public void unpaidChoiceOpensThePurchaseInsteadOfReturningTheDial() {
        ChangeLuoPanActivity activity = Robolectric.buildActivity(ChangeLuoPanActivity.class).setup().get();
        activity.findViewById(R.id.fslp_luopan_img_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotEquals(1001, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
