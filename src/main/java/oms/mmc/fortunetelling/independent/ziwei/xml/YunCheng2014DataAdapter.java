/*
 * Sorts the "xingdi" entries of data entry 14 that match the joined star id and the laiYin flag
 * into ten lists by their index attribute. Each entry becomes a YunChengSheetData with titles,
 * content and three resolution texts. The ten lists are built before parsing, so a failed or empty
 * load returns empty or partly filled lists, never null.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.xml.YunChengDataAdapter.YunChengSheetData;
import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YunCheng2014DataAdapter extends BaseDataAdater {

	public YunCheng2014DataAdapter(Context context) {
		super(context);
	}
	
	public List<YunChengSheetData>[] loadYunChengSheets(boolean laiYin, Integer... starIds) {
		@SuppressWarnings("unchecked")
		List<YunChengSheetData>[] list = new List[10];
		for (int i = 0; i < 10; i ++) {
			list[i] = new ArrayList<YunChengDataAdapter.YunChengSheetData>();
		}
		
		String id = joinIds(starIds);
		InputStream in = null;
		try {
			in = openDataEntry(14);
			Document doc = parseXml(in);
			Element eleRoot = doc.getDocumentElement();
			NodeList xingdis = eleRoot.getElementsByTagName("xingdi");
			boolean find = false;
			for (int i = 0; i < xingdis.getLength(); i ++) {
				Element xingdi = (Element) xingdis.item(i);
				String xdId = xingdi.getAttribute("id");
				if (id.equals(xdId)) {
					String type = xingdi.getAttribute("type");
					// Type "-1" is always taken; otherwise laiYin true takes "0" and false takes
					// "1", so with laiYin false a "0" entry is skipped.
					boolean next = "-1".equals(type)
							|| (laiYin ? "0".equals(type) : "1".equals(type));
					if (next) {
						YunChengSheetData s = new YunChengSheetData();
						s.dataId = xdId;
						// The name attribute is a default title that a "title" child replaces,
						// with null when that child is empty.
						s.title = xingdi.getAttribute("name");
						s.index = Integer.parseInt(xingdi.getAttribute("index"));
						NodeList yuns = xingdi.getChildNodes();
						for (int j = 0; j < yuns.getLength(); j ++) {
							Node node = yuns.item(j);
							
							if (node.getNodeType() == Element.ELEMENT_NODE) {
								Element ele = (Element) node;
								String nodeName = ele.getNodeName();
								Node firstChild = ele.getFirstChild();
								String nodeValue = firstChild != null ? firstChild.getNodeValue() : null;
								if (nodeValue != null) {
									nodeValue = nodeValue.trim();
								}
								if ("title".equals(nodeName)) {
									s.title = nodeValue;
								} else if ("title1".equals(nodeName)) {
									s.title1 = nodeValue;
								} else if ("title2".equals(nodeName)) {
									s.title2 = nodeValue;
								} else if ("content".equals(nodeName)) {
									s.content = nodeValue;
								} else if ("huajienan".equals(nodeName)) {
									s.resolutionMale = nodeValue;
								} else if ("huajienu".equals(nodeName)) {
									s.resolutionFemale = nodeValue;
								} else if ("huajiefu".equals(nodeName)) {
									s.resolutionFortune = nodeValue;
								}
							}
						}
						// index must lie in 0 to 9, and any other value throws, ending the scan
						// with the lists filled so far.
						list[s.index].add(s);
						find = true;
					}
				} else if (find == true) {
					break;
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
}
