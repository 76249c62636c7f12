// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): an attach popup placed beside its anchor.
package com.lxj.xpopup.core;

import android.content.Context;

public class HorizontalAttachPopupView extends AttachPopupView {
    public HorizontalAttachPopupView(Context context) {
        super(context);
    }
}
