/*
 * Dialog that applies a translucent style and can stretch its window to fill the whole display.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import oms.mmc.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    /**
     * Copies the display's pixel width and height into the window's layout parameters as fixed
     * values, so a later rotation needs another call to match the new display size.
     */
    public void fitWindowToScreen() {
        Resources resources = getContext().getResources();
        DisplayMetrics display = resources.getDisplayMetrics();
        int height = display.heightPixels;
        int width = display.widthPixels;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = height;
        layoutParams.width = width;

        getWindow().setAttributes(layoutParams);
    }
}
