/*
 * Wraps findViewById for views and activities with an unchecked generic cast, binds click
 * listeners by view id while tolerating a missing view, and converts dp to pixels. Many methods
 * are aliases of others under different names.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** View look-ups, click binding and dp conversion. */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findInActivity(Activity activity, int id) {
        return findView(activity, id);
    }

    public static View getView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View click(View view, View.OnClickListener listener) {
        // An id absent from the layout leaves nothing to bind, and the null goes back to the
        // caller.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    public static View setOnClickListener(View parent, int id, View.OnClickListener listener) {
        return click(parent.findViewById(id), listener);
    }

    public static View setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        return click(activity.findViewById(id), listener);
    }

    public static View setOnClick(View parent, int id, View.OnClickListener listener) {
        return setOnClickListener(parent, id, listener);
    }

    public static View findAndSetClick(View parent, int id, View.OnClickListener listener) {
        return setOnClickListener(parent, id, listener);
    }

    public static View bindClick(Activity activity, int id, View.OnClickListener listener) {
        return setOnClickListener(activity, id, listener);
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** The top-left button of a page that a host shows as its own tab: there is no page to go back to. */
    public static void styleTopLeftButton(Context context, android.widget.Button button) {
        // GONE hides the button and frees its layout space; the context is not read.
        button.setVisibility(View.GONE);
    }
}
