/*
 * Builds a real FragmentActivity and subclasses the generic data-bound centre popup with a compass
 * item layout. It then shows the popup and checks both the popup's own shown flag and that a view
 * from that layout is on screen.
 */
package oms.mmc.fastdialog;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fastdialog.core.data.RDCenterPopupView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.databinding.ItemCompassLockAndUnlockBinding;

/** The dialog library's popups: a data-bound popup shows its layout over the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class FastDialogTest {
    @Test
    public void centerDataPopupShowsItsLayout() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RDCenterPopupView<ItemCompassLockAndUnlockBinding> popup = new RDCenterPopupView<ItemCompassLockAndUnlockBinding>(page) {
            @Override
            public int getImplLayoutId() {
                // The assertion below looks up vCompassOperateTv, so the layout id returned here
                // must name a layout that contains that view.
                return R.layout.item_compass_lock_and_unlock;
            }
        };
        popup.show();
        assertTrue(popup.isShow() && popup.findViewById(R.id.vCompassOperateTv).isShown());
    }
}
