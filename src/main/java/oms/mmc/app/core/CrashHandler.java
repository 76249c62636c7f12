/*
 * Installs itself once as the process-wide handler for uncaught exceptions, keeping the handler
 * that was there before. init creates the single instance and stores the context used for error
 * reporting. When L.DEBUG is false, a crash is reported, its stack trace is printed and the
 * process is killed; otherwise the crash goes on to the previous handler.
 */
package oms.mmc.app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.L;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	private CrashHandler() {
		// Saved before it is replaced, so debug crashes can still reach the handler that was
		// installed earlier.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private static CrashHandler instance;

	private static CrashHandler getInstance() {
		synchronized (CrashHandler.class) {
			if (instance == null) {
				instance = new CrashHandler();
			}
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance().setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean isHandled = handleException(ex);
		if (!isHandled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			return;
		}
		if (L.DEBUG) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			MobclickAgent.onKillProcess(context);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		if (!L.DEBUG) {
			MobclickAgent.reportError(context, ex);
			L.e("程序异常退出", ex);
			ex.printStackTrace();
		}
		return true;
	}
}
