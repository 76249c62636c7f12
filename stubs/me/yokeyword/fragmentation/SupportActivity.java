// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served).
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    private final SupportActivityDelegate delegate = new SupportActivityDelegate(this);

    /**
     * Only onCreate reaches the delegate here. The library's activity also forwards onPostCreate
     * and onDestroy, but in this stub those delegate methods are empty anyway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    public ISupportFragment getTopFragment() {
        return delegate.getTopFragment();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        delegate.loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        delegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }
}
