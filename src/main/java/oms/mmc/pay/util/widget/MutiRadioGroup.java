/*
 * A RadioGroup that treats RadioButtons one level down, inside a child ViewGroup, as part of one
 * exclusive choice. addView hooks each such nested button with a touch listener. The listener
 * checks the button, clears all others through checkExclusively and notifies the listener stored
 * by setOnCheckedChangeListener. getCheckId reads the choice back by scanning the same two levels.
 */
package oms.mmc.pay.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 重写了，支持多层radioGroup
 * 
 *
 */
public class MutiRadioGroup extends RadioGroup {

    public MutiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only buttons the ViewGroup already holds when it is added get hooked; buttons put into
        // it later, or nested deeper, get no listener.
        if(child instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) child;
            int count = viewGroup.getChildCount();
            for(int a = 0;a<count;a++){
                View tempView = viewGroup.getChildAt(a);
                if (tempView instanceof RadioButton) {
                    final RadioButton radioButton = (RadioButton) tempView;
                    radioButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The listener returns true, so it consumes every touch event and runs
                            // on each event of a press, such as down and up; the stored listener
                            // may therefore hear several times for one tap.
                            radioButton.setChecked(true);
                            checkExclusively(radioButton);
                            if (checkedListener != null) {
                                checkedListener.onCheckedChanged(MutiRadioGroup.this, radioButton.getId());
                            }
                            return true;
                        }
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Walks the direct children and the children of each direct ViewGroup. It checks only the
     * button identical to checkedIt and unchecks every other button it finds, so deeper buttons
     * are left untouched.
     */
    public void checkExclusively(RadioButton checkedIt) {
        int count = this.getChildCount();
        for (int a = 0; a < count; a++) {
            View view = this.getChildAt(a);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (view == checkedIt) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int b = 0; b < childCount; b++) {
                    View tempView = viewGroup.getChildAt(b);
                    if (tempView instanceof RadioButton) {
                        RadioButton r = (RadioButton) tempView;
                        if (r == checkedIt) {
                            r.setChecked(true);
                        } else {
                            r.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first checked button in the same two-level order, or 0 when none is
     * checked.
     */
    public int getCheckId() {
        int count = this.getChildCount();
        for (int a = 0; a < count; a++) {
            View view = this.getChildAt(a);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    return radioButton.getId();
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int b = 0; b < childCount; b++) {
                    View tempView = viewGroup.getChildAt(b);
                    if (tempView instanceof RadioButton) {
                        RadioButton r = (RadioButton) tempView;
                        if (r.isChecked()) {
                            return r.getId();
                        }
                    }
                }
            }
        }
        return 0;
    };

    /**
     * The listener is kept here and not handed to RadioGroup, so RadioGroup's own handling of
     * direct RadioButton children never calls it; it hears only from the touch listeners set in
     * addView.
     */
    private OnCheckedChangeListener checkedListener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
