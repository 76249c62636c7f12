/*
 * Gives press feedback by lowering the button's opacity to 0.6 while pressed and restoring it to 1
 * on release, after the normal pressed state is set.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** An image button that dims while it is pressed. */
public class TouchImageButton extends AppCompatImageButton {

    public TouchImageButton(Context context) {
        super(context);
    }

    public TouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
