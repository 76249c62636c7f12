/*
 * Groups the "liunian" elements of data entry 43 whose starid equals the joined star ids into ten
 * lists by typeindex. isborrow must equal "1" when laiYin is true and "0" when it is false. Each
 * kept element gives a LiuNianData with its two title attributes and full text content. Errors are
 * logged and the lists filled so far are returned.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class YunCheng2015DataAdapter extends BaseDataAdater {

	public YunCheng2015DataAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	public List<LiuNianData>[] loadLiuNian(boolean laiYin, Integer... starIds) {
		List<LiuNianData>[] lns = new List[10];
		for (int i = 0; i < 10; i ++) {
			lns[i] = new ArrayList<LiuNianData>();
		}
		String id = joinIds(starIds);
		String lai = laiYin ? "1" : "0";
		InputStream in = null;
		try {
			in = openDataEntry(43);
			Document doc = parseXml(in);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("liunian");
			for (int i = 0; i < nodeList.getLength(); i ++) {
				Element ele = (Element) nodeList.item(i);
				String starId = ele.getAttribute("starid");
				String isLai = ele.getAttribute("isborrow");
				String gongIndex = ele.getAttribute("gongindex");
				// Every element's typeindex is parsed before the filter, so one non-numeric value
				// anywhere ends the scan, even on an element that would not have matched.
				int typeIndex = Integer.parseInt(ele.getAttribute("typeindex"));
				String typeName = ele.getAttribute("typename");
				String title1 = ele.getAttribute("title1");
				String title2 = ele.getAttribute("title2");
				// getTextContent joins the text of all descendants, not only the first child.
				String content = ele.getTextContent();
				if (starId.equals(id) && lai.equals(isLai)) {
					LiuNianData data = new LiuNianData();
					data.setTypeIndex(typeIndex);
					data.setTitle1(title1);
					data.setTitle2(title2);
					data.setContent(content);
					// A kept element's typeIndex must be 0 to 9, and other values throw and end
					// the scan.
					lns[typeIndex].add(data);
				}
			}
		} catch (Exception e) {
			L.logError(e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lns;
	}

	public static class LiuNianData {

		private int typeIndex;
		private String title1;
		private String title2;
		private String content;

		public String getContent() {
			return content;
		}

		public String getTitle1() {
			return title1;
		}

		public String getTitle2() {
			return title2;
		}

		public void setTypeIndex(int typeIndex) {
			this.typeIndex = typeIndex;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTitle1(String title1) {
			this.title1 = title1;
		}

		public void setTitle2(String title2) {
			this.title2 = title2;
		}
	}
}
