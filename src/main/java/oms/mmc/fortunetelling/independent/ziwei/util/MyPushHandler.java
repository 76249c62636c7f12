/*
 * Handles push callbacks from MessageHandlerImpl. App messages go to MMCUtil's Gm or Cn handler
 * depending on the application's isInfoReady. Custom messages carry JSON with modulename and data
 * and start MainActivityNew. openUrl opens the browser with parameters from createWebParams. A
 * failed registration calls initAnalytics with false.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velviria.core.action.messagehandle.MessageHandlerImpl;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseApplication;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.util.MMCUtil;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushHandler extends MessageHandlerImpl {
	
	private boolean launchOnPush = true;
	private MainActivityNew mainActivity;
	private boolean forwardToActivity = false;

	@Override
	public void onRegistered(Context context, String token) {
		super.onRegistered(context, token); 
	}

	@Override
	public void onAppMessage(Context context, String message) {
		Context applicationContext = context.getApplicationContext();
		// If the application does not implement ZiWeiBaseInfoLisntener, the message is dropped.
		if (applicationContext instanceof ZiWeiBaseInfoLisntener) {
			boolean isOversea = ((ZiWeiBaseInfoLisntener) applicationContext).isInfoReady();
			if (isOversea) {
				MMCUtil.handleGmMessage(context, message);
			} else {
				MMCUtil.handleCnMessage(context, message);
			}
		}
	}

	@Override
	public void onCustomMessage(Context context, String params) {
		// An empty string is ignored; a null params would throw here.
		if (!params.isEmpty()) {
			try {
				// 自定义命盘推送
				params = params.replace("\\", "");
				JSONObject obj = new JSONObject(params);
				String modulename = obj.optString("modulename");
				String data = obj.optString("data");
				// A payload without modulename is ignored.
				if (modulename.isEmpty()) {
					return;
				}
				if (!(data.equals("") || data.isEmpty())) {
					// The parsed number is not kept. Non-numeric data throws
					// NumberFormatException, which is caught below, so the whole message is
					// dropped.
					Integer.parseInt(data);

				}

				if (modulename.equals("online")) {
					// The application must implement ZiWeiBaseInfoLisntener or this cast throws.
					ZiWeiBaseInfoLisntener app = (ZiWeiBaseInfoLisntener) context.getApplicationContext();
					MainActWebHelper.createWebParams(app.isInfoReady());
					Intent intent = new Intent(context, MainActivityNew.class);
					// NEW_TASK is required because the activity is started from a non-Activity
					// context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				} else {
					if (launchOnPush) {
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
						// commit() writes synchronously, so the module name is stored before
						// MainActivityNew starts.
						sp.edit().putString("Key_ziwei_push", modulename).commit();

						Intent intent = new Intent(context, MainActivityNew.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(MainActivityNew.createPushBundle(modulename));
						context.startActivity(intent);

					}
					if (forwardToActivity && this.mainActivity != null) {
						this.mainActivity.handlePushRule(context, modulename);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onNotification(Context context, String message) {
		super.onNotification(context, message);
	}

	@Override
	public void onRegisterFailed(Context context, String errorString) {
		Context applicationContext = context.getApplicationContext();
		// Only a ZiWeiBaseApplication gets analytics initialised after a failed registration.
		if (applicationContext instanceof ZiWeiBaseApplication) {
			((ZiWeiBaseApplication) applicationContext).initAnalytics(context, false);
		}
	}

	@Override
	public void openUrl(Context context, String params) {
		// The isGm resource string is compared to "true", so any other value picks the non-Gm
		// parameters.
		boolean isGm = context.getString(R.string.isGm).equals("true");
		WebIntentParams webIntentParams = MainActWebHelper.createWebParams(isGm);
		webIntentParams.setUrl(params);
		WebBrowserActivity.goBrowser(context, webIntentParams);
	}
	


}
