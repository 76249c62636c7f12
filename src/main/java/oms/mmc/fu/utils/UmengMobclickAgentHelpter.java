/*
 * Wraps Umeng analytics page tracking for one Activity, pairing each page start or end with the
 * matching session resume or pause call.
 */
package oms.mmc.fu.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class UmengMobclickAgentHelpter {

    private Activity activity;

    public UmengMobclickAgentHelpter(Activity activity) {
        this.activity = activity;
    }

    /**
     * onPageEnd is sent before onPause, and onPageStart before onResume, so page events fall
     * inside the activity session.
     */
    public void onPageEnd(String text) {
        MobclickAgent.onPageEnd(text);
        MobclickAgent.onPause(activity);
    }

    public void onPageStart(String text) {
        MobclickAgent.onPageStart(text);
        MobclickAgent.onResume(activity);
    }

}
