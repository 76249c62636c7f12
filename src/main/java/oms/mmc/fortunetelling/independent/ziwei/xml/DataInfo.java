/*
 * Value holder for an index, a main star and up to three data strings, with toString giving a
 * labelled multi-line dump.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.text.TextUtils;

public class DataInfo {
	String index, mainStar;
	String data1, data2, data3;

	/**
	 * The shorter constructors delegate down the chain, leaving the omitted data fields null.
	 */
	DataInfo(String index, String mainStar, String data) {
		this(index, mainStar, data, null);
	}

	DataInfo(String index, String mainStar, String data1, String data2) {
		this(index, mainStar, data1, data2, null);
	}

	DataInfo(String index, String mainStar, String data1, String data2, String data3) {
		this.index = index;
		this.mainStar = mainStar;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}

	public String getData1() {
		return data1;
	}

	public String getData2() {
		return data2;
	}

	public String getData3() {
		return data3;
	}

	public String getIndex() {
		return index;
	}

	public String getMainStar() {
		return mainStar;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("序号:").append(index).append("\n");
		builder.append("主星:").append(mainStar).append("\n");
		// Null or empty data fields are left out, while index and main star always print, as
		// "null" when unset; the final blank line separates consecutive dumps.
		if (!TextUtils.isEmpty(data1)) {
			builder.append("数据1").append(data1).append("\n");
		}
		if (!TextUtils.isEmpty(data2)) {
			builder.append("数据2").append(data2).append("\n");
		}
		if (!TextUtils.isEmpty(data3)) {
			builder.append("数据3").append(data3).append("\n");
		}
		builder.append("\n");
		return builder.toString();
	}
}
