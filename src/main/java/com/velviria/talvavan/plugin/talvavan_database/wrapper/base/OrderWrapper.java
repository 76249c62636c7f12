/*
 * Adds the order fields to those inherited from MmcBaseWrapper. The wrapper holds the same values
 * as an OrderEntity, except that it has no id and it carries contact_digest, which OrderEntity
 * lacks.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/**
 * 订单包装类: one paid service of an order, tied to a contact.
 */
public class OrderWrapper extends MmcBaseWrapper {

	/**
	 * Serialization checks the UID of each class in the chain separately, and this one covers only
	 * the seven fields declared here.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String title;
	private String content;
	private String service;
	private String extendInfo;
	private Long createDate;
	private Long purchaseDate;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public Long getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(Long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}
}
