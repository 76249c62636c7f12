/*
 * Gives Jieyi fragments two typed view lookups that hand off to JieYiUiUtils; the second also sets
 * a click listener on the view it finds.
 */
package com.velviria.lib.jieyizhuanqu.ui.base;

import android.view.View;

import com.velviria.lib.jieyizhuanqu.Util.JieYiUiUtils;

import oms.mmc.app.fragment.BaseMMCFragment;

/** The Jieyi pages' base: content from createContentView inside the base's frame. */
public abstract class JieYiBaseFragment extends BaseMMCFragment {

    protected <T extends View> T findView(View rootView, int id) {
        return JieYiUiUtils.findView(rootView, id);
    }

    protected <T extends View> T findViewWithClick(View rootView, int id, View.OnClickListener listener) {
        return JieYiUiUtils.findViewAndSetClick(rootView, id, listener);
    }
}
