/*
 * Finds every "liunianData" element of data entry 47 whose id equals caiBo as text. Within each,
 * every "starData" element whose id equals the joined star ids becomes a LiuNianData of id, name,
 * title and full text content. Results follow document order, and all matching groups and star
 * entries add to one list. Exceptions are logged and the partial list is returned.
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

public class YunCheng2016DataAdapter extends BaseDataAdater {

	public YunCheng2016DataAdapter(Context context) {
		super(context);
	}
	
	public List<LiuNianData> loadLiuNianData(int caiBo, Integer... starIds) {
		List<LiuNianData> list = new ArrayList<LiuNianData>();
		List<String> ids = new ArrayList<String>();
		// ids holds a single entry, so the j loop runs once.
		ids.add(joinIds(starIds));
		InputStream in = null;
		try {
			in = openDataEntry(47);
			Document doc = parseXml(in);
			Element root = doc.getDocumentElement();
			NodeList liunianDatas = root.getElementsByTagName("liunianData");
			for (int i = 0; i < liunianDatas.getLength(); i ++) {
				Element liunianData = (Element) liunianDatas.item(i);
				String id = liunianData.getAttribute("id");
				// caiBo is compared as its decimal text, so 3 matches "3" but not "03".
				if(id.equals(String.valueOf(caiBo))) {
					// getElementsByTagName searches all descendants, so nested starData elements
					// also match.
					NodeList starDatas = liunianData.getElementsByTagName("starData");
					for (int j = 0; j < ids.size(); j ++) {
						for (int k = 0; k < starDatas.getLength(); k ++) {
							Element starData = (Element) starDatas.item(k);
							String starId = starData.getAttribute("id");
							if(starId.equals(ids.get(j))) {
								LiuNianData ld = new LiuNianData();
								ld.setId(starId);
								ld.setName(starData.getAttribute("name"));
								ld.setTitle(starData.getAttribute("title"));
								ld.setContent(starData.getTextContent());
								list.add(ld);
							}
						}
					}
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
		return list;
	}
	
	public static class LiuNianData {
		private String id;
		private String name;
		private String content;
		private String title;
		
		public String getName() {
			return name;
		}
		public String getContent() {
			return content;
		}
		public String getTitle() {
			return title;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}

}
