/*
 * Recovers online orders fetched through OrderAsync and converts between new_online rows and the
 * JSON service content used by MMCPayController. OrderDataLoader runs recoverOrder on a background
 * thread. fetchAndSaveOrders stores each online entry not yet present, through toContentValues and
 * OnlineDbManager. buildServiceContent goes the other way, turning a stored UserModel into JSON
 * with the keys toContentValues reads.
 */
package oms.mmc.web.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOrderRecover
{

	static boolean recoverOrder(Context mContext, String orderId)
	{
		return fetchAndSaveOrders(mContext, orderId);
	}

	/**
	 * Returns null when no row has this orderId; otherwise builds content from the first matching
	 * row.
	 */
	public static MMCPayController.ServiceContent buildServiceContentByOrderId(Context mContext, String orderId)
	{
		OnlineDbManager manager = OnlineDbManager.getInstance(mContext);
		UserModel model = manager.getByOrderId(orderId);
		if (model == null)
		{
			return null;
		}
		return buildServiceContent(model);
	}

	/**
	 * Keys depend on userType: 0 writes username, gender, birthday and isWeiZhi; 1 writes the man_
	 * and woman_ fields; 2 writes familyName instead of username; 3 writes only calravioType. The
	 * int unhour flags become booleans, and order_id and pay_point are written for every type.
	 */
	public static MMCPayController.ServiceContent buildServiceContent(UserModel model)
	{
		JSONObject json = new JSONObject();
		try
		{
			int userType = model.getUserType();
			String name = model.getName();
			String familyName = model.getFamilyName();
			long birthday = model.getBirthday();
			int gender = model.getGender();

			String email = model.getEmail();
			String orderId = model.getOrderId();
			String calravioName = model.getCalravioName();

			String maleName = model.getMaleName();
			long maleBirthday = model.getMaleBirthday();
			String femaleName = model.getFemaleName();
			long femaleBirthday = model.getFemaleBirthday();
			int isUnHour = model.getIsUnHour();
			int maleIsUnHour = model.getMaleIsUnHour();
			int femaleIsUnHour = model.getFemaleIsUnHour();
			String calravioType = model.getCalravioType();

			json.put("userType", userType);
			if (model.getUserType() == 0)
			{// 个人
				if (!TextUtils.isEmpty(name))
				{
					json.put("username", name);
				}
				json.put("gender", gender);
				json.put("birthday", birthday);
				json.put("isWeiZhi", isUnHour != 0);
			} else if (model.getUserType() == 1)
			{// 合婚
				json.put("man_name", maleName);
				json.put("woman_name", femaleName);
				json.put("man_bir", maleBirthday);
				json.put("woman_bir", femaleBirthday);
				json.put("maleIsWeiZhi", maleIsUnHour != 0);
				json.put("femaleIsWeiZhi", femaleIsUnHour != 0);
			} else if (model.getUserType() == 2)
			{
				if (!TextUtils.isEmpty(familyName))
				{
					json.put("familyName", familyName);
				}
				json.put("gender", gender);
				json.put("birthday", birthday);
				json.put("isWeiZhi", isUnHour != 0);
			} else if (model.getUserType() == 3)
			{
				if (!TextUtils.isEmpty(calravioType))
				{
					json.put("calravioType", calravioType);
				}
			}

			if (!TextUtils.isEmpty(email))
			{
				json.put("email", email);
			}
			json.put("order_id", orderId);
			json.put("pay_point", calravioName);
		} catch (Exception e)
		{}
		// An exception partway through leaves the keys already put, and that partial JSON is still
		// returned with type 1.
		return new MMCPayController.ServiceContent(1, json.toString());
	}

	private static boolean fetchAndSaveOrders(Context ctx, String order)
	{
		// The first two arguments are passed as null; the device id, the order id and the channel
		// identify what to recover.
		OrderAsync.OrderRecoverData data = OrderAsync.getInstance(ctx).recoverOrderData(null, null,
				MMCPayUtil.getDeviceId(ctx), order, Umeng.getUmengChannel(ctx));
		// Only a null response counts as failure; true is returned after the loop even if nothing
		// was inserted.
		if (data == null)
		{
			return false;
		}

		for (OrderAsync.OrderContentData d : data.getOrderContents())
		{
			// Entries of any other import type are ignored.
			if (d.getImportType().equals("online"))
			{
				MMCPayController.ServiceContent c = d.getServiceContent();
				if (c == null)
					continue;
				if (L.DEBUG)
				{
					c.getContent();
				}
				JSONObject content;
				try
				{
					// Content that fails to parse as JSON or lacks order_id is skipped without
					// stopping the loop.
					content = new JSONObject(c.getContent());
					String orderId = content.getString("order_id");
					OnlineDbManager manager = OnlineDbManager.getInstance(ctx);
					// An order already stored is not overwritten, so repeated recovery leaves
					// existing rows unchanged.
					if (manager.hasOrder(orderId))
					{
						continue;
					}
					ContentValues values = toContentValues(content);
					manager.insertValues(values);
				} catch (JSONException e)
				{
					// 脏数据
				}
			}
		}

		return true;
	}

	/**
	 * Reads the current format keyed on userType first; if a required key is missing there, the
	 * catch retries the content as the older format keyed on type.
	 */
	public static ContentValues toContentValues(JSONObject content) {
		ContentValues values = new ContentValues();
		try {
			int userType = content.getInt("userType");
			values.put("userType", userType);

			// An unknown userType matches no case, so only email, orderId and calravioName are
			// added.
			switch (userType) {
				case 0:
					// A missing username gives an empty string from optString, so the name column
					// is left unset; birthday is stored only when positive.
					String name = content.optString("username");
					int gender = content.getInt("gender");
					long birthday = content.getLong("birthday");
					int isweizhi = content.optBoolean("isWeiZhi") ? 1 : 0;

					if (!TextUtils.isEmpty(name)) {
						values.put("name", name);
					}
					if (birthday > 0) {
						values.put("birthday", birthday);
					}
					values.put("gender", gender);
					values.put("isUnHour", isweizhi);
					break;
				case 1:
					String maleName = content.getString("man_name");
					long maleBirthday = content.getLong("man_bir");
					int maleIsweizhi = content.optBoolean("maleIsWeiZhi") ? 1 : 0;

					String femaleName = content.getString("woman_name");
					long femaleBirthday = content.getLong("woman_bir");
					int femaleIsweizhi = content.optBoolean("femaleIsWeiZhi") ? 1 : 0;

					values.put("maleName", maleName);
					values.put("maleBirthday", maleBirthday);
					values.put("femaleName", femaleName);
					values.put("femaleBirthday", femaleBirthday);
					values.put("maleIsUnHour", maleIsweizhi);
					values.put("femaleIsUnHour", femaleIsweizhi);
					break;
				case 2:
					// For userType 2 the family name is read from the familyName key, matching what
					// buildServiceContent writes; the username key is still accepted.
					String familyName = content.optString("familyName", content.optString("username"));
					int gender2 = content.getInt("gender");
					long birthday2 = content.getLong("birthday");
					int isweizhi2 = content.optBoolean("isWeiZhi") ? 1 : 0;
					if (!TextUtils.isEmpty(familyName)) {
						values.put("familyName", familyName);
					}
					if (birthday2 > 0) {
						values.put("birthday", birthday2);
					}
					values.put("gender", gender2);
					values.put("isUnHour", isweizhi2);
					break;
				case 3:
					String calravioType = content.optString("calravioType");
					if (!TextUtils.isEmpty(calravioType)) {
						values.put("calravioType", calravioType);
					}
					break;
			}

			// order_id and pay_point are required; if either is missing, the keys put above stay
			// in values and the legacy parse adds or overwrites its own.
			String email = content.optString("email");
			String orderId = content.getString("order_id");
			String calravioName = content.getString("pay_point");
			if (!TextUtils.isEmpty(email)) {
				values.put("email", email);
			}
			values.put("orderId", orderId);
			values.put("calravioName", calravioName);
		} catch (JSONException e2) {

			try {
				// Legacy content has type instead of userType; type 6 becomes userType 1 and every
				// other type becomes userType 0.
				int type = content.getInt("type");
				String order = content.getString("order_id");
				String calravioName = content.optString("pay_point");
				if (type == 6) {// 合婚数据
					values.put("userType", 1);
					String maleName = content.getString("man_name");
					long maleBirthday = content.getLong("man_bir");
					int maleIsweizhi = content.optBoolean("maleIsWeiZhi") ? 1 : 0;

					String femaleName = content.getString("woman_name");
					long femaleBirthday = content.getLong("woman_bir");
					int femaleIsweizhi = content.optBoolean("femaleIsWeiZhi") ? 1 : 0;

					values.put("maleName", maleName);
					// Legacy birthdays are divided by 1000 when positive, e.g. 1500999 becomes
					// 1500, and non-positive ones become 0; the current format stores them
					// unchanged.
					values.put("maleBirthday", maleBirthday > 0 ? maleBirthday / 1000 : 0);
					values.put("femaleName", femaleName);
					values.put("femaleBirthday", femaleBirthday > 0 ? femaleBirthday / 1000 : 0);
					values.put("maleIsUnHour", maleIsweizhi);
					values.put("femaleIsUnHour", femaleIsweizhi);
				} else {// 本人
					values.put("userType", 0);
					String name = content.getString("username");
					int gender = content.getInt("gender");
					long birthday = content.getLong("birthday");
					int isweizhi = content.optBoolean("isWeiZhi") ? 1 : 0;

					if (!TextUtils.isEmpty(name)) {
						values.put("name", name);
					}
					if (birthday > 0) {
						// Here a non-positive birthday leaves the column unset rather than writing
						// 0.
						values.put("birthday", birthday / 1000);
					}
					values.put("gender", gender);
					values.put("isUnHour", isweizhi);
				}
				values.put("orderId", order);
				values.put("calravioName", calravioName);
			} catch (JSONException ignored) {

			}

		}

		// If both formats fail, whatever was put before the failure is returned, which may be only
		// userType or nothing.
		return values;
	}

	/**
	 * Receives OrderDataLoader's result on the main thread once recovery ends.
	 */
	public interface OnRecoverFinish
	{
		void onFinish(boolean finish);
	}

	/**
	 * 后台线程成功数据，然后通知成功
	 * 
	 */
	public static class OrderDataLoader extends AsyncTask<Void, Void, Boolean>
	{
		private OnRecoverFinish listener;
		private String orderId;
		/**
		 * Holding the context weakly means a pending task does not keep it from being collected.
		 */
		private WeakReference<Context> contextRef;

		public OrderDataLoader(Context context, String orderId, OnRecoverFinish listener)
		{
			this.contextRef = new WeakReference<Context>(context);
			this.orderId = orderId;
			this.listener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... args)
		{
			// A context collected before the task runs gives false without calling recoverOrder.
			return contextRef.get() != null && recoverOrder(contextRef.get(), orderId);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// No callback is made once the context is gone, even when recovery succeeded.
			if (listener != null && contextRef.get() != null)
				listener.onFinish(result);
		}
	}
}
