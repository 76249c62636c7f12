/*
 * Holds an article's id, url and title; toString is its only method.
 */
package oms.mmc.ziwei.model;

public class ArticleNews {
	
	private String id;
	private String url;			// 网址
	private String title;		// 标题
	
	@Override
	public String toString() {
		return "ArticleNews [id=" + id + ", url=" + url + ", title=" + title + "]";
	}
	
}
