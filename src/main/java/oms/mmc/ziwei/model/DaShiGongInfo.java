/*
 * One entry in the DaShiZhenYan advice list: a title, an advice string, styled content, the
 * GongWeiInfo the entry was built from, and a formatted composite-score text. DaShiZhenYan fills
 * each field through the setters, and the class has no logic of its own.
 */
package oms.mmc.ziwei.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 
 * 大时真验中结构化数据的信息
 *
 */
public class DaShiGongInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String titile;					// 全部标题
	private String jianyi;					// 建议
	
	private SpannableStringBuilder content;	// 内容
	private GongWeiInfo gongWei;			// 宫维详情
	
	/**
	 * Holds the already formatted percentage-and-label text, not the number itself.
	 */
	private String zhonghefen;
	
	public SpannableStringBuilder getContent() {
		return content;
	}
	public GongWeiInfo getGongWei() {
		return gongWei;
	}
	public String getJianyi() {
		return jianyi;
	}
	public String getTitile() {
		return titile;
	}
	public String getZhonghefen() {
		return zhonghefen;
	}
	public void setContent(SpannableStringBuilder content) {
		this.content = content;
	}
	public void setGongWei(GongWeiInfo gongWei) {
		this.gongWei = gongWei;
	}
	public void setJianyi(String jianyi) {
		this.jianyi = jianyi;
	}
	
	public void setTitile(String titile) {
		this.titile = titile;
	}
	public void setZhonghefen(String zhonghefen) {
		this.zhonghefen = zhonghefen;
	}
	
}
