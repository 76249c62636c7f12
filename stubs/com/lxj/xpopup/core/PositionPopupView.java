// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a popup whose layout
// (getImplLayoutId) sits in positionContentContainer, placed at CENTER of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class PositionPopupView extends BasePopupView {
    protected FrameLayout positionContentContainer;

    public PositionPopupView(Context context) {
        super(context);
        positionContentContainer = new FrameLayout(context);
        addView(positionContentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        positionContentContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionContentContainer, false));
    }
}
