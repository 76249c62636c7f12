/*
 * Reads the Umeng settings (market id, app key, channel, message secret), looking first in
 * app.properties, then in manifest meta-data, and finally falling back to "UNKNOWN". It also
 * forwards events and page starts and ends to MobclickAgent, and starts the Umeng SDK and the push
 * agent. For crash logs, initCrashReporting must run first: it sets L's log directory, which
 * reportCachedErrors then reads to upload each cached log file and delete it.
 */
package oms.mmc.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import oms.mmc.util.L;
import oms.mmc.util.MMCConstants;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;
import com.velviria.lamandys.liba_datapick.utils.LogWindowView;

public class Umeng {

	/**
	 * Read only by the three trackEvent methods; when true, each event string is also appended to
	 * the LogWindowView singleton.
	 */
	private static boolean logEnabled;// 是否启用log窗口

	/**
	 * 获取市场Id<br>
	 * 获取配置文件app.properties的参数，如果没有，再去AndroidManifest的meta-data去获取
	 */
	public static String getMarketId(Context context) {

		// The fallback order means the result is never null or empty: if both sources are empty,
		// the literal "UNKNOWN" is returned.
		String value = MMCUtil.getAppProperty(context, "MARKET_ID");

		if (TextUtils.isEmpty(value)) {

			L.warn("MMC SDK "+"提醒", "请在app.properties里面配置设备相关的信息");
			value = MMCUtil.getMetaData(context, "MARKET_ID");
		}

		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在manifest里面配置设备相关的信息");
			value = "UNKNOWN";
		}

		return value;
	}

	public static String describe(Object o) {
		String description = String.valueOf(o);
		// A Class gives its simple name, e.g. String.class gives "String" instead of "class
		// java.lang.String"; null gives "null".
		if (o instanceof Class<?>) description = ((Class<?>)o).getSimpleName();
		return description;
	}

	/**
	 * 获取友盟ID<br>
	 * 获取配置文件app.properties的参数，如果没有，再去AndroidManifest的meta-data去获取
	 */
	public static String getUmengAppKey(Context context) {

		// Same three-step fallback as getMarketId, using the UMENG_APPKEY key.
		String value = MMCUtil.getAppProperty(context, "UMENG_APPKEY");
		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在app.properties里面配置友盟相关的信息");
			value = MMCUtil.getMetaData(context, "UMENG_APPKEY");
		}

		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在manifest里面配置友盟相关的信息");
			value = "UNKNOWN";
		}
		return value;
	}

	public static String getUmengChannel(Context context) {
		String value = MMCUtil.getAppProperty(context, "UMENG_CHANNEL");
		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在app.properties里面配置友盟相关的信息");
			value = MMCUtil.getMetaData(context, "UMENG_CHANNEL");
		}

		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在manifest里面配置友盟相关的信息");
			value = "UNKNOWN";
		}
		return value;
	}

	public static String getUmengMessageSecret(Context context) {
		String value = MMCUtil.getAppProperty(context, "UMENG_MESSAGE_SECRET");
		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在app.properties里面配置友盟相关的信息");
			value = MMCUtil.getMetaData(context, "UMENG_MESSAGE_SECRET");
		}

		if (TextUtils.isEmpty(value)) {
			L.warn("MMC SDK "+"提醒", "请在manifest里面配置友盟相关的信息");
			value = "UNKNOWN";
		}
		return value;
	}

	
	/**
	 * 统计事件
	 */
	public static void trackEvent(Context context, String eventName) {
		MobclickAgent.onEvent(context, eventName);
		if (logEnabled) LogWindowView.getInstance().appendLog(eventName);
	}
	
	/**
	 * 统计事件，同时带上label
	 */
	public static void trackEventWithLabel(Context context, String eventName, String label) {
		MobclickAgent.onEvent(context, eventName, label);
		if (logEnabled) LogWindowView.getInstance().appendLog(eventName + ","+label);
	}
	
	public static void trackEventWithParams(Context context, String eventName, HashMap<String, String> params) {
		MobclickAgent.onEvent(context, eventName, params);
		// params must be non-null when logging is on, because toString is called on it here; the
		// log line looks like "name,{k=v}".
		if (logEnabled) LogWindowView.getInstance().appendLog(eventName + "," + params.toString());
	}

	/**
	 * 统计页面结束
	 */
	public static void trackPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}
	
	/**
	 * 统计页面开始
	 */
	public static void trackPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void preInit(Context context) {
	}

	public static void postInit(Context context){
	}

	/**
	 * 准备错误日志目录，并在后台上报缓存的错误日志
	 */
	public static void initCrashReporting(Context context) {
		// Only the application context is kept, and the background task below captures it, not the
		// caller's context.
		final Context appContext = context.getApplicationContext();

		// Without external storage, file logging is switched off and no directory or upload is set
		// up.
		if(!Util.isExternalStorageAvailable()) {
			L.setSaveToFile(false);
			return;
		}
		String appID = getUmengAppKey(appContext);
		// AppID为空的时候，就取消本次初始化
		if (Util.isEmpty(appID)) {
			return;
		}
		L.setSaveToFile(true);

		// 保存目录
		File logDir = new File(MMCConstants.LOG_ROOT_DIR, appID);
		if (!logDir.exists()) {
			//noinspection ResultOfMethodCallIgnored
			logDir.mkdirs();
		}
		// Checked again because mkdirs can fail; in that case L's log directory is left unset and
		// nothing is uploaded.
		if (!logDir.exists()) return;
		L.setLogDir(logDir.getAbsolutePath());

		// Uploading happens only when L.debug is false, on AsyncTask's shared pool; any exception
		// thrown while submitting the task is swallowed.
		if (!L.debug) {
			try {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						reportCachedErrors(appContext);
					}
				});
			} catch (Exception e) {}
		}
	}
	
	public static void initUmengSdk(Context context){
		String umengAppKey = getUmengAppKey(context);
		String umengChannel = getUmengChannel(context);
		String umengMessageSecret = getUmengMessageSecret(context);
		if(TextUtils.isEmpty(umengAppKey) || TextUtils.isEmpty(umengChannel)){
			throw new NullPointerException("友盟id或渠道为空，请检查app.properties文件是否添加");
		}
		// The device type is always phone; the page collection mode is set only after init
		// returns.
		UMConfigure.init(context, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, umengMessageSecret);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}
	
	private static void startPushAgent(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}
	
	/**
	 * 如果Classpath中存在PushAgent，那么就初始化Push
	 */
	public static void startPushIfPresent(Context context) {
		try {
			// Passing false loads the class without running its static initializer; PushAgent is
			// touched only if the class is found, so apps without the push library skip push
			// silently.
			Class.forName("com.umeng.message.PushAgent", false, context.getClassLoader());
			startPushAgent(context);
		} catch (ClassNotFoundException e) {
		}
	}
	
	/**
	 * 上报缓存的错误日志，上报后删除日志文件
	 */
	public static void reportCachedErrors(Context context) {
		// Depends on the directory set by initCrashReporting through L.setLogDir.
		String logDir = L.getLogDir();
		File dir = new File(logDir);
		if (!dir.exists()) return;

		File[] files = dir.listFiles();
		if (files == null || files.length == 0) return;

		String baseInfo = L.getBaseInfo(context);
		for (int i = 0; i < files.length; i++) {
			try {
				// Each report is L's base info, a newline, then the file text. A file is deleted
				// only after it is read and reported, so a file whose read throws IOException
				// stays for the next run.
				MobclickAgent.reportError(context, baseInfo + "\n" + Util.readFile(files[i]));

				//noinspection ResultOfMethodCallIgnored
				files[i].delete();
			} catch (IOException e) {
			}
		}
	}

}
