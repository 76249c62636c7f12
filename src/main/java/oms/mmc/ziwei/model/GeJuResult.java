/*
 * Holds one pattern result as title, description and summary strings plus a styled body. Each
 * field has a plain getter and setter with no validation, and every field is null until it is set.
 */
package oms.mmc.ziwei.model;

import android.text.SpannableStringBuilder;

public class GeJuResult {

	private String title;
	private String description;
	private String summary;// 描述
	private SpannableStringBuilder content;

	public SpannableStringBuilder getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getSummary() {
		return summary;
	}

	public void setContent(SpannableStringBuilder content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
