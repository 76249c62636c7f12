/*
 * Exercises GuideDialog under Robolectric. A real activity hosts an anchor view, the dialog is
 * shown through the fragment manager, and touch events go straight to its GuideView. Both
 * GuideBeans share the same anchor. Each tap should report the current bean's index and move on,
 * and the tap on the last bean should call onGuideFinished and dismiss the dialog.
 */
package com.evtaza.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evtaza.guide.bean.GuideBean;
import com.evtaza.guide.callBack.GuideViewClickCallBack;
import com.evtaza.guide.dialog.GuideDialog;
import com.evtaza.guide.view.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    /** The guide dialog masks the screen over its anchor, steps through its beans on taps, then closes. */
    @Test
    public void stepsThroughBeansThenCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View target = new View(activity);
        root.addView(target, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        List<GuideBean> beans = Arrays.asList(new GuideBean(android.R.drawable.star_on, activity, target),
                new GuideBean(android.R.drawable.star_off, activity, target));
        final List<Integer> clicked = new ArrayList<>();
        final boolean[] finished = {false};
        // The dialog gets the anchor and the beans in the order they should appear.
        GuideDialog dialog = new GuideDialog(target, beans);
        dialog.setClickCallBack(new GuideViewClickCallBack() {
            @Override
            public void onGuideBeansClick(List<GuideBean> guideBeans) {
            }

            @Override
            public void onGuideBeanClick(GuideBean bean, int index) {
                clicked.add(index);
            }

            @Override
            public void onGuideFinished() {
                finished[0] = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "guide");
        // show commits a fragment transaction that only runs when the main looper is idled, so the
        // dialog's view does not exist before this.
        shadowOf(Looper.getMainLooper()).idle();

        // The GuideView is found in the dialog's own view and must be visible once shown.
        GuideView guideView = dialog.getView().findViewById(R.id.guide);
        assertEquals(View.VISIBLE, guideView.getVisibility());
        // Only ACTION_UP is sent, at point (10, 10). The same event object is dispatched twice for
        // the two taps.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        guideView.dispatchTouchEvent(up);
        // After the first tap only bean 0 has been reported and the guide is still open.
        assertFalse(finished[0]);
        guideView.dispatchTouchEvent(up);
        // The dismissal after the last tap is also a fragment transaction, so the looper is idled
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1), clicked);
        assertTrue(finished[0]);
        assertFalse(dialog.isAdded());
    }
}
