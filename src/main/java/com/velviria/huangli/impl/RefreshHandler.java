/*
 * Single-method contract that answers whether the given content view may be refreshed.
 */
package com.velviria.huangli.impl;

import android.view.View;

public interface RefreshHandler {
    boolean canRefresh(View content);
}
