/*
 * Holds a couple's birth data for matching. It keeps a name, calendar type, birthday, time zone,
 * timestamp and default-hour flag for each of the male and female sides, plus an example flag and
 * a list of orders. Calendar and default-hour flags are stored as text codes, "solar"/"lunar" and
 * "yes"/"no". The boolean setters write these codes, and the solar and default-hour checks compare
 * against "solar" and "yes". Unlike ContactWrapper, these fields start empty, so before any setter
 * runs all four checks return false, both time zones are null and both timestamps are 0.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

public class HehunWrapper extends MmcBaseWrapper {

	private static final long serialVersionUID = -3071233304934725648L;

	/** 男主名字 */
	private String maleName;


	 /** 男性历法 **/
	private String maleCalendarType;

	/** 男主生日 **/
	private String maleBirthday;

	/** 男主时区 */
	private Integer maleTimezone;

	/** 男主时间戳 */
	private long maleUnixTime;

	/** 是否是默认时辰（时辰未知） */
	private String maleDefaultHour;

	/** 女性名字  */
	private String femaleName;

	/**
	 * 女性历法
	 */
	private String femaleCalendarType;

	/** 女主生日 */
	private String femaleBirthday;

	/** 女主时区 */
	private Integer femaleTimezone;

	/** 女主时间戳 */
	private long femaleUnixTime;

	/** 是否是默认时辰（时辰未知） */
	private String femaleDefaultHour;

	/** 是否是示例联系人 */
	private boolean isExample = false;

	/** 订单信息 */
	private List<HehunOrderWrapper> orders;


	/**
	 *是否是默认时辰，女性
	 */
	public boolean femaleDefaultHour() {
		return "yes".equals(getFemaleDefaultHour());
	}

	public String getFemaleBirthday() {
		return femaleBirthday;
	}

	public String getFemaleCalendarType() {
		return femaleCalendarType;
	}

	public String getFemaleDefaultHour() {
		return femaleDefaultHour;
	}

	public String getFemaleName() {
		return femaleName;
	}

	public Integer getFemaleTimezone() {
		return femaleTimezone;
	}

	public long getFemaleUnixTime() {
		return femaleUnixTime;
	}

	/**
	 * 判断是否是示例联系人。
     */
	public boolean getIsExample(){
		return isExample;
	}

	public String getMaleBirthday() {
		return maleBirthday;
	}

	public String getMaleCalendarType() {
		return maleCalendarType;
	}

	public String getMaleDefaultHour() {
		return maleDefaultHour;
	}

	public String getMaleName() {
		return maleName;
	}

	public Integer getMaleTimezone() {
		return maleTimezone;
	}

	public long getMaleUnixTime() {
		return maleUnixTime;
	}

	public List<HehunOrderWrapper> getOrders() {
		return orders;
	}

	/**
	 * 女性是否是阳历
	 */
	public boolean isFemaleSolar() {
		return "solar".equals(getFemaleCalendarType());
	}

	/**
	 * 男性是否是阳历
	 */
	public boolean isMaleSolar() {
		return "solar".equals(getMaleCalendarType());
	}

	/**
	 *是否是默认时辰，男性
	 */
	public boolean maleDefaultHour() {
		return "yes".equals(getMaleDefaultHour());
	}

	public void setFemaleBirthday(String femaleBirthday) {
		this.femaleBirthday = femaleBirthday;
	}

	public void setFemaleCalendarType(String femaleCalendarType) {
		this.femaleCalendarType = femaleCalendarType;
	}

	public void setFemaleDefaultHour(boolean femaleDefaultHour) {
		if (femaleDefaultHour){
			this.femaleDefaultHour = "yes";
		}else{
			this.femaleDefaultHour = "no";
		}
	}

	public void setFemaleName(String femaleName) {
		this.femaleName = femaleName;
	}

	/**
	 * 女性是否是阳历
	 */
	public void setFemaleSolar(boolean isSolar) {
		// Passing false writes "lunar", so after this call the field holds one of the two codes
		// that isFemaleSolar tells apart.
		if (isSolar) {
			this.femaleCalendarType = "solar";
		} else {
			this.femaleCalendarType = "lunar";
		}
	}

	public void setFemaleTimezone(Integer femaleTimezone) {
		this.femaleTimezone = femaleTimezone;
	}

	public void setFemaleUnixTime(long femaleUnixTime) {
		this.femaleUnixTime = femaleUnixTime;
	}

	/** 是否是示例联系人 */
	public void setIsExample(boolean isExample) {
		this.isExample = isExample;
	}

	public void setMaleBirthday(String maleBirthday) {
		this.maleBirthday = maleBirthday;
	}

	public void setMaleCalendarType(String maleCalendarType) {
		this.maleCalendarType = maleCalendarType;
	}

	public void setMaleDefaultHour(boolean maleDefaultHour) {
		if (maleDefaultHour){
			this.maleDefaultHour = "yes";
		}else{
			this.maleDefaultHour = "no";
		}
	}

	public void setMaleName(String maleName) {
		this.maleName = maleName;
	}

	/**
	 * 男性是否是阳历
	 */
	public void setMaleSolar(boolean isSolar) {
		// Same mapping as setFemaleSolar: true gives "solar", false gives "lunar", and isMaleSolar
		// is true only for the first.
		if (isSolar) {
			this.maleCalendarType = "solar";
		} else {
			this.maleCalendarType = "lunar";
		}
	}

	public void setMaleTimezone(Integer maleTimezone) {
		this.maleTimezone = maleTimezone;
	}

	public void setMaleUnixTime(long maleUnixTime) {
		this.maleUnixTime = maleUnixTime;
	}

	public void setOrders(List<HehunOrderWrapper> orders) {
		this.orders = orders;
	}

	/**
	 * Stores the text unchanged, bypassing the yes/no mapping of the boolean overload;
	 * femaleDefaultHour() counts only exactly "yes" as true.
	 */
	public void setFemaleDefaultHour(String femaleDefaultHour) {
		this.femaleDefaultHour = femaleDefaultHour;
	}

	/**
	 * As with the female variant, raw text is kept, and only "yes" makes maleDefaultHour() true.
	 */
	public void setMaleDefaultHour(String maleDefaultHour) {
		this.maleDefaultHour = maleDefaultHour;
	}
}
