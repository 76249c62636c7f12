/*
 * Lets a RefreshLayout ask whether a given view can still scroll up.
 */
package com.talvavan.pay.refresh;

import android.view.View;

public interface RefreshHandler {

    boolean canScrollUp(View view);
}
