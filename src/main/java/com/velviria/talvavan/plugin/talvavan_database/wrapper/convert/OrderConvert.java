/*
 * Copies an order field by field between its stored entity and its OrderWrapper form, in both
 * directions. The copy covers the ids, title, content, service, extended info, dates, app id and
 * extra. convertToEntities applies the single-order conversion to a whole list. newWrapper and
 * newEntity supply the blank objects that each conversion fills.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import androidx.annotation.NonNull;

import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

import java.util.ArrayList;
import java.util.List;

public class OrderConvert extends MmcBaseConvert<OrderWrapper, OrderEntity> {
	@Override
	public OrderWrapper convertToWrapper(@NonNull OrderEntity entity) {
		OrderWrapper wrapper = newWrapper();
		wrapper.setOrderId(entity.getOrderId());
		wrapper.setContactId(entity.getContactId());
		wrapper.setTitle(entity.getTitle());
		wrapper.setContent(entity.getContent());
		wrapper.setService(entity.getService());
		wrapper.setExtendInfo(entity.getExtendInfo());
		wrapper.setCreateDate(entity.getCreateDate());
		wrapper.setPurchaseDate(entity.getPurchaseDate());
		wrapper.setAppId(entity.getAppId());
		wrapper.setExtra(entity.getExtra());
		return wrapper;
	}

	@Override
	public OrderEntity convertToEntity(@NonNull OrderWrapper wrapper) {
		OrderEntity entity = newEntity();
		entity.setOrderId(wrapper.getOrderId());
		entity.setContactId(wrapper.getContactId());
		entity.setTitle(wrapper.getTitle());
		entity.setContent(wrapper.getContent());
		entity.setService(wrapper.getService());
		entity.setExtendInfo(wrapper.getExtendInfo());
		entity.setCreateDate(wrapper.getCreateDate());
		entity.setPurchaseDate(wrapper.getPurchaseDate());
		entity.setAppId(wrapper.getAppId());
		entity.setExtra(wrapper.getExtra());
		return entity;
	}

	/**
	 * Always returns a new list, never null. Null and empty input both give an empty list;
	 * otherwise each wrapper maps to one entity at the same position, so three wrappers yield
	 * three entities in the same order.
	 */
	public List<OrderEntity> convertToEntities(List<OrderWrapper> orderWrappers) {
		List<OrderEntity> entities = new ArrayList<>();
		// Returning early keeps a null argument from reaching size().
		if (orderWrappers == null || orderWrappers.isEmpty()) {
			return entities;
		}

		for (int i = 0; i < orderWrappers.size(); i++) {
			entities.add(convertToEntity(orderWrappers.get(i)));
		}
		return entities;
	}

	protected OrderWrapper newWrapper() {
		return new OrderWrapper();
	}

	protected OrderEntity newEntity() {
		return new OrderEntity();
	}
}
