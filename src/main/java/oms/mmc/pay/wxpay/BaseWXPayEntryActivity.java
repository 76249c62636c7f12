package oms.mmc.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;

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
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);
    	callBack = WXPayCallBackInstance.getInstance().getCallBack();
    	api = WXPayHelper.createApi(this, WxUtil.resolvePayId(this));
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    
}
