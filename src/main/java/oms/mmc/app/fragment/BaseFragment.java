/*
 * Base fragment that reports page views and events through a BaseUIHelper bound to its host
 * activity in onCreate. A page starts on resume or when the fragment is shown, and ends on pause
 * or when it is hidden, named by getPageName. The key hooks let the host activity offer key
 * presses to the fragment.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import oms.mmc.app.MMCApplication;
import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.core.BaseUIInterface;

public class BaseFragment extends Fragment implements BaseUIInterface {
	BaseUIHelper uiHelper = new BaseUIHelper();

	/** 获取MMCApplication */
	public MMCApplication getMMCApplication() {
		return uiHelper.getMMCApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is bound here, so tracking calls made before onCreate would have no activity.
		uiHelper.setActivity(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(Object event) {
		uiHelper.onEvent(event);
	}

	/** 发送友盟数据统计 */
	public void sendEvent(Object event, String label) {
		uiHelper.sendEvent(event, label);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			uiHelper.pageEnd(getPageName());
		} else {
			uiHelper.pageStart(getPageName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.pageEnd(getPageName());
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.pageStart(getPageName());
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int viewId) {
		// Null before the view is created or after it is destroyed.
		if (getView() == null)
			return null;
		return (T) getView().findViewById(viewId);
	}

	public String getPageName() {
		return getClass().getSimpleName();
	}

	/**
	 * Returning true tells the host activity the key was consumed.
	 */
	public boolean onFragmentKeyDown(int keyCode, KeyEvent event) { return false; }

	public boolean onFragmentKeyUp(int keyCode, KeyEvent event) { return false; }
}
