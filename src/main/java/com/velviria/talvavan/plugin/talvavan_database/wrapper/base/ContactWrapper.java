/*
 * Holds one contact's name, gender, birth data and orders, with defaults gender 1 (male), calendar
 * "solar", default hour "no" and time zone 8. Flags are kept as codes: gender 1 or 0, calendar
 * "solar" or "lunar", default hour "yes" or "no". The boolean setters write these codes and the
 * boolean checks each test for one exact value, while the raw setters store whatever they are
 * given.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

/**
 * 联系人包装类
 */
public class ContactWrapper extends MmcBaseWrapper {

	private static final long serialVersionUID = -8319894298398135173L;

	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 性别
	 */
	private int gender = 1;
	/**
	 * 历法 阳历、农历
	 */
	private String calendarType = "solar";
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * Unix时间戳
	 */
	private long umixTime;
	/**
	 * 默认时辰
	 */
	private String defaultHour = "no";
	/**
	 * 时区
	 */
	private int timeZone = 8;
	/**
	 * 是否是示例联系人
	 */
	private boolean isExample = false;
	/**
	 * 订单信息
	 */
	private List<OrderWrapper> orders;

	/**
	 * 默认时辰
	 */
	public boolean defaultHour() {
		// True only for exactly "yes"; "no", null or any other text gives false.
		return "yes".equals(getDefaultHour());
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCalendarType() {
		return calendarType;
	}

	public String getDefaultHour() {
		return defaultHour;
	}

	/**
	 * 0 - 女  1 - 男
     */
	public int getGender() {
		return gender;
	}

	/**
	 * 判断是否是示例联系人。
	 */
	public boolean getIsExample() {
		return isExample;
	}

	public String getName() {
		return name;
	}

	public List<OrderWrapper> getOrders() {
		return orders;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public long getUmixTime() {
		return umixTime;
	}

	/**
	 * 是否是男性
	 */
	public boolean isMale() {
		// Any gender other than 1 reads as not male, including 0 and an unmapped value such as 2
		// stored through setGender.
		return gender == 1;
	}


	/**
	 * 是否是阳历
	 */
	public boolean isSolar() {
		// A null calendar type gives false, the same as "lunar".
		return "solar".equals(getCalendarType());
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}

	public void setDefaultHour(boolean defaultHour) {
		if (defaultHour) {
			this.defaultHour = "yes";
		} else {
			this.defaultHour = "no";
		}
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * 设置是否是示例联系人。
	 */
	public void setIsExample(boolean isExample) {
		this.isExample = isExample;
	}

	/**
	 * 设置是否是男性
	 *
	 */
	public void setMale(boolean isMale) {
		if (isMale) {
			this.gender = 1;
		} else {
			this.gender = 0;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrders(List<OrderWrapper> orders) {
		this.orders = orders;
	}

	/**
	 * 设置是否是阳历
	 *
	 */
	public void setSolar(boolean isSolar) {
		if (isSolar) {
			this.calendarType = "solar";
		} else {
			this.calendarType = "lunar";
		}
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public void setUmixTime(long umixTime) {
		this.umixTime = umixTime;
	}

	/**
	 * Stores the text as is, unlike the boolean overload, so a value other than "yes" or "no" can
	 * get in; defaultHour() then reads it as false.
	 */
	public void setDefaultHour(String defaultHour) {
		this.defaultHour = defaultHour;
	}

}
