/*
 * Adds and removes overlay views centred in a container through FrameLayout layout params: a
 * refresh view inflated from a layout with a click target, and a 45dp animated loading image. Both
 * add methods fall back to the context held by JieYiConfigure when given null and return the added
 * view, which the caller keeps and later passes to removeLoadingView or removeViewFromGroup.
 * removeLoadingView stops the animation before detaching the image.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;

import oms.mmc.util.MMCUtil;

public class LoadingAndRefreshViewUtil {

    public static View addRefreshView(Context context, ViewGroup container, int resKey, View.OnClickListener clickListener) {

        // A null context falls back to the configured one, so JieYiConfigure must already hold a
        // context.
        if (context == null)
            context = JieYiConfigure.getInstance().getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating without a parent drops the layout root's own layout params, so the centred
        // wrap-content params built below decide the size.
        View rootView = inflater.inflate(R.layout.jieyi_refresh_layout, null);

        rootView.setBackgroundColor(Color.TRANSPARENT);

        rootView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        container.addView(rootView, layoutParams);

        // The inflated layout must contain this id; otherwise findViewById returns null and
        // setting the listener throws.
        View clickView = rootView.findViewById(R.id.bazi_jieyi_refresh_click);
        clickView.setOnClickListener(clickListener);

        return rootView;
    }

    public static View addLoadingView(Context context, ViewGroup container) {

        if (context == null)
            context = JieYiConfigure.getInstance().getContext();

        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.jieyi_loading_pic);

        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.jieyi_loading_anim);
        // A linear interpolator keeps the animation running at a constant rate instead of easing
        // in and out.
        operatingAnim.setInterpolator(new LinearInterpolator());
        img.startAnimation(operatingAnim);

        // A fixed 45dp square, converted to pixels for the device density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MMCUtil.dpToPx(context, 45.0F),
                MMCUtil.dpToPx(context, 45.0F));
        layoutParams.gravity = Gravity.CENTER;
        container.addView(img, layoutParams);

        return img;
    }

    public static void removeLoadingView(ViewGroup container, View loadingView) {
        // A null view is ignored, so callers can pass a loading view that was never added.
        if (loadingView == null)
            return;
        loadingView.clearAnimation();
        container.removeView(loadingView);
    }

    public static void removeViewFromGroup(ViewGroup container, View view) {
        container.removeView(view);
    }
}
