/*
 * Requires the back key to be pressed twice within a time window before it reports an exit. The
 * first press shows a prompt and starts a one-shot Timer that clears the pressed state after the
 * delay. A second press before then calls the OnExitListener. Keys other than back are ignored.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 返回安键，双击退出
 *
 */
public class DClickExit {

    private OnExitListener exitListener;
    private Activity activity;
    private Boolean timerIdle = true;
    /**
     * Set on the first back press and cleared by the timer; while it is true, the next back press
     * counts as the confirming one.
     */
    private Boolean hasPressedOnce = false;

    public interface OnExitListener {
        void onExitKey(int keyReturn, KeyEvent event);
    }

    /**
     * 构造函数，实现onExitKey即可
     */
    public DClickExit(Activity activity, OnExitListener onExitListener) {
        this.activity = activity;
        this.exitListener = onExitListener;
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        // Uses a 2000 ms window. A second press at 1.5 s triggers the exit, while one at 2.5 s is
        // treated as a new first press.
        return handleKeyWithPrompt(keyCode, event, "再按一次退出程序", 2000);
    }

    public boolean handleKeyWithPrompt(int keyCode, KeyEvent event, String prompt, int delay) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasPressedOnce) {
                hasPressedOnce = true;
                Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();

                //只开启一个定时器
                if (timerIdle) {
                    timerIdle = false;
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            hasPressedOnce = false;
                            timerIdle = true;
                        }
                    }, delay);
                }
            } else {
                if (exitListener != null) {
                    exitListener.onExitKey(keyCode, event);
                }
            }
        }
        // Always returns false whether or not the listener fired, so the caller cannot use this
        // value to tell if an exit happened.
        return false;
    }
}
