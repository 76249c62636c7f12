/*
 * Converts ServiceModel entries into OrderWrapper rows and stores them through the order database
 * controller. The write is skipped when nothing was built.
 */
package com.talvavan.pay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

public class DataTransfer {

	public static void saveOrders(Context context, List<ServiceModel> serviceModels, String orderId, String contactId, String appId) {
		OrderDbCotroller orderDb = OrderDbCotroller.getInstance(context);
		List<OrderWrapper> orderWrappers = buildOrderWrappers(orderId, contactId, appId, serviceModels);
		if (!orderWrappers.isEmpty()) {
			orderDb.saveOrders(orderWrappers);
		}
	}

	/**
	 * 转换ServiceModel 到数据库可用的model
	 */
	public static List<OrderWrapper> buildOrderWrappers(String orderId, String contactId, String appId,
														List<ServiceModel> orders) {
		List<OrderWrapper> result = new ArrayList<>();
		// Null or empty input yields an empty list, never null.
		if (orders != null && !orders.isEmpty()) {
			for (int i = 0, d = orders.size(); i < d; i++) {
				ServiceModel orderModel = orders.get(i);
				OrderWrapper orderWrapper = new OrderWrapper();
				orderWrapper.setContactId(contactId);
				orderWrapper.setAppId(appId);
				// A non-empty orderId overrides each model's own order id, so every row then
				// shares it.
				if (!TextUtils.isEmpty(orderId)) {
					orderWrapper.setOrderId(orderId);
				} else {
					orderWrapper.setOrderId(orderModel.getOrderId());
				}
				orderWrapper.setService(orderModel.getName());
				JsonObject params = orderModel.getParams();
				// Params are stored as their JSON text only when non-empty; otherwise extendInfo
				// is left unset.
				if (params != null && params.size() > 0) {
					orderWrapper.setExtendInfo(params.toString());
				}
				result.add(orderWrapper);
			}
		}
		return result;
	}
}
