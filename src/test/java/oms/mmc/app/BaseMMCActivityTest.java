/*
 * Builds the prize screen through create, start and resume, checks that the list's chain of
 * parents reaches the base container, then clicks the top bar's left button and checks that the
 * screen is finishing only after that click.
 */
package oms.mmc.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.widget.MMCTopBarView;

/** A base screen, the pay page's coupon list: its content sits in the base container under the shared top bar, whose back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class BaseMMCActivityTest {

    @Test
    public void couponListSitsUnderTheTopBarWhoseBackClosesIt() {
        MMCPrizeActivity screen = Robolectric.buildActivity(MMCPrizeActivity.class).setup().get();
        MMCTopBarView topBar = screen.findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        ViewGroup container = screen.findViewById(R.id.oms_mmc_base_container_layout);
        View list = screen.findViewById(R.id.lingji_prize_listview);
        assertTrue(isInside(list, container));
        // This is checked first so that the later true result can only come from the click.
        assertFalse(screen.isFinishing());
        topBar.getLeftButton().performClick();
        assertTrue(screen.isFinishing());
    }

    private static boolean isInside(View view, ViewGroup group) {
        // Walks up the parents until one is null or not a View, as at the window's root, so a view
        // outside group returns false instead of looping.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) return true;
        }
        return false;
    }
}
