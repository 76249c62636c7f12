/*
 * Shows log lines in a full-screen overlay window drawn above other apps, kept as a single lazily
 * created instance. show inflates the layout and adds it to the WindowManager, and does nothing
 * when the window already exists. appendLog puts a line at the top of the accumulated text and
 * refreshes the window. The flags make the overlay neither focusable nor touchable, so input goes
 * to whatever is underneath.
 */
package com.velviria.lamandys.liba_datapick.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.liba_datapick.R;
import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;

    /**
     * 显示日志的悬浮窗口，单例
     */
    public class LogWindowView {
        private View rootView;
        private TextView logTextView;
        private WindowManager windowManager;
        private WindowManager.LayoutParams layoutParams;
        /**
         * All text shown so far, newest entry first; it is never trimmed.
         */
        private String logText = "";

        private LogWindowView() {

        }

        private static class SingletonInstance {
            private static final LogWindowView instance = new LogWindowView();
        }

        public static LogWindowView getInstance() {
            return SingletonInstance.instance;
        }

        public void show() {
            if (windowManager != null && layoutParams != null && rootView != null) {
                return;
            }

            Context ctx = LogPickGlobalConfig.getInstance().getContext();
            rootView = LayoutInflater.from(ctx).inflate(R.layout.log_window_view, null);
            logTextView = rootView.findViewById(R.id.tv_log);
            logTextView.setText(logText);

            windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // The overlay type depends on the platform level: TYPE_APPLICATION_OVERLAY from
            // Android 8.0 (API 26), TYPE_SYSTEM_ALERT before that. Either one needs the app to
            // hold the overlay permission, or addView throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0新特性
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowManager.addView(rootView, layoutParams);

        }

        public void appendLog(String logText) {
            // Until all three window fields are set, the call goes to show instead of updating the
            // text.
            if (rootView == null || layoutParams == null || windowManager == null) {
                show();
                return;
            }
            // For example, appending "b" after "a" leaves "b\na", so the newest line appears at
            // the top.
            this.logText = logText + "\n" + this.logText;
            logTextView.setText(this.logText);
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }
