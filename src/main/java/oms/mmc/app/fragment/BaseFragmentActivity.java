/*
 * Base activity for pages that swap fragments inside one activity. In onCreate it binds a
 * BaseUIHelper to itself for event tracking. Key-down events go first to the most recently
 * registered fragment, then to the default handling. Every setContentView route ends in the
 * three-argument overload, which passes the view and getTopBarColor to
 * Android14Helper.applyEdgeToEdge. When useFragment returns true, page tracking is left to the
 * fragments.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Stack;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.tools.Umeng;
import oms.mmc.util.Android14Helper;
import oms.mmc.versionhelper.MMCVersionHelper;

/**
 * 单Activity操作Fragment时，使用
 * 
 * 
 */
public class BaseFragmentActivity extends AppCompatActivity
		implements BaseUIInterface {
	BaseUIHelper mActivityHelper = new BaseUIHelper();

	public Activity getActivity() {
		return this;
	}

	/** 获取MMCApplication */
	public MMCApplication getMMCApplication() {
		return mActivityHelper.getMMCApplication();
	}

	/**
	 * Subclasses override this to change the color passed to Android14Helper; white by default.
	 */
	protected int getTopBarColor(){
		return Color.WHITE;
	}

	/** 获取版本控制接口 */
	public MMCVersionHelper getVersionHelper() {
		return mActivityHelper.getVersionHelper();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must hold the activity before any tracking call made from here on.
		mActivityHelper.setActivity(this);
		Umeng.startPushIfPresent(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(Object event) {
		mActivityHelper.onEvent(event);
	}

	/** 发送友盟数据统计 */
	public void onEvent(Object event, String label) {
		mActivityHelper.sendEvent(event, label);
	}

	/** 发送友盟数据统计 */
	public void onEvent(Object event, HashMap<String, String> params) {
		mActivityHelper.sendEventWithParams(event, params);
	}

	/**
	 * Only the top of the stack is asked, through onFragmentKeyDown. A missing or empty stack
	 * returns false, so the activity handles the key.
	 */
	protected boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
		if (mFragmentStack != null && mFragmentStack.size() != 0) {
			BaseFragment fragment = mFragmentStack.peek();
			if (fragment == null)
				return false;
			return fragment.onFragmentKeyDown(keyCode, event);
		}
		return false;
	}

	/** 按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from the fragment consumes the key and skips the default handling.
		if (!onFragmentKeyEvent(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// In this mode the fragments track page names, so only the session pause is sent;
		// otherwise the activity first ends its own local class name as a page.
		if (useFragment()) {
			mActivityHelper.onActivityPause();
		} else {
			mActivityHelper.pageEnd(getLocalClassName());
			mActivityHelper.onActivityPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useFragment()) {
			mActivityHelper.onActivityResume();
		} else {
			mActivityHelper.pageStart(getLocalClassName());
			mActivityHelper.onActivityResume();
		}
	}

	/**
	 * Created on first registration; the last fragment pushed gets key events first.
	 */
	private Stack<BaseFragment> mFragmentStack;

	/**
	 * Registering the same fragment twice pushes it twice; unregisterKeyEvent then removes only
	 * the first match.
	 */
	public void registerKeyEvent(BaseFragment fragment) {
		if (mFragmentStack == null) {
			mFragmentStack = new Stack<BaseFragment>();
		}
		mFragmentStack.push(fragment);
	}

	/** 替换Fragment */
	public void replaceFragment(int layout, Fragment fragment) {
		replaceFragment(layout, fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
	}

	/**
	 * 不允许回退的Fragment切换
	 * @param layout	 		FrameLayout的viewId
	 * @param fragment	 	Fragment实例
	 */
	public void replaceFragmentNo(int layout, Fragment fragment) {
	    // Not added to the back stack, so back does not return to the replaced fragment.
	    FragmentManager manager = getSupportFragmentManager();
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.replace(layout, fragment);
	    ft.commit();
	}

	/**
	 * 替换Fragment
	 * 
	 * @param layout
	 *            FrameLayout的viewId
	 * @param fragment
	 *            Fragment实例
	 * @param transit
	 *            切换动画
	 * @param tag // Fragment名称
	 */
	public void replaceFragment(int layout, Fragment fragment, int transit, String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(layout, fragment);
		ft.setTransition(transit);
		// Added to the back stack, so back undoes this replace.
		ft.addToBackStack(tag);
		ft.commit();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, then passed on with MATCH_PARENT params to the three-argument
		// overload.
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

	public void unregisterKeyEvent(BaseFragment fragment) {
		if (mFragmentStack != null) {
			mFragmentStack.remove(fragment);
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

}
