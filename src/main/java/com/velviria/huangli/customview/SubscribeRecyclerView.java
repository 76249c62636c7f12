/*
 * RecyclerView subclass that adds no behaviour of its own. Its two constructors let layouts
 * inflate it with attributes and an optional default style attribute.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SubscribeRecyclerView extends RecyclerView {
    public SubscribeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
