/*
 * Carries one palace's finished result: the analysis text, the main, sha and ji star text, the
 * ji-xiong summary, an intro line and the palace advice as styled text. Only the five String
 * fields take part in serialization, so after deserializing, yinDaoYu and spannableBuilder read
 * back as null. Every field starts null, and the setters store values as given.
 */
package oms.mmc.ziwei.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 紫微斗数命盘：保存结果实体类
 *
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gongWei; // 宫位分析文字

	private String zhuXing; // 主星
	private String xiongXing; // 凶星
	private String jiXing; // 吉星
	private String gongWeiJiXing; // 宫位吉凶（包的吉星旺度 和 煞星凶度）

	/**
	 * Styled intro text; SpannableString and SpannableStringBuilder fields are kept in memory only,
	 * alongside the plain strings, and are not serialized.
	 */
	private transient SpannableString yinDaoYu; // 引导语

	private transient SpannableStringBuilder spannableBuilder; // 该宫建议

	public String getGongWei() {
		return gongWei;
	}

	public String getGongweiJixong() {
		return gongWeiJiXing;
	}

	public String getJiXing() {
		return jiXing;
	}

	public SpannableStringBuilder getSpannableBuilder() {
		return spannableBuilder;
	}

	public String getXiongXing() {
		return xiongXing;
	}

	public SpannableString getYinDaoYu() {
		return yinDaoYu;
	}

	public String getZhuXing() {
		return zhuXing;
	}

	public void setGongWei(String gongWei) {
		this.gongWei = gongWei;
	}

	public void setGongweiJixong(String gongWeiJiXing) {
		this.gongWeiJiXing = gongWeiJiXing;
	}

	public void setJiXing(String jiXing) {
		this.jiXing = jiXing;
	}

	public void setSpannableBuilder(SpannableStringBuilder spannableBuilder) {
		this.spannableBuilder = spannableBuilder;
	}

	public void setXiongXing(String xiongXing) {
		this.xiongXing = xiongXing;
	}

	public void setYinDaoYu(SpannableString yinDaoYu) {
		this.yinDaoYu = yinDaoYu;
	}

	public void setZhuXing(String zhuXing) {
		this.zhuXing = zhuXing;
	}

	/**
	 * Prints all seven fields; the styled ones appear through their own toString, and unset fields
	 * print as null.
	 */
	@Override
	public String toString() {
		return "ResultInfo{" +
				"gongWei='" + gongWei + '\'' +
				", zhuXing='" + zhuXing + '\'' +
				", xiongXing='" + xiongXing + '\'' +
				", jiXing='" + jiXing + '\'' +
				", gongWeiJiXing='" + gongWeiJiXing + '\'' +
				", yinDaoYu=" + yinDaoYu +
				", spannableBuilder=" + spannableBuilder +
				'}';
	}
}
