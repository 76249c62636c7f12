/*
 * Carries the four fields shared down the wrapper chain. OrderWrapper, and through it
 * HehunOrderWrapper, inherit them along with Serializable, so any wrapper can be written with
 * standard Java serialization.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.io.Serializable;

/**
 * Fields every stored record shares: its contact, that contact's digest, the app and an extra JSON.
 */
public class MmcBaseWrapper implements Serializable {

	/**
	 * Fixed at 1, so data serialized by a build with extra or missing fields still reads back,
	 * with absent fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String contactId;
	private String contact_digest;
	private String appId;
	private String extra;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContact_digest() {
		return contact_digest;
	}

	public void setContact_digest(String contact_digest) {
		this.contact_digest = contact_digest;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
