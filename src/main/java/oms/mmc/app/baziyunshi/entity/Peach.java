/*
 * Holds a title, a content string and an int count, each read and written through its own getter
 * and setter; count is 0 until set.
 */
package oms.mmc.app.baziyunshi.entity;

public class Peach {

	private String content;
	private String title;
	private int count;
	
	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}
	
	public int getCount() {
		return count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
		
}
