/*
 * An invisible activity that receives WeChat SDK callbacks. onCreate and onNewIntent pass the
 * launching intent to the IWXAPI, which calls onResp. onResp forwards pay results to the callback
 * that WXPay registered, then closes the page.
 */
package oms.mmc.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseMMCActivity;

/**
 * 微信支付回调页的基类
 */
public class BaseWXPayEntryActivity extends BaseMMCActivity implements IWXAPIEventHandler{

	private OnWXPayEntryaCallBack callBack;
	protected IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the no-display theme takes effect.
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);
    	// The callback is read only once, here. It is null when nothing is registered or its
    	// activity is gone or finishing, and then results are dropped.
    	callBack = WXPayCallBackInstance.getInstance().getCallBack();
    	api = WXPayHelper.createApi(this, WxUtil.resolvePayId(this));
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent for later readers; the callback fetched in onCreate is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    

    @Override
    public void onReq(BaseReq req) {
    }

    /** A pay answer: 0 is paid, -2 cancelled by the user, anything else refused; the page closes. */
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
        // Runs for every response, including ones that are not of the pay type.
        finish();
    }
}
