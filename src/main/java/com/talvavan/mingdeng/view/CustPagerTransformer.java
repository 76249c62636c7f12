/*
 * Scales, fades and horizontally shifts each ViewPager page by how far its centre is from the
 * pager's centre, so the centred page is full size and its neighbours shrink and dim.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    /**
     * Converted from dp once in the constructor and reused on every transform.
     */
    private int offsetPx = 0;
    private ViewPager mPager;

    public CustPagerTransformer(Context context){
        // 页面的平移量为180dp
        offsetPx = dpToPx(context, 180);
    }

    /** dp转px */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void transformPage(@androidx.annotation.NonNull View page, float position) {
        // The parent is fetched lazily on the first call and cached. The page must be a direct
        // child of a ViewPager.
        if (null == mPager) {
            mPager = (ViewPager) page.getParent();
        }
        // page中心到ViewPager中心点的距离(page.getLeft() - mPager.getScrollX()：值为Page到容器左边的距离)
        float myOffset = page.getLeft() - mPager.getScrollX() + page.getMeasuredWidth()/2 - mPager.getMeasuredWidth()/2;
        // For a pager 1000 px wide and a page centre 500 px right of centre: myOffset = 500,
        // scaleOffset = 0.19, scale = 0.81, alphaOffset = 0.44, alpha = 0.56.
        float scaleOffset = 0.38f * myOffset / mPager.getMeasuredWidth(); // 用此值进行缩放和平移
        float alphaOffset = 0.88f * myOffset / mPager.getMeasuredWidth(); // 用此值来计算透明度
        float scale = 1 - Math.abs(scaleOffset);
        float alpha = 1 - Math.abs(alphaOffset);
        // Scale only reaches zero about 2.6 pager widths away. Pages that far off keep whatever
        // transform they had.
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(alpha);
            // The negative sign shifts side pages back toward the centre, in proportion to
            // scaleOffset.
            page.setTranslationX(-offsetPx * scaleOffset); // 平移
        }
    }
}
