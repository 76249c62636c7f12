/*
 * Decides, after a payment is cancelled or succeeds, whether to hand a configured URL to a
 * callback. dealPayCancel and dealPaySuccess pass their own online-config key to tryDeal. tryDeal
 * parses that key's JSON, applies a per-key daily limit and skips when the named package is
 * already installed. It then calls dealAndRecord at once or after a delay. dealAndRecord runs the
 * callback and writes today's date and the raised count to SPUtils, which the next tryDeal reads.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;

import org.json.JSONObject;

public class DaoLiangUtilV2
{
	private static String payCancelDataKey = "daoliang_plug_pay_cancel_data";
	private static String paySuccessDataKey = "daoliang_plug_pay_success_back_data";

	public interface OnDealResult
	{
		void onResult(Context context, String data);
	}

	static void deliverResult(final Activity activity, final String data, final int count, final String payKey, final OnDealResult callback)
	{
		dealAndRecord(activity, data, count, payKey, callback);
	}

	/**
	 * Returns true once delivery starts or is scheduled. It returns false for an invalid activity,
	 * an empty or closed config, an empty url or packageName, the daily limit, or an installed
	 * package. A missing url, packageName or second throws inside the try, is caught, and also
	 * gives false.
	 */
	private static boolean tryDeal(final Activity activity, final String payKey, final OnDealResult callback)
	{
		if (MMCUtil.isContextInvalid(activity))
		{
			return false;
		}
		final String value = OnlineData.getInstance().getString(payKey, "");
		if (!TextUtils.isEmpty(value))
		{
			try
			{
				JSONObject object = new JSONObject(value);
				boolean isOpen = object.optBoolean("isOpen");
				if (isOpen)
				{
					final String data = object.getString("url");
					final String packageName = object.getString("packageName");
					int second = object.getInt("second");
					int maxCount = object.optInt("maxCount", 1);
					if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(packageName))
					{
						String date = (String) SPUtils.get(activity, "daoliang_date_key" + payKey, "");
						String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
						final int tCount;
						// The stored count only applies on the same yyyyMMdd day. For example,
						// with maxCount 2 and a stored count of 1 for today, tCount is 1 and
						// delivery goes ahead. It stores 2, which blocks further calls until the
						// date changes.
						if (date.equals(today))
						{
							int count = (Integer) SPUtils.get(activity, "daoliang_today_count_key" + payKey, 0);
							tCount = count;
						}
						else
						{
							tCount = 0;
						}
						if (tCount >= maxCount)
						{
							return false;
						}
						if (isPackageInstalled(activity, packageName))
						{
							return false;
						}
						if (second != 0)
						{
							// Handler() binds to the calling thread's Looper. The activity is
							// checked again once the second*1000 ms delay ends.
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (MMCUtil.isContextInvalid(activity))
									{
										return;
									}
									deliverResult(activity, data, tCount, payKey, callback);
								}
							}, second * 1000);
						}
						else
						{
							dealAndRecord(activity, data, tCount, payKey, callback);
						}
						return true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	private static void dealAndRecord(Activity activity, String data, int count, String payKey, OnDealResult callback)
	{
		callback.onResult(activity, data);
		SPUtils.put(activity, "daoliang_date_key" + payKey, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
		SPUtils.put(activity, "daoliang_today_count_key" + payKey, count + 1);
		Umeng.trackEventWithLabel(activity, "daoliang_data", payKey);
	}

	private static boolean isPackageInstalled(Activity activity, String packageName)
	{
		PackageManager manager = activity.getPackageManager();
		try
		{
			PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_GIDS);
			return null != packageInfo;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}


	/**
	 * 支付取消（支付中断处理）
	 * @return 是否处理成功
	 */
	public static boolean dealPayCancel(final Activity activity, final OnDealResult callback)
	{
		return tryDeal(activity, payCancelDataKey, callback);
	}

	/**
	 * 支付成功 回调处理
	 * @return 是否处理成功
	 */
	public static boolean dealPaySuccess(final Activity activity, final OnDealResult callback)
	{
		return tryDeal(activity, paySuccessDataKey, callback);
	}
}
