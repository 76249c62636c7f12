/*
 * Reports payment outcomes in two ways. The static handlePayResult turns the Intent returned by
 * the pay screen into OnOrderResult callbacks. Each instance is bound to an Activity and reports
 * outcomes to an optional VersionPayListener through the notify methods that subclasses call.
 * Callers that implement OnOrderResult2 get the WithExtra callbacks, which add the order id;
 * others get the three-argument forms.
 */
package oms.mmc.versionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.L;

public abstract class BasePayVersionManager extends BaseVersionManager {

  protected static final String TAG = "BasePayVersionManager";

  /**
   * 用于处理支付界面返回的结果
   *
   * @param onOrderResult 结果
   */
  public static void handlePayResult(int resultCode, Intent data, MMCPayController.OnOrderResult onOrderResult) {
    // A null callback has nothing to report to, so the method fails fast instead of silently
    // dropping the result.
    if (onOrderResult == null) {
      throw new IllegalArgumentException("onOrderResult是空的");
    }
    // A missing result Intent is reported as a failure with every field null, and processing stops
    // there.
    if (data == null) {
      if (onOrderResult instanceof MMCPayController.OnOrderResult2) {
        ((MMCPayController.OnOrderResult2) onOrderResult).onOrderFailedWithExtra(null, null, null, null);
      } else {
        onOrderResult.onOrderFailed(null, null, null);
      }
      return;
    }
    // The pay screen's parameters arrive as a Parcelable extra under this key; its orderId,
    // productid, serverid and serviceContent are what the callbacks receive.
    PayIntentParams payIntentParams = data.getParcelableExtra("com_velviria_pay_intent_params");
    // If the extra is absent, the resultCode is logged and the result is treated as a failure, the
    // same as a missing Intent.
    if (payIntentParams == null) {
      L.log(TAG, "支付界面返回的数据为空,resultCode=" + resultCode);
      if (onOrderResult instanceof MMCPayController.OnOrderResult2) {
        ((MMCPayController.OnOrderResult2) onOrderResult).onOrderFailedWithExtra(null, null, null, null);
      } else {
        onOrderResult.onOrderFailed(null, null, null);
      }
      return;
    }
    // Result codes map as 1001 pending, 1002 failed and 1003 success; any other code with
    // parameters present fires no callback. For example, resultCode 1003 with an OnOrderResult2
    // calls onOrderSuccessWithExtra(orderId, productid, serverid, serviceContent).
    if (resultCode == 1001) {
      if (onOrderResult instanceof MMCPayController.OnOrderResult2) {
        ((MMCPayController.OnOrderResult2) onOrderResult).onOrderPendingWithExtra(
            payIntentParams.orderId,
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      } else {
        onOrderResult.onOrderPending(
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      }
    } else if (resultCode == 1002) {
      if (onOrderResult instanceof MMCPayController.OnOrderResult2) {
        ((MMCPayController.OnOrderResult2) onOrderResult).onOrderFailedWithExtra(
            payIntentParams.orderId,
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      } else {
        onOrderResult.onOrderFailed(
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      }
    } else if (resultCode == 1003) {
      if (onOrderResult instanceof MMCPayController.OnOrderResult2) {
        ((MMCPayController.OnOrderResult2) onOrderResult).onOrderSuccessWithExtra(
            payIntentParams.orderId,
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      } else {
        onOrderResult.onOrderSuccess(
            payIntentParams.productid,
            payIntentParams.serverid,
            payIntentParams.serviceContent);
      }
    }
  }

  /**
   * Optional receiver for notifySuccess, notifyCancel and notifyFailed; while it is null those
   * calls do nothing.
   */
  protected VersionPayListener listener;

  /**
   * This check means the cast in getActivity holds for any context set through here.
   */
  @Override protected void setContext(Context context) {
    if (!(context instanceof Activity)) {
      throw new IllegalArgumentException("context must from activity");
    }
    super.setContext(context);
  }

  public Activity getActivity() {
    return (Activity) context;
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onDestroy() {
  }

  protected void notifySuccess() {
    if (listener != null) {
      listener.onSuccess();
    }
  }

  protected void notifyCancel() {
    if (listener != null) {
      listener.onCancel();
    }
  }

  protected void notifyFailed(String msg) {
    if (listener != null) {
      listener.onFailed(msg);
    }
  }

  public void setListener(VersionPayListener listener) {
    this.listener = listener;
  }
}
