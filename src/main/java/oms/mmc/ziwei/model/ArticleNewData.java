/*
 * Response model that overrides the status and content setters of BaseData to keep both values in
 * its own fields, which toString prints.
 */
package oms.mmc.ziwei.model;

import com.velviria.ziwei.http.BaseData;

public class ArticleNewData extends BaseData {

	private int status;
	private String content;
	
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void setStatus(int status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		return "RegsiterData [status=" + status + ", content=" + content + "]";
	}
	
}
