/*
 * Base activity built on SupportActivity, with the same tracking and content setup as
 * BaseFragmentActivity. It binds a BaseUIHelper in onCreate, offers key-down events to the top of
 * its fragment stack first, and reports pause and resume. loadFragment either loads a first root
 * fragment into a container or has the current top fragment replace itself.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.Umeng;
import oms.mmc.util.Android14Helper;

public class BaseSupportActivity extends SupportActivity implements BaseUIInterface {
    BaseUIHelper uiHelper = new BaseUIHelper();

    public Activity getActivity(){
        return this;
    }

    /**
     * White unless overridden; passed to Android14Helper in setContentView.
     */
    protected int getTopBarColor(){
        return Color.WHITE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper.setActivity(this);
        Umeng.startPushIfPresent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        uiHelper.onEvent(event);
    }

    private Stack<BaseSupportFragment> fragmentStack;

    /**
     * Only the top fragment is asked, through handleKeyDown. With no stack or an empty one, the
     * activity handles the key.
     */
    protected boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        if (fragmentStack != null && !fragmentStack.isEmpty()) {
            BaseSupportFragment fragment = fragmentStack.peek();
            if (fragment == null)
                return false;
            return fragment.handleKeyDown(keyCode, event);
        }
        return false;
    }

    /** 按键事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!onFragmentKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With useFragment true the fragments track their own pages, so only the session pause is
        // sent.
        if (useFragment()) {
            uiHelper.onActivityPause();
        } else {
            uiHelper.pageEnd(getLocalClassName());
            uiHelper.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (useFragment()) {
            uiHelper.onActivityResume();
        } else {
            uiHelper.pageStart(getLocalClassName());
            uiHelper.onActivityResume();
        }
    }


    /**
     * 是否使用Fragment处理切换
     *
     * @return false 使用默认统计处理 / true 使用Fragment处理－
     */
    public boolean useFragment() {
        return true;
    }

    /**
     * res is used only when no fragment is loaded yet. After that the top fragment performs the
     * replace, and addToStack is passed on to decide whether it goes on the back stack. If the top
     * fragment is not a SupportFragment, nothing is loaded.
     */
    public void loadFragment(int res,ISupportFragment fragment, boolean addToStack){
        ISupportFragment top = getTopFragment();
        if(top == null) {
            loadRootFragment(res,fragment, addToStack, false);
        } else if(top instanceof SupportFragment) {
            ((SupportFragment) top).replaceFragment(fragment, addToStack);
        }
    }

    /**
     * Loads without adding to the back stack.
     */
    public void loadFragmentSimple(int res,ISupportFragment fragment){
        loadFragment(res,fragment,false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All overloads end in the three-argument one, so Android14Helper is applied however the
        // content is set.
        setContentView(getLayoutInflater().inflate(layoutResID,null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        Android14Helper.applyEdgeToEdge(view, getTopBarColor());
    }
}
