/*
 * Represents one card made of a background image, a FuView card face and a backlight image, each
 * looked up by id whenever a method needs it. Setters pass bitmaps, backgrounds, a font scale and
 * a user label on to those children, while setFuIMG(int) only stores an index in fuIndex. Two
 * looping alpha animations, a slow backlight blink and a faster face pulse, keep their
 * ObjectAnimator in the animated view's tag so start and stop calls share one instance. onLayout
 * gives every child the card size computed from the parent's width.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.UserLabel;

public class FiveFuView extends RelativeLayout {
    
    ImageView bgView;
    public int fuIndex;

    ImageView backlightView;
    FuView fuView;
    
    public FiveFuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void bindViews(){
        bgView = findViewById(R.id.fu_bg);
        fuView = findViewById(R.id.fy_fu_item_fuview);
        backlightView = findViewById(R.id.fy_fu_item_bcklight);
    }

    public FiveFuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews();
    }


    public void setFuIMG(Bitmap bitmap){
        FuView fuView = findViewById(R.id.fy_fu_item_fuview);
        fuView.setImageBitmap(bitmap);
    }

    public void setFubg(int res){
        FuView fuView = findViewById(R.id.fy_fu_item_fuview);
        fuView.setBackgroundResource(res);
    }

    /**
     * FuView multiplies its existing size, so each call shrinks the text by another quarter.
     */
    public void setFuTextSize(){
        FuView fuView = findViewById(R.id.fy_fu_item_fuview);
        fuView.setFontSize(0.25f);
    }

    public void setUserLabel(UserLabel label){
        FuView fuView = findViewById(R.id.fy_fu_item_fuview);
        fuView.setUserLabel(label);
    }
    /**
     * Overridden so background resources go to the fu_bg child instead of this layout; calling it
     * never changes the layout's own background.
     */
    @Override
    public void setBackgroundResource(int resid){
        ImageView iv = findViewById(R.id.fu_bg);
        iv.setBackgroundResource(resid);
    }
    public void setQiangroundResoures(int resid){
        ImageView iv = findViewById(R.id.fy_fu_item_bcklight);
        iv.setBackgroundResource(resid);
    }

    /**
     * Only records the resource index in fuIndex; no image is changed.
     */
    public void setFuIMG(int fu){
        fuIndex = fu;
    }

    /**
     * The animator is built once, fading 0 to 1 to 0 over 6 s with repeat mode 2 (reverse) and
     * count -1 (endless), and cached in the tag so later calls restart the same instance.
     */
    public void startBacklightBlink(){
        ImageView iv = findViewById(R.id.fy_fu_item_bcklight);
        iv.setVisibility(VISIBLE);
        ObjectAnimator animator = (ObjectAnimator) iv.getTag();
        if(animator == null){
            animator = ObjectAnimator.ofFloat(iv,"alpha", 0.f,1,0.f).setDuration(6000L);
            animator.setRepeatMode(2);
            animator.setRepeatCount(-1);
            iv.setTag(animator);
        }
        animator.start();
    }

    /**
     * Unlike the backlight, the animator is cached in the tag only once started, and a pulse that
     * is already running is left alone rather than restarted.
     */
    public void startFuPulse(){
        FuView iv = findViewById(R.id.fy_fu_item_fuview);
        ObjectAnimator animator = (ObjectAnimator) iv.getTag();
        if(animator == null){
            animator = ObjectAnimator.ofFloat(iv,"alpha", 0.65f,1,0.65f).setDuration(2000L);
            animator.setRepeatMode(2);
            animator.setRepeatCount(-1);
        }
        if (! animator.isRunning()) {
            animator.start();
            iv.setTag(animator);
        }
    }
    /**
     * The cached animator stays in the tag, so the next start reuses it.
     */
    public void stopBacklightBlink(){
        ImageView iv = findViewById(R.id.fy_fu_item_bcklight);
        iv.setVisibility(View.INVISIBLE);
        ObjectAnimator animator = (ObjectAnimator) iv.getTag();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Cancelling leaves alpha wherever the fade stood, so it is reset to fully opaque.
     */
    public void stopFuPulse(){
        FuView iv = findViewById(R.id.fy_fu_item_fuview);
        ObjectAnimator animator = (ObjectAnimator) iv.getTag();
        if (animator != null) {
            animator.cancel();
            iv.setAlpha(1.0f);
        }
    }

    /**
     * Every child is placed at the origin at the card size from the parent's width: with 1080px,
     * (1080-64)/3 = 338 wide and 338/5*8 = 67*8 = 536 tall, the division happening before the
     * multiply.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i <getChildCount() ; i++) {
            View child =getChildAt(i);
            child.layout(0,0,(((View)getParent()).getWidth()-4*16)/3,(((View)getParent()).getWidth()-4*16)/3/5*8);
        }

    }
}
