/*
 * Exposes a set of native functions to page JavaScript and forwards each call to an
 * IJsCallJavaCallBack. Methods returning void are wrapped in a Runnable and posted to a Handler on
 * the main looper, so the JavaScript call returns at once and the callback runs later on the UI
 * thread. Methods returning a String call the callback directly on the calling thread, because the
 * value must be handed back to JavaScript on the same call. Most functions come in two overloads,
 * and the wider one adds a json or callback string that is passed through unchanged.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * Js调用Java
 */

public class MMCJsCallJava implements IJsCallJavaCallBack, Serializable {

  /**
   * Receiver of every forwarded call; it must be non-null, since no method checks it before use.
   */
  protected IJsCallJavaCallBack mJsCallJavaCallBack;
  /**
   * Bound to the main looper, so posted tasks run on the UI thread whichever thread built this
   * object.
   */
  protected Handler mHandler;

  public MMCJsCallJava(IJsCallJavaCallBack callBack) {
    mJsCallJavaCallBack = callBack;
    // WebView invokes JavascriptInterface methods on a background thread, not the UI thread, which
    // is why the void calls are posted here.
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Posted rather than called directly, so the callback runs on the UI thread where views may be
   * touched; the JavaScript side gets no result.
   */
  @Override public @JavascriptInterface void MMCCloseWindow() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCCloseWindow();
      }
    });
  }

  @Override public @JavascriptInterface void MMCComment() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCComment();
      }
    });
  }

  /**
   * The json string is final so the anonymous Runnable can capture it; it is forwarded as is, with
   * no parsing here.
   */
  @Override public @JavascriptInterface void MMCDailySign(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCDailySign(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCDownLoadApp(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCDownLoadApp(json);
      }
    });
  }

  /**
   * Not posted: the return value must reach JavaScript on this call, so the callback runs on the
   * WebView's background thread and must not touch views.
   */
  @Override public @JavascriptInterface String MMCGetCommonParams() {
    return mJsCallJavaCallBack.MMCGetCommonParams();
  }

  @Override public @JavascriptInterface void MMCGoto(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCGoto(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCLocalNotification(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCLocalNotification(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCLogin() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCLogin();
      }
    });
  }

  @Override public @JavascriptInterface void MMCLogout() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCLogout();
      }
    });
  }

  /**
   * Synchronous like the other String getters; the json argument goes straight to the callback and
   * its reply goes straight back to the page.
   */
  @Override public @JavascriptInterface String MMCOnlineGetUserInfo(String json) {
    return mJsCallJavaCallBack.MMCOnlineGetUserInfo(json);
  }

  /**
   * Posted like the other void calls, so several quick calls from the page run on the UI thread in
   * the order they were made.
   */
  @Override public @JavascriptInterface void MMCOnlinePay(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOnlinePay(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCOnlineUserInfo(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOnlineUserInfo(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCOpenWindow(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOpenWindow(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCRegist() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCRegist();
      }
    });
  }

  @Override public @JavascriptInterface void MMCShare(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCShare(json);
      }
    });
  }

  @Override public @JavascriptInterface void QimingAskForWechat(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingAskForWechat(json);
      }
    });
  }

  @Override public @JavascriptInterface void QimingDashiMsg(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingDashiMsg(json);
      }
    });
  }

  @Override public @JavascriptInterface void QimingShowPaidTipsDialog(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingShowPaidTipsDialog(json);
      }
    });
  }

  /**
   * The four getters from here return whatever string the callback produces, null included, on the
   * calling thread.
   */
  @Override public @JavascriptInterface String getAppInfo() {
    return mJsCallJavaCallBack.getAppInfo();
  }

  @Override public @JavascriptInterface String getDeviceInfo() {
    return mJsCallJavaCallBack.getDeviceInfo();
  }

  @Override public @JavascriptInterface String getLastUserInfoFromApp() {
    return mJsCallJavaCallBack.getLastUserInfoFromApp();
  }

  @Override public @JavascriptInterface String getUserInfo() {
    return mJsCallJavaCallBack.getUserInfo();
  }

  /**
   * Shared by all void bridge methods; post only queues the task, so this returns before the
   * action runs, and subclasses may override it to change how calls are dispatched.
   */
  protected void runOnUiThread(Runnable action) {
    mHandler.post(action);
  }

  @Override public @JavascriptInterface void showAd() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.showAd();
      }
    });
  }

  /**
   * The overloads from here on mirror the earlier functions with an extra json or callback
   * parameter, forwarded to the matching callback overload.
   */
  @Override public @JavascriptInterface void MMCCloseWindow(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCCloseWindow(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCComment(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCComment(json);
      }
    });
  }

  /**
   * Both strings are captured for the posted task and passed on together; neither is checked or
   * changed.
   */
  @Override public @JavascriptInterface void MMCDailySign(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCDailySign(json, callback);
      }
    });
  }

  /**
   * Returns synchronously on the calling thread, like the no-argument MMCGetCommonParams.
   */
  @Override public @JavascriptInterface String MMCGetCommonParams(final String json) {
    return mJsCallJavaCallBack.MMCGetCommonParams(json);
  }

  @Override public @JavascriptInterface void MMCGoto(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCGoto(json, callback);
      }
    });
  }

  @Override public @JavascriptInterface void MMCLocalNotification(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCLocalNotification(json, callback);
      }
    });
  }

  @Override public @JavascriptInterface void MMCLogin(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCLogin(json);
      }
    });
  }

  /**
   * Takes a callback argument yet still returns a String synchronously, so it is not posted like
   * the other two-argument calls.
   */
  @Override public @JavascriptInterface String MMCOnlineGetUserInfo(final String json, final String callback) {
    return mJsCallJavaCallBack.MMCOnlineGetUserInfo(json, callback);
  }

  /**
   * Posted to the UI thread with both arguments, as with the one-argument MMCOnlinePay.
   */
  @Override public @JavascriptInterface void MMCOnlinePay(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOnlinePay(json, callback);
      }
    });
  }

  @Override public @JavascriptInterface void MMCOnlineUserInfo(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOnlineUserInfo(json, callback);
      }
    });
  }

  @Override public @JavascriptInterface void MMCOpenWindow(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCOpenWindow(json, callback);
      }
    });
  }

  @Override public @JavascriptInterface void MMCRegist(final String json) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCRegist(json);
      }
    });
  }

  @Override public @JavascriptInterface void MMCShare(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.MMCShare(json, callback);
      }
    });
  }

  /**
   * The three Qiming two-argument calls follow the same post-and-forward pattern as their
   * one-argument forms.
   */
  @Override public @JavascriptInterface void QimingAskForWechat(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingAskForWechat(json, callback);
      }
    });

  }

  @Override public @JavascriptInterface void QimingDashiMsg(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingDashiMsg(json, callback);
      }
    });

  }

  @Override public @JavascriptInterface void QimingShowPaidTipsDialog(final String json, final String callback) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mJsCallJavaCallBack.QimingShowPaidTipsDialog(json, callback);
      }
    });

  }

  /**
   * The json-taking getters also answer synchronously on the calling thread and return the
   * callback's string unchanged.
   */
  @Override public @JavascriptInterface String getAppInfo(final String json) {
    return mJsCallJavaCallBack.getAppInfo(json);
  }

  @Override public @JavascriptInterface String getDeviceInfo(final String json) {
    return mJsCallJavaCallBack.getDeviceInfo(json);
  }

  @Override public @JavascriptInterface String getLastUserInfoFromApp(final String json) {
    return mJsCallJavaCallBack.getLastUserInfoFromApp(json);
  }

  @Override public @JavascriptInterface String getUserInfo(final String json) {
    return mJsCallJavaCallBack.getUserInfo(json);
  }
}
