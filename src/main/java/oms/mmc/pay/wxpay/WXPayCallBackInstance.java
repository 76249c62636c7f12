/*
 * A process-wide single slot that holds the WXPay callback together with the activity it belongs
 * to. WXPay writes it, the pay entry page reads it, and clear empties it.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;

/**
 * WXPay支付返回回调
 * 
 *
 */
public class WXPayCallBackInstance {
	/** 单例内部持有方式 */
	private static class SingletonHolder {
		/**
		 * The instance is created when SingletonHolder is first used, which class loading makes
		 * lazy and thread-safe.
		 */
		private final static WXPayCallBackInstance INSTANCE = new WXPayCallBackInstance();
		/**
		 * 获取单例
		 */
		static WXPayCallBackInstance getInstance() {
			return INSTANCE;
		}
	}
	/**
	 * 支付回调
	 */
	private OnWXPayEntryaCallBack callBack;
	/**
	 * 上下文
	 */
	private Activity activity;
	/**
	 * 获得单例
	 * 
	 * @return
	 */
	public static WXPayCallBackInstance getInstance(){
	    return SingletonHolder.getInstance();
	}
	
	/**
	 * 获取回调，上下文为空或已结束时返回null
	 * 
	 * @return
	 */
	public OnWXPayEntryaCallBack getCallBack() {
		if(activity != null && !activity.isFinishing() && callBack != null){
			return callBack;
		}
		return null;
	}
	/**
	 * 设置回调和上下文
	 * 
	 * @param activity 上下文
	 * @param callBack 支付回调类
	 */
	public void setCallBack(Activity activity,OnWXPayEntryaCallBack callBack) {
		// A later call replaces both values, and the activity stays referenced until clear runs.
		this.activity = activity;
		this.callBack = callBack;
	}
	/** 清除回调类，并将其置为空 */
	public void clear() {
		callBack = null;
		activity = null;
	}
	/** 私有构造函数，单例模式 */
	private WXPayCallBackInstance() {}
}
