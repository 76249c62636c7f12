/*
 * Copies a contact between its stored entity form and its ContactWrapper form, field by field,
 * including the base id, digest, app id and extra fields. The orders list is part of neither
 * mapping, so a wrapper built here has null orders, and orders set on a wrapper are not written to
 * the entity. newWrapper and newEntity supply the blank objects that each direction fills.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert;

import androidx.annotation.NonNull;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base.MmcBaseConvert;

public class ContactConvert extends MmcBaseConvert<ContactWrapper, ContactEntity> {
	@Override
	public ContactWrapper convertToWrapper(@NonNull ContactEntity entity) {
		ContactWrapper wrapper = newWrapper();
		wrapper.setContactId(entity.getContactId());
		wrapper.setContact_digest(entity.getContact_digest());
		wrapper.setName(entity.getName());
		wrapper.setGender(entity.getGender());
		wrapper.setCalendarType(entity.getCalendarType());
		wrapper.setBirthday(entity.getBirthday());
		wrapper.setUmixTime(entity.getUmixTime());
		wrapper.setDefaultHour(entity.getDefaultHour());
		wrapper.setTimeZone(entity.getTimeZone());
		wrapper.setIsExample(entity.getIsExample());
		wrapper.setAppId(entity.getAppId());
		wrapper.setExtra(entity.getExtra());
		return wrapper;
	}

	@Override
	public ContactEntity convertToEntity(@NonNull ContactWrapper wrapper) {
		ContactEntity entity = newEntity();
		entity.setContactId(wrapper.getContactId());
		entity.setContact_digest(wrapper.getContact_digest());
		entity.setName(wrapper.getName());
		entity.setGender(wrapper.getGender());
		entity.setCalendarType(wrapper.getCalendarType());
		entity.setBirthday(wrapper.getBirthday());
		entity.setUmixTime(wrapper.getUmixTime());
		entity.setDefaultHour(wrapper.getDefaultHour());
		entity.setTimeZone(wrapper.getTimeZone());
		entity.setIsExample(wrapper.getIsExample());
		entity.setAppId(wrapper.getAppId());
		entity.setExtra(wrapper.getExtra());
		return entity;
	}

	/**
	 * Protected factory that convertToWrapper calls first. An override that returns a
	 * ContactWrapper subclass gets the same field copy without repeating it, and newEntity works
	 * the same way for convertToEntity.
	 */
	protected ContactWrapper newWrapper() {
		return new ContactWrapper();
	}

	protected ContactEntity newEntity() {
		return new ContactEntity();
	}
}
