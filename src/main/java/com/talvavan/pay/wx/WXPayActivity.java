/*
 * An invisible activity that receives payment answers from the WeChat SDK and passes them to the
 * callback registered in WXPayCallBackInstance. onCreate builds the API with the app id saved in
 * SPUtils and hands it the launching intent, and onNewIntent does the same for later intents.
 * After any answer, the shared callback is cleared and the activity finishes.
 */
package com.talvavan.pay.wx;

import android.content.Intent;
import android.os.Bundle;

import com.talvavan.pay.PayHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseActivity;
import oms.mmc.util.SPUtils;

public class WXPayActivity extends BaseActivity implements IWXAPIEventHandler {

    protected IWXAPI wxApi;
    private OnWXPayEntryaCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the no-display theme applies from the start.
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);

        // Read once here, and null when no activity was registered or it is finishing, in which
        // case onResp only clears and closes.
        callBack = WXPayCallBackInstance.getInstance().getCallBack();

        final String appId = (String) SPUtils.getParam(getActivity(), "talvavan_pay_wx_app_id", "");
        wxApi = PayHelper.createWxApi(getActivity(), appId, false, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updated so that getIntent returns the new intent from now on.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * A pay answer: 0 is paid, -2 cancelled by the user, anything else refused; the page closes.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callBack != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callBack.OnPaySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callBack.OnPayCancel();
            } else {
                callBack.OnPayRefuse();
            }
        }
        // Cleared for every response type, so one registered callback serves at most one answer.
        WXPayCallBackInstance.getInstance().clear();
        finish();
    }
}
