/*
 * Keeps one activity and passes every tracking call (events, page start and end, pause and resume)
 * to the Umeng helper class with that activity as context. It also finds the app's MMCApplication.
 * setActivity must run first, since each other method reads the stored activity.
 */
package oms.mmc.app.core;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import oms.mmc.app.MMCApplication;
import oms.mmc.tools.Umeng;
import oms.mmc.versionhelper.MMCVersionHelper;

public class BaseUIHelper implements BaseUIInterface{
	private Activity activity;

	/**
	 * Returns null when the application context is some other Application subclass.
	 */
	public MMCApplication getMMCApplication(){
		Context context = activity.getApplicationContext();
		if(context instanceof MMCApplication){
			return (MMCApplication) context;
		}
		return null;
	}

	public MMCVersionHelper getVersionHelper(){
		return getMMCApplication().getVersionHelper();
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onEvent(Object event) {
		Umeng.trackEvent(activity,Umeng.describe(event));
	}

	public void sendEventWithParams(Object event, HashMap<String, String> params){
		Umeng.trackEventWithParams(activity,Umeng.describe(event),params);
	}

	public void sendEvent(Object event,String label){
		Umeng.trackEventWithLabel(activity,Umeng.describe(event),label);
	}

	public void pageEnd(String pageName) {
		Umeng.trackPageEnd(pageName);
	}

	public void pageStart(String pageName) {
		Umeng.trackPageStart(pageName);
	}

	/**
	 * Paired with onActivityResume; the base activities call these from their own onPause and
	 * onResume.
	 */
	public void onActivityPause() {
		Umeng.preInit(activity);
	}

	public void onActivityResume() {
		Umeng.postInit(activity);
	}
}
