/*
 * LinearLayout subclass with no behaviour of its own; its two constructors only forward the
 * context, attributes and default style to LinearLayout for layout inflation.
 */
package oms.mmc.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SwipeRecyclerView extends LinearLayout {

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
