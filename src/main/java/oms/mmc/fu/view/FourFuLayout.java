/*
 * Arranges card children, each cast to FiveFuView, and animates them. On a bounds change onLayout
 * loads a scaled, tinted bitmap per card from fuRes and places the cards either in a centred
 * two-column grid or as an overlapping row, chosen by layoutMode. playEntranceAnimation slides
 * every card to the left edge and scales later ones up into a slightly staggered stack, and
 * playLayoutAnimation moves them from there toward grid positions while scaling back to 1. Both
 * animation methods and onLayout share the same card size formula based on the layout's width.
 */
package oms.mmc.fu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;

import oms.mmc.fu.utils.DataUtils;

public class FourFuLayout extends UnknowFuLayout {
    public FourFuLayout(Context context) {
        this(context, null);
    }

    public FourFuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourFuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 加载指定长宽的位图
     */
    public static Bitmap loadScaledBitmap(Resources res, int resId, int dstWidth,int dstHeight) {
        // The first decode reads only the image dimensions, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // inSampleSize stays 0 (no subsampling) unless both ceiling ratios exceed 1, then takes
        // the larger; e.g. 1000x1600 to 338x536 gives ratios 3 and 3, so 3 is used. If either
        // ratio is 1 or less the full-size image is decoded.
        options.inSampleSize = 0;
        int scaleX = (int) Math.ceil((float)options.outWidth / (float)dstWidth);
        int scaleY = (int) Math.ceil((float)options.outHeight / (float)dstHeight);
        if (scaleX > 1 && scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX;
            } else {
                options.inSampleSize = scaleY;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // The decoded bitmap is then stretched to exactly dstWidth x dstHeight, ignoring its
        // aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    // 处理入场动画
    @Override
    public void playEntranceAnimation() {
        AnimatorSet animator = new AnimatorSet();
        Collection<Animator> collection = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child starts at the layout's left edge (translation -getLeft()) and ends
            // shifted left by width*i*0.0125, truncated: with a 338px card, child 3 ends at -12.
            View view = getChildAt(i);
            // x轴
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(view, "TranslationX",
                            -view.getLeft(), (int) (0 - (view.getWidth() * i * 0.0125)));
            // Scale grows with the index, 1.0, 1.1, 1.2, 1.3 for children 0 to 3, so later
            // children end larger.
            float f = 1.0f + ((float) i) / 10.0f;
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "ScaleX", 1.0f, f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "ScaleY", 1.0f, f);
            collection.add(objectAnimator);
            collection.add(objectAnimator2);
            collection.add(objectAnimator3);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                FourFuLayout.this.setVisibility(true);
            }
        });
        animator.setDuration(1500);
        animator.playTogether(collection);
        animator.start();
        // animated is set as soon as the set starts, not when it finishes.
        animated = true;
    }

    // 处理四张福卡排版动画
    @Override
    public void playLayoutAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> collection = new ArrayList<>();
        int width = getMeasuredWidth();
        int height = getHeight();
        // Same card metrics as onLayout: at 1080px width, w1 = 338, h1 = 536, p1 = 356 and p =
        // 178.
        int w1 = (width-16*4)/3;
        int h1 = w1/5*8;
        int p1 = (width-(16*3))-w1*2;
        int p = p1/2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ObjectAnimator objectAnimator ;
            ObjectAnimator objectAnimator1 ;
            // Top-row children end with their top at 46 and their left edge at (i+2)*16 + (i+1)*w1
            // - p, which is 192 and 546 at 1080px width.
            if(i<2){
                System.out.println(child.getLeft()+"   "+child.getTranslationX());
                objectAnimator =
                        ObjectAnimator.ofFloat(child,"TranslationX", (int) (0 - (child.getWidth() * i * 0.05)),-(child.getLeft()-(i+2)*16- (i + 1) * w1)-p);
               objectAnimator1 = ObjectAnimator.ofFloat(child,"TranslationY",0,0-(child.getTop()-(16+30)));
            }else {
                // Bottom-row children end at top h1+62 (598) and left (i-1)*16 + (i-2)*w1 + p, 194
                // and 548, the same formulas onLayout uses for the second grid row.
                System.out.println(child.getLeft()+"   "+child.getTranslationX());

                objectAnimator =
                        ObjectAnimator.ofFloat(child , "TranslationX", (int) (0 - (child.getWidth() * i * 0.05)),-(child.getLeft()-(i-1)*16- (i - 2) * w1-p));
                objectAnimator1 = ObjectAnimator.ofFloat(child , "TranslationY",0,0-(child.getTop()-(h1+62)));

            }

            // Scale runs back from the entrance's end value 1+i/10 to 1.
            float f = 1.0f + ((float) i) / 10.0f;
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(child, "ScaleX", f,1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(child, "ScaleY", f,1.0f);
            collection.add(objectAnimator);
            collection.add(objectAnimator1);
            collection.add(objectAnimator2);
            collection.add(objectAnimator3);
        }
        animatorSet.setDuration(2000);
        animatorSet.playTogether(collection);
        animatorSet.start();
    }

    /**
     * MarginLayoutParams lets children declared in XML keep their layout_margin attributes.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called, so this method alone places the children.
        int width = getMeasuredWidth();
        int height = getHeight();
        // Children are repositioned only when the bounds change. Each pass also reloads and tints
        // one bitmap per card. fuRes must hold at least getChildCount() entries, and every
        // child must be a FiveFuView or the cast fails.
        if (changed) {
            // w is a third of the width after four 16px gaps, h = w/5*8 with the division first,
            // and p1 is half the space left beside two cards and three gaps, which centres the
            // grid. At 1080px: w = 338, h = 536, p = 356, p1 = 178.
            int w = (width - (16 * 4)) / 3;
            int h = w / 5 * 8;
            int p = (width-16*3)-w*2;
            int p1 = p/2;
            // layoutMode 0 gives a two-column grid, row one at top 46 and row two at top h+62; at
            // 1080px the columns span 194-532 and 548-886, centred on 540.
            if (layoutMode == 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    FiveFuView fiveFuLayout = (FiveFuView) getChildAt(i);
                    Bitmap bitmap = loadScaledBitmap(getContext().getResources(), fuRes[i], w, h);
                    bitmap = DataUtils.tintBitmap(getContext(), bitmap);
                    fiveFuLayout.setFuIMG(bitmap);
                    // Records the resource index after the bitmap is set; the card only stores it.
                    fiveFuLayout.setFuIMG(fuRes[i]);
                    int margin16 =16;
                    if (i < 2) {
                        int left = margin16*(i + 1) + i * w;
                        int right = margin16*(i + 1) + (i + 1) * w;
                        fiveFuLayout.layout(left + p1, margin16+30, right + p1, margin16+30 + h);
                        System.out.println(left+"---"+margin16+"---"+right+"---"+(margin16+h));

                    } else {
                        int left = margin16 * (i - 1) + (i - 2) * w;
                        fiveFuLayout.layout(left+p1, margin16+h+46,left+p1+w,(margin16+h)+46+h);
                    }
                }
            }else{
                // Any other layoutMode overlaps the cards in one row, each shifted by half a card
                // plus 8px, all with top 46+h/2: lefts 16, 193, 370 and 547 at 1080px.
                for (int i = 0; i < getChildCount(); i++) {
                        FiveFuView fiveFuLayout = (FiveFuView) getChildAt(i);
                    Bitmap bitmap = loadScaledBitmap(getContext().getResources(), fuRes[i], w, h);
                    bitmap = DataUtils.tintBitmap(getContext(), bitmap);
                    fiveFuLayout.setFuIMG(bitmap);
                    fiveFuLayout.setFuIMG(fuRes[i]);

                    int left = 16 + i*8+i*(w/2);
                    int top =16+30+h/2;
                    int right =left+ w;
                    int bottom =top+ h;

                    fiveFuLayout.layout(left, top,right, bottom);
                    System.out.println(i+"///"+left+"/t"+top+"/t"+right+"/t"+bottom+"/t");
                }
            }
        }
    }
}
