/*
 * Reads locally stored orders, turns each into a LingFu by parsing its service id and JSON
 * content, merges records of the same type, id and fuId for display, and deletes a LingFu's orders
 * first on the server and then locally. Deletion goes from deleteFuOrders through
 * deleteOrdersOnServer to one network request per order id. Each request's callback removes the
 * local rows and reports to a DeleteListener. User labels are stored apart from orders, as
 * Base64-encoded JSON in a private SharedPreferences file that is cached in a static field on
 * first use.
 */
package oms.mmc.fu.module.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvavan.pay.http.GsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import oms.mmc.encryption.Base64;
import oms.mmc.fu.CommonData;
import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.http.PlusNetManager;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.order.DaDeOrderData;
import oms.mmc.fu.order.DaDeOrderProvider;
import oms.mmc.fu.utils.TextUtil;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHelper {

	/**
	 * Pairs a merged LingFu with the fuId it is grouped under, so mergeLingFu can find an existing
	 * group by that key.
	 */
	private static class LingFuWrapper {
		/**
		 * 灵符
		 */
		public LingFu fu;
		
		/**
		 * 灵符的 fuId
		 */
		public String fuId;
	}
	
	/**
	 * Removes the given orders from the local provider by delegating to deleteOrderRecords.
	 */
	static void removeOrderData(Context context, List<DaDeOrderData> orders) {
		deleteOrderRecords(context, orders);
	}
	
	/**
	 * Sends one delete request for orderId, with the current time as huafu_time. Only a non-empty
	 * reply whose JSON field data is true removes every record in orders locally and reports
	 * success. An empty body, a false or missing field, a parse error or a network error each
	 * report failure.
	 */
	private static void deleteOrderOnServer(final Context context, String orderId, final List<DaDeOrderData> orders,
			final DeleteListener listener) {
		JsonObject datas = new JsonObject();
		datas.addProperty("huafu_time", System.currentTimeMillis());
		String json = GsonUtils.toJson(datas);
		PlusNetManager.INSTANCE.sendServiceRecord(orderId, json, new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String body = response.body();
				if (TextUtil.isNullOrEmpty(body)) {
					// An empty answer is a failed delete, which the burn screen waits for.
					if (listener != null) {
						listener.onFailure();
					}
					return;
				}
				
				try {
					JSONObject json = new JSONObject(body);
					boolean successful = json.getBoolean("data");
					if (successful) {
						removeOrderData(context, orders);
						orders.toString();
						if (listener != null) {
							listener.onSuccess();
						}
					} else {
						if (listener != null) {
							listener.onFailure();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onFailure();
					}
				}
			}
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				if (listener != null) {
					listener.onFailure();
				}
			}
		});
	}

	/**
	 * Deletes each order's row by its order id, through the provider obtained from the plugin's
	 * application rather than from the given context; an empty list deletes nothing.
	 */
	private static void deleteOrderRecords(Context context, List<DaDeOrderData> orders) {
		for (int i = 0; i < orders.size(); i++) {
			DaDeOrderProvider dp1 = DaDeOrderProvider.getInstance(DadePlugin.getInstance().getApplication());
			dp1.deleteOrders(DaDeOrderProvider.contentUri, "orderid=?", 
					new String[] { orders.get(i).getOrderId() });
		}
	}
	/**
	 * 删除灵符数据
	 * 1.先删除服务器的hua的数据
	 * 2.然后删除本地的hua的数据
	 * @param context
	 * @param fu 灵符
	 * @param listener
	 */
	public static void deleteFuOrders(Context context, LingFu fu, String fuId, final DeleteListener listener) {
		Objects.toString(fu);
		// Loads every dadefuyun order and keeps those whose parsed LingFu has the same type and id
		// as fu and a fuId equal to the given fuId. fu must not be null, and a null fuId matches
		// nothing, since parsed fuIds are never null.
		List<DaDeOrderData> orders = getOrders(context);
		
		List<DaDeOrderData> datas = new ArrayList<DaDeOrderData>();
		
		DaDeOrderData or = null;
		LingFu fu2 = null;
		String fuId2;
		for (int i = 0; i < orders.size(); i++) {
			or = orders.get(i);
			fu2 = toLingFu(or);
			
			// Orders whose service id cannot be parsed are skipped.
			if (fu2 == null) {
				continue;
			}
			if (fu2.getType() != fu.getType() || fu2.getId() != fu.getId()) {
				continue;
			}
			
			fuId2 = fu2.getFuId();
			if (!fuId2.equals(fuId)) {
				continue;
			}
			datas.add(or);
		}
		
		// Records with order id "0" stay in datas for local deletion but get no server call. If
		// every match has id "0", they are deleted locally and the listener is told of success;
		// with no match at all it is told of failure.
		List<DaDeOrderData> newDatas = new ArrayList<DaDeOrderData>();
		
		for (DaDeOrderData dd : datas) {
			if (dd.getOrderId().equals("0")) {
				dd.toString();
			} else {
				newDatas.add(dd);
			}
		}
		if (newDatas.isEmpty()) {
			removeOrderData(context, datas);
			if (listener != null && datas.isEmpty()) {
				listener.onFailure();
			} else if (listener != null) {
				listener.onSuccess();
			}
			return;
		}
		// Otherwise local deletion only happens inside the server callback, so records are
		// removed only after the server confirms.
		deleteOrdersOnServer(context, newDatas, datas, listener);
	}
	
	
	/**
	 * 合并数据
	 * 按灵符分组，合并请符/加持/开光的状态和时间
	 * @param fu 用于筛选类型和id的灵符
	 * @param orders
	 */
	public static List<LingFu> mergeLingFu(Context context, LingFu fu, List<DaDeOrderData> orders) {
		// Groups the orders matching fu's type and id by fuId, in first-seen order, and returns
		// one merged LingFu per group. Status flags are combined, the first non-zero start time
		// found is kept for each status, and lastTime is the newest one seen.
		List<LingFuWrapper> fuLabels= new ArrayList<LingFuWrapper>();
		
		DaDeOrderData or = null;
		LingFu fu2 = null;
		String fuId;
		for (int i = 0; i < orders.size(); i++) {
			or = orders.get(i);
			fu2 = toLingFu(or);
			
			if (fu2 == null) {
				continue;
			}
			// Every parsed record, matched or not, gets fu's user label; a new group replaces it
			// below when a label is stored for its fuId.
			fu2.userLabel = fu.userLabel;
			
			if (fu.getType() != fu2.getType() || fu.getId() != fu2.getId()) {
				continue;
			}
			
			boolean exist = false;
			for (LingFuWrapper lfw : fuLabels) {
				if (fu2.getFuId().equals(lfw.fuId)) {
					exist = true;
					
					if (fu2.isQingfu()) {
						lfw.fu.setQingfu();
					}
					if (fu2.isKaiguang()) {
						lfw.fu.setKaiguang();
					}
					if (fu2.isJiachi()) {
						lfw.fu.setJiachi();
					}
					
					//加持次数
					if (fu2.isJiachi()) {
						// A group whose count is still 0 gets 1; otherwise it takes this record's
						// count, so the last jiachi record processed sets the final number. For
						// example, records with counts 0, 3 and 5 in that order give 1, then 3,
						// then 5.
						if (lfw.fu.jiachiNumber == 0) {
							lfw.fu.jiachiNumber = 1;
						} else {
							lfw.fu.jiachiNumber = fu2.jiachiNumber;
						}
					}
					
					//最早的加持/开光/请符时间
					if (fu2.isJiachi()) {
						// Only the first branch whose flag is set runs, and a level 2 record has
						// all three flags, so such a record fills only firstJiachiTime. An unset
						// time falls back to the record's lastTime: firstJiachiTime 0 with
						// lastTime 1000 gives 1000.
						if (lfw.fu.firstJiachiTime == 0) {
							lfw.fu.firstJiachiTime = 
									fu2.firstJiachiTime == 0 ? fu2.lastTime 
													: fu2.firstJiachiTime;
						}
					} else if (fu2.isKaiguang()) {
						if (lfw.fu.firstKaiGuangTime == 0) {
							lfw.fu.firstKaiGuangTime = 
									fu2.firstKaiGuangTime == 0 ? fu2.lastTime 
											: fu2.firstKaiGuangTime;
						}
					} else if (fu2.isQingfu()) {
						if (lfw.fu.firstBuyTime == 0) {
							lfw.fu.firstBuyTime = 
									fu2.firstBuyTime == 0 ? fu2.lastTime 
											: fu2.firstBuyTime;
						}
					}
					
					
					//以最后的记录时间为主
					if (fu2.lastTime > lfw.fu.lastTime) {
						// This runs only when the record is newer than the group, so its lastTime
						// is normally non-zero; the createTime fallback covers a zero value.
						lfw.fu.lastTime = fu2.lastTime == 0 ? or.getCreateTime() : fu2.lastTime;
					}
					
					// Each fuId has at most one group, so the search stops at the first match.
					break;
				}
			}
			
			if (!exist) {
				LingFuWrapper lfw = new LingFuWrapper();
				
				// The display name comes from the string array for the record's type, indexed by
				// its id, so type must be at least 1 and id must lie within that array.
				fu2.fuName = context.getResources()
						.getStringArray(CommonData.Data.names[fu2.getType() - 1])[fu2.getId()];
				
				// A record with no stored lastTime uses the order's creation time, so later
				// comparisons and the start-time fallbacks have a value.
				if (fu2.lastTime == 0) {
					fu2.lastTime = or.getCreateTime();
				}
				lfw.fu = fu2;
				lfw.fuId = fu2.getFuId();
				
				UserLabel ul = getUserLabel(context, fu2.getFuId());
				if (ul != null) {
					lfw.fu.userLabel = ul;
				}
				
				//加持次数
				if (lfw.fu.isJiachi()) {
					// lfw.fu is fu2 here, so a non-zero count is kept as it is and only 0 becomes
					// 1.
					if (lfw.fu.jiachiNumber == 0) {
						lfw.fu.jiachiNumber = 1;
					} else {
						lfw.fu.jiachiNumber = fu2.jiachiNumber;
					}
				}
				
				//最早的加持/开光/请符时间
				if (lfw.fu.isJiachi()) {
					if (lfw.fu.firstJiachiTime == 0) {
						lfw.fu.firstJiachiTime = 
								fu2.firstJiachiTime == 0 ? fu2.lastTime 
												: fu2.firstJiachiTime;
					}
				} else if (lfw.fu.isKaiguang()) {
					if (lfw.fu.firstKaiGuangTime == 0) {
						lfw.fu.firstKaiGuangTime = 
								fu2.firstKaiGuangTime == 0 ? fu2.lastTime 
										: fu2.firstKaiGuangTime;
					}
				} else if (lfw.fu.isQingfu()) {
					if (lfw.fu.firstBuyTime == 0) {
						lfw.fu.firstBuyTime = fu2.firstBuyTime == 0 ? fu2.lastTime 
										: fu2.firstBuyTime;
					}
				}
				
				fuLabels.add(lfw);
			}
		}
		return unwrapLingFu(fuLabels);
	}

	
	/**
	 * 转换成灵符
	 * @param order
	 * @return
	 */
	public static LingFu toLingFu(DaDeOrderData order) {
		// 类型、序号、服务等级（0 请符，1 开光，2 加持）
		int[] datas = FuUtils.parseServiceId(order.getServiceId());
		// An unparsable service id yields null, and both callers here skip such orders.
		if (datas == null) {
			L.log("datas is null!!!:" + order.getServiceId());
			return null;
		}
		
		// The default fuId joins type and id as text, so type 3 and id 12 give "312". The content
		// JSON may replace it with its id field, which is empty when that field is absent.
		String fuId = String.valueOf(datas[0]) + String.valueOf(datas[1]);
		long firstBuyTime = 0, firstKaiGuangTime = 0;
		long firstJiachiTime = 0, lastTime = 0;
		int jiachiNumbhber = 0;
		
		// Content version 1 is not read, so its times and count stay 0; for other versions,
		// content that is empty or "[]" leaves the same defaults.
		if (order.getContentVersion() == 1) {
		} else {
			try {
				if (!TextUtil.isNullOrEmpty(order.getContent())
						&& !"[]".equals(order.getContent())) {
					JSONObject content = new JSONObject(order.getContent());
					fuId = content.optString("id");
					jiachiNumbhber = content.optInt("jiachiNumber");
					firstJiachiTime = content.optLong("firstJiachiTime");
					firstBuyTime = content.optLong("firstQingFu");
					firstKaiGuangTime = content.optLong("firstKaiGuang");
					
					lastTime = content.optLong("lastTime");
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here, and it does so before any field
				// is assigned, so bad content leaves every default in place.
				e.printStackTrace();
				if (L.isDebug) {
					order.getContent();
				}
			}
		}
		
		LingFu fu = new LingFu();
		fu.setType(datas[0]);
		fu.setId(datas[1]);
		fu.setFuId(fuId);
		
		fu.jiachiNumber = jiachiNumbhber;
		fu.firstJiachiTime = firstJiachiTime;
		fu.firstBuyTime = firstBuyTime;
		fu.firstKaiGuangTime = firstKaiGuangTime;
		
		fu.lastTime = lastTime;
		
		// The cases fall through: level 2 sets jiachi, kaiguang and qingfu, level 1 sets kaiguang
		// and qingfu, level 0 sets only qingfu, and any other level sets none.
		switch (datas[2]) {
		case 2:
			fu.setJiachi();
		case 1:
			fu.setKaiguang();
		case 0:
			fu.setQingfu();
			break;
		}
		
		return fu;
	}
	
	/**
	 * Returns the merged LingFu objects in group order.
	 */
	private static List<LingFu> unwrapLingFu(List<LingFuWrapper> wrappers) {
		List<LingFu> lingfus = new ArrayList<LingFu>();
		
		for (LingFuWrapper wrapper : wrappers) {
			lingfus.add(wrapper.fu);
		}
		return lingfus;
	}
	
	/**
	 * Set on the first getPreferences call; later calls ignore their context.
	 */
	static SharedPreferences preferences;
	/**
	 * Reads the label stored under id, Base64-decodes it and parses the JSON. A missing or empty
	 * entry, or any decode or parse failure, returns null.
	 */
	public static UserLabel getUserLabel(Context context, String id) {
		SharedPreferences preferences = getPreferences(context);
		String string = preferences.getString(id, null);
		if (Util.isEmpty(string)) {
			return null;
		}
		try {
			string = new String(Base64.decode(string));
			UserLabel ul = UserLabel.toUserLabel(new JSONObject(string));
			return ul;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Opens the private dade_user_label file once and returns the cached instance afterwards.
	 */
	static SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("dade_user_label", Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	
	/**
	 * 
	 * @param context
	 * @param datas 需要在服务器删除的订单
	 * @param orders 本地的原始数据
	 * @param listener
	 */
	private static void deleteOrdersOnServer(final Context context, List<DaDeOrderData> datas,
			final List<DaDeOrderData> orders,
			final DeleteListener listener) {
		List<String> orderids = new ArrayList<String>();
		
		DaDeOrderData dd;
		String orderidString;
		// Sends one request per order id in turn and stops at the first empty id, so later ids are
		// not sent. Every request gets the full orders list, so each confirmed reply removes all
		// of them locally, and the listener is called once per request.
		for (int i = 0; i < datas.size(); i++) {
			dd = datas.get(i);
			orderidString = dd.getOrderId();
			if (orderidString == "" || TextUtils.isEmpty(orderidString)) {
				break;
			}
			deleteOrderOnServer(context, orderidString, orders, listener);
		}
	}
	
	/**
	 * Receives the outcome of a deletion; when several server requests are made it may be called
	 * more than once.
	 */
	public static interface DeleteListener {
		public void onSuccess();
		public void onFailure();
	}

	/**
	 * Stores the label's JSON as Base64 under id, which getUserLabel reverses; apply() writes
	 * asynchronously, and userLabel must not be null.
	 */
	public static void saveUserLabel(Context context, UserLabel userLabel, String id) {
		SharedPreferences preferences = getPreferences(context);
		String string = userLabel.toJson().toString();
		string = Base64.encode(string);
		preferences.edit().putString(id, string).apply();
	}


	/**
	 * Returns orders with import type dadefuyun from the provider, using the plugin's application
	 * rather than the given context.
	 */
	public static List<DaDeOrderData> getOrders(Context context) {
		return DaDeOrderProvider.getOrdersByImportType(DadePlugin.getInstance().getApplication(), "dadefuyun");
	}

}
