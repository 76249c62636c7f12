// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a popup whose layout
// (getImplLayoutId) sits in drawerContentContainer, placed at START of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerPopupView extends BasePopupView {
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(Context context) {
        super(context);
        drawerContentContainer = new FrameLayout(context);
        addView(drawerContentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START));
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        drawerContentContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), drawerContentContainer, false));
    }
}
