/*
 * Holds one order as it is written to or read from the orders table. It also produces a CRC32
 * signature over some of its fields, which the provider stores and later checks to drop rows whose
 * signed fields no longer match. The fields are package-private so the provider in the same
 * package can change status directly and then re-sign.
 */
package oms.mmc.fu.order;

import java.io.Serializable;

import oms.mmc.encryption.CRC32;

public class DaDeOrderData implements Serializable {
	private static final long serialVersionUID = 526948889815139511L;
	
	/**
	 * The provider's import-type query returns only rows with STATUS_PAY.
	 */
	public final static int STATUS_NOPAY = 0;
	public final static int STATUS_PAY = 1;
	
	/**
	 * 订单号
	 */
	String orderId;
	
	/**
	 * 用户id
	 */
	String userId;
	
	/**
	 * 用户设备ID
	 */
	String deviceId;
	
	
	/**
	 * 产品id
	 */
	String productId;
	
	/**
	 * 服务id
	 */
	String serviceId;
	
	/**
	 * Golden模式内容
	 */
	String content;
	
	/**
	 * Golden模式内容版本
	 */
	int contentVersion;

	
	/**
	 * 导入类型，识别数据导入结果的唯一标示符。
	 */
	String importType;
	
	/**
	 * 状态
	 */
	int status;
	
	/**
	 * 指纹
	 */
	String fingerprint;
	
	/**
	 * 创建时间
	 */
	long createTime;
	
	/**
	 * 最后更新时间
	 */
	long updateTime;
	
	
	public DaDeOrderData(String orderId, String userId, String deviceId, String productId, String serviceId, String content,int contentVersion, String importType, int status, String fingerprint, long createTime, long updateTime) {
		super();
		this.orderId = orderId;
		this.userId = userId;
		this.deviceId = deviceId;
		this.productId = productId;
		this.serviceId = serviceId;
		this.content = content;
		this.contentVersion = contentVersion;
		this.importType = importType;
		this.status = status;
		this.fingerprint = fingerprint;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public String getUserId() {
		return userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getProductId() {
		return productId;
	}

	public String getServiceId() {
		return serviceId;
	}
	
	public String getContent() {
		return content;
	}
	
	public int getContentVersion() {
		return contentVersion;
	}
	
	public String getImportType() {
		return importType;
	}

	public int getStatus() {
		return status;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Joins user, device, product, service, content and status into one string and returns its
	 * CRC32 from CRC32.calculate. orderId, importType, contentVersion, fingerprint and the times
	 * are not covered, so changing them leaves the signature valid. A null field becomes the text
	 * "null" in the joined string. If encoding or the checksum throws, the unhashed joined string
	 * is returned instead.
	 */
	public static String getSign(DaDeOrderData data) {
		String orderId = data.userId + data.deviceId + data.productId + data.serviceId + data.content + data.status;
		byte[] b;
		try {
			b = orderId.getBytes("UTF-8");
			String crcval = CRC32.calculate(b);
			return crcval;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderId;
	}
}
