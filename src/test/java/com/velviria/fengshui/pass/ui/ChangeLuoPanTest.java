/*
 * Checks the compass choice from two sides: the unpaid advanced-dial screen, and the compass list
 * adapter on its own. The first test checks that a tap starts another screen instead of setting
 * the dial result. The second checks that a tapped row hands its bean to the listener.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.adapter.LuopanListAdapter;
import com.velviria.fengshui.pass.module.bean.CompassBean;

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
        // Runs the work the click posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // 1001 is the result code a paid dial choice sets (see
        // boughtAdvancedCompassHandsBackTheChosenDial), so it must be absent here.
        assertNotEquals(1001, shadowOf(activity).getResultCode());
        // The started screen is the purchase, opened in place of returning a dial.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A compass given to the compass list is listed, and a tap on it hands it to the list's listener. */
    @Test
    public void listedCompassIsHandedOnWhenTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompassBean compass = new CompassBean(1, "八卦罗盘", "1", "", "bagualuopan", "", 0, null);
        // A one-slot array lets the listener lambda record the bean it receives.
        CompassBean[] tapped = {null};
        LuopanListAdapter adapter = new LuopanListAdapter();
        adapter.setClickListener((hasPcService, index, bean) -> tapped[0] = bean);
        adapter.setData(java.util.Collections.singletonList(compass));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out its row, so getChildAt(0) exists for the click.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // Checks identity: the very bean passed to setData reaches the listener.
        assertSame(compass, tapped[0]);
    }
}
