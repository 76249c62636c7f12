/*
 * Scrolls one line of text across a horizontal strip by animating the translationX of an inflated
 * layout. initView inflates the content, records the screen width and builds a linear, endlessly
 * restarting animator. setText then sets the animator's range from the right screen edge to minus
 * an estimated text width, picks a duration from the text length and starts it. On detach the
 * animation is cancelled, and whether it was running is remembered so that attaching again
 * restarts it.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import com.velviria.fengshui.pass.utils.AppInfoUtil;

public class MarQueeView extends HorizontalScrollView
{
    public RelativeLayout marqueeLayout;
    private TextView textView;
    private Context context;
    private ObjectAnimator animator;
    /**
     * Recomputed in setText, the only place a duration is passed to the animator.
     */
    private long duration = 8000;
    private int screenWidth;
    /**
     * Records, at detach time, whether the animation had been started, so onAttachedToWindow knows
     * whether to restart it.
     */
    private boolean resumeOnAttach;

    public MarQueeView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MarQueeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initAnimator()
    {
        // Only a placeholder start value 0 is given here; setText replaces the range through
        // setFloatValues.
        animator = ObjectAnimator.ofFloat(marqueeLayout, "translationX", 0);
        animator.setInterpolator(new LinearInterpolator());
        // With RESTART and INFINITE repeats, the text jumps back to the right edge each time it
        // leaves on the left.
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);

        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
            }
        });
    }

    private void initView(Context context)
    {
        setBackgroundColor(Color.parseColor("#55000000"));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without attaching, then added by addView at the end of initView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.qifu_marquee_view, this, false);
        marqueeLayout = contentView.findViewById(R.id.qifult);
        textView = contentView.findViewById(R.id.qifu_text);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initAnimator();
        addView(contentView);
    }

    private int getMoveWidth()
    {
        // Estimates 13 dp per character plus two extra characters. Example: 10 characters at 26 px
        // per 13 dp give 26 × 12 = 312 px.
        int textWidth = AppInfoUtil.dipToPx(context, 13) * (textView.getText().toString().trim().length() + 2);
        return textWidth;

    }

    public void startScroll()
    {
        animator.start();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (resumeOnAttach)
        {
            resumeOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // isStarted must be read before cancel, which would leave the animator stopped.
        resumeOnAttach = animator.isStarted();
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Consumes every touch without passing it to the scroll view, so the strip cannot be
        // scrolled by hand.
        return true;
    }

    public void setText(String text)
    {
        textView.setText(text);
        int moveWidth = getMoveWidth();
        // Example: screen width 1080 and moveWidth 312 animate translationX from 1080 to -312.
        animator.setFloatValues(screenWidth, -moveWidth);

        // Up to 20 characters cross in 10000 ms; longer text gets 500 ms per character.
        if (textView.getText().toString().trim().length() <= 20)
        {
            duration = 10000;
        }
        else
        {
            // Example: 30 characters give 15000 ms. At exactly 20 characters both branches agree
            // on 10000.
            duration = 500 * textView.getText().toString().trim().length();
        }
        animator.setDuration(duration);
        startScroll();
        setVisibility(VISIBLE);
    }
}
