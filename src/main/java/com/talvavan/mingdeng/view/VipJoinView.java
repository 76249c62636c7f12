package com.talvavan.mingdeng.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvavan.mingdeng.MDManager;

/**
 * The "join VIP" line of a lamp page: tapping it opens the host's VIP page.
 */
public class VipJoinView extends AppCompatTextView {

    public VipJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (MDManager.getInstance().getClickHandler() != null) {
                MDManager.getInstance().getClickHandler().openShare(getContext(), "ljvip", "");
            }
        });
    }
}
