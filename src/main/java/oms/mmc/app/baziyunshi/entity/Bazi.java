/*
 * Holds one chart's display values as a plain Serializable bean: a name and sex, five paired
 * progress values, calendar strings, a zodiac with a picture id, several per-position string
 * arrays and styled text arrays. Each setter writes its field and each getter reads it back, with
 * no validation, conversion or cross-field checks. Whatever builds the bean decides every value
 * and the order in which fields are filled. Unset object fields stay null and unset int fields
 * stay 0.
 */
package oms.mmc.app.baziyunshi.entity;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 八字
 */
public class Bazi implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old id fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8791034901077692868L;

	private String mName;
	private String mSex;
	private int mZodiacPhotoId;
	/**
	 * One int progress field each for earth, fire, gold, water and wood; no range is enforced
	 * here, so any int, including a negative one, is stored as given.
	 */
	private int mEarthProgress;
	private int mFireProgress;
	private int mGoldProgress;
	private int mWaterProgress;
	private int mWoodProgress;
	/**
	 * Text companions to the int progress fields above. Each pair is set separately and nothing
	 * here keeps a string in step with its int, so a caller that updates one must update the
	 * other.
	 */
	private String mEarthProgressStr;
	private String mFireProgressStr;
	private String mGoldProgressStr;
	private String mWaterProgressStr;
	private String mWoodProgressStr;
	private String mGongli;
	private String mNongli;
	private String mZodiac;
	/**
	 * Array fields keep whatever array reference the setter received; their lengths are not
	 * checked and need not match one another.
	 */
	private String[] mZhishens;
	/**
	 * Styled text uses android.text.SpannableStringBuilder, which is mutable, so an edit made
	 * through a returned element shows up for every holder of this bean.
	 */
	private SpannableStringBuilder[] mZanggans;
	private String[] mShishens;
	private String[] mDishis;
	private String[] mNayins;
	/**
	 * Shares the Dayun prefix with the next field, but nothing here ties their lengths or indices
	 * together.
	 */
	private int[] mDayunAges;
	private SpannableStringBuilder[] mDayunCyclicaYears;
	private SpannableStringBuilder[] mQianzaoKunzaos;
	private String mMinggong;
	private String mTaiyuan;
	private String mQidayun;
	private String mXiyongShen;
	private String mWangxiangxiuqiusi;
	private String mRizhuWangruo;
	private String mRikong;
	private String mNiankong;

	/**
	 * Returns the stored array itself, not a copy, so writes into it change this bean's state.
	 */
	public int[] getDayunAges() {
		return mDayunAges;
	}

	public SpannableStringBuilder[] getDayunCyclicaYears() {
		return mDayunCyclicaYears;
	}

	public String[] getDishis() {
		return mDishis;
	}

	public int getEarthProgress() {
		return mEarthProgress;
	}

	public String getEarthProgressStr() {
		return mEarthProgressStr;
	}

	public int getFireProgress() {
		return mFireProgress;
	}

	public String getFireProgressStr() {
		return mFireProgressStr;
	}

	public int getGoldProgress() {
		return mGoldProgress;
	}

	public String getGoldProgressStr() {
		return mGoldProgressStr;
	}

	public String getGongli() {
		return mGongli;
	}

	public String getMinggong() {
		return mMinggong;
	}

	public String getName() {
		return mName;
	}

	public String[] getNayins() {
		return mNayins;
	}

	public String getNiankong() {
		return mNiankong;
	}

	public String getNongli() {
		return mNongli;
	}

	public SpannableStringBuilder[] getQianzaoKunzaos() {
		return mQianzaoKunzaos;
	}

	public String getQidayun() {
		return mQidayun;
	}

	public String getRikong() {
		return mRikong;
	}

	public String getRizhuWangruo() {
		return mRizhuWangruo;
	}

	public String getSex() {
		return mSex;
	}

	public String[] getShishens() {
		return mShishens;
	}

	public String getTaiyuan() {
		return mTaiyuan;
	}

	public String getWangxiangxiuqiusi() {
		return mWangxiangxiuqiusi;
	}

	public int getWaterProgress() {
		return mWaterProgress;
	}

	public String getWaterProgressStr() {
		return mWaterProgressStr;
	}

	public int getWoodProgress() {
		return mWoodProgress;
	}

	public String getWoodProgressStr() {
		return mWoodProgressStr;
	}

	public String getXiyongShen() {
		return mXiyongShen;
	}

	public SpannableStringBuilder[] getZanggans() {
		return mZanggans;
	}

	public String[] getZhishens() {
		return mZhishens;
	}

	public String getZodiac() {
		return mZodiac;
	}

	public int getZodiacPhotoId() {
		return mZodiacPhotoId;
	}

	/**
	 * Stores the caller's array by reference, so later changes the caller makes to it are seen
	 * through getDayunAges; null is accepted.
	 */
	public void setDayunAges(int[] dayunAges) {
		mDayunAges = dayunAges;
	}

	public void setDayunCyclicaYears(SpannableStringBuilder[] dayunCyclicaYears) {
		mDayunCyclicaYears = dayunCyclicaYears;
	}

	public void setDishis(String[] dishis) {
		mDishis = dishis;
	}

	/**
	 * Stores the value unchecked; the matching earth progress string is left untouched and must be
	 * set on its own.
	 */
	public void setEarthProgress(int earthProgress) {
		mEarthProgress = earthProgress;
	}

	public void setEarthProgressStr(String earthProgressStr) {
		mEarthProgressStr = earthProgressStr;
	}

	public void setFireProgress(int fireProgress) {
		mFireProgress = fireProgress;
	}

	public void setFireProgressStr(String fireProgressStr) {
		mFireProgressStr = fireProgressStr;
	}

	public void setGoldProgress(int goldProgress) {
		mGoldProgress = goldProgress;
	}

	public void setGoldProgressStr(String goldProgressStr) {
		mGoldProgressStr = goldProgressStr;
	}

	public void setGongli(String gongli) {
		mGongli = gongli;
	}

	public void setMinggong(String minggong) {
		mMinggong = minggong;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setNayins(String[] nayins) {
		mNayins = nayins;
	}

	public void setNiankong(String niankong) {
		mNiankong = niankong;
	}

	public void setNongli(String nongli) {
		mNongli = nongli;
	}

	public void setQianzaoKunzaos(SpannableStringBuilder[] qianzaoKunzaos) {
		mQianzaoKunzaos = qianzaoKunzaos;
	}

	public void setQidayun(String qidayun) {
		mQidayun = qidayun;
	}

	public void setRikong(String rikong) {
		mRikong = rikong;
	}

	public void setRizhuWangruo(String rizhuWangruo) {
		mRizhuWangruo = rizhuWangruo;
	}

	public void setSex(String sex) {
		mSex = sex;
	}

	public void setShishens(String[] shishens) {
		mShishens = shishens;
	}

	public void setTaiyuan(String taiyuan) {
		mTaiyuan = taiyuan;
	}

	public void setWangxiangxiuqiusi(String wangxiangxiuqiusi) {
		mWangxiangxiuqiusi = wangxiangxiuqiusi;
	}

	public void setWaterProgress(int waterProgress) {
		mWaterProgress = waterProgress;
	}

	public void setWaterProgressStr(String waterProgressStr) {
		mWaterProgressStr = waterProgressStr;
	}

	public void setWoodProgress(int woodProgress) {
		mWoodProgress = woodProgress;
	}

	public void setWoodProgressStr(String woodProgressStr) {
		mWoodProgressStr = woodProgressStr;
	}

	public void setXiyongShen(String xiyongShen) {
		mXiyongShen = xiyongShen;
	}

	public void setZanggans(SpannableStringBuilder[] zanggans) {
		mZanggans = zanggans;
	}

	public void setZhishens(String[] zhishens) {
		mZhishens = zhishens;
	}

	public void setZodiac(String zodiac) {
		mZodiac = zodiac;
	}

	/**
	 * Stores any int; 0 is what getZodiacPhotoId returns before this is called.
	 */
	public void setZodiacPhotoId(int zodiacPhotoId) {
		mZodiacPhotoId = zodiacPhotoId;
	}

}
