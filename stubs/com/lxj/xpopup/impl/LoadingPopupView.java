// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a centred spinner, or the given layout.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void addInnerContent() {
        if (bindLayoutId != 0) {
            super.addInnerContent();
            return;
        }
        // Without a layout id, a bare ProgressBar replaces XPopup's own loading layout.
        contentView = new ProgressBar(getContext());
        centerPopupContainer.addView(contentView);
    }
}
