/*
 * Reads advice texts from three kinds of entries in the data package. loadDaShiJianYi matches one
 * dashijianyi element in entry 25 by the sorted, #-joined ids; loadContentsByIds collects content
 * children of type requestType from dashizhenyan elements in entry 24; loadDiZhiContents drills
 * through dashizhenyan, dizhi and content elements of entry datakey+30. After an exception each
 * method prints its stack trace and returns what it had built so far.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 取得大师箴言
 */
public class DaShiZhenYanDataAdapter extends BaseDataAdater {

	public DaShiZhenYanDataAdapter(Context context) {
		super(context);
	}

	public String[] loadDaShiJianYi(List<String> ids) {
		// Slot 0 gets the element's name attribute and slot 1 its first child's raw, untrimmed
		// text; both stay null when no element matches, and the last match wins.
		String[] data = new String[2];

		Integer[] idsArray = new Integer[ids.size()];
		// Parsing sits outside the try, so a non-numeric id reaches the caller as a
		// NumberFormatException.
		for (int i = 0; i < idsArray.length; i++) {
			idsArray[i] = Integer.parseInt(ids.get(i));
		}

		String id = BaseDataAdater.joinIds(idsArray);
		try {
			InputStream inputStream = openDataEntry(25);
			Document document = parseXml(inputStream);

			NodeList dashishenyanList = document.getDocumentElement().getElementsByTagName("dashijianyi");
			int length = dashishenyanList.getLength();

			for (int i = 0; i < length; i++) {
				Element element = (Element) dashishenyanList.item(i);
				String nodeId = element.getAttribute("id");
				if (nodeId.equals(id)) {
					String name = element.getAttribute("name");
					data[0] = name;
					String content = element.getFirstChild().getNodeValue();
					data[1] = content;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public List<String[]> loadContentsByIds(List<String> ids, int requestType) {
		List<String[]> data = new ArrayList<String[]>();

		try {
			InputStream inputStream = openDataEntry(24);
			Document document = parseXml(inputStream);

			NodeList dashishenyanList = document.getDocumentElement().getElementsByTagName("dashizhenyan");
			int length = dashishenyanList.getLength();

			// The outer loop over ids keeps the output in the caller's id order, with each
			// element's matching contents in document order; a repeated id repeats its rows.
			for (int i = 0; i < ids.size(); i++) {
				String id = ids.get(i);
				for (int j = 0; j < length; j++) {
					Element element = (Element) dashishenyanList.item(j);
					String nodeId = element.getAttribute("id");
					if (nodeId.equals(id)) {
						NodeList contentList = element.getElementsByTagName("content");
						int contentlength = contentList.getLength();
						for (int k = 0; k < contentlength; k++) {
							Element element2 = (Element) contentList.item(k);
							// content id attributes must be integers; a non-numeric one throws and
							// ends the whole scan, returning the rows gathered so far.
							int id2 = Integer.parseInt(element2.getAttribute("id"));
							if (id2 == requestType) {
								String name = element2.getAttribute("name");
								// getTextContent joins the text of all descendants, unlike the
								// first-child reads used elsewhere.
								String content = element2.getTextContent();
								data.add(new String[] { name, content });
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * @param dizhiID
	 *            dizhi节点的id
	 * @param key
	 *            content节点的id
	 * @param datakey
	 *            数据文件序号（加30）
	 * @param dashishenyanID
	 *            dashizhenyan节点的id
	 * @return 每项为{名称, 内容}
	 */
	public List<String[]> loadDiZhiContents(int dizhiID, int key, int datakey, Integer... dashishenyanID) {
		List<String[]> data = new ArrayList<String[]>();

		try {
			int count = dashishenyanID.length;
			// The entry number is offset by 30, so datakey 2 opens ziwei_data_s32.xml.
			InputStream inputStream = openDataEntry(datakey + 30);
			Document document = parseXml(inputStream);

			NodeList dashishenyanList = document.getDocumentElement().getElementsByTagName("dashizhenyan");
			int length = dashishenyanList.getLength();

			for (int a = 0; a < count; a++) {
				int gongID = dashishenyanID[a];
				for (int i = 0; i < length; i++) {
					Element element = (Element) dashishenyanList.item(i);
					int gongidNow = Integer.parseInt(element.getAttribute("id"));
					if (gongidNow == gongID) {
						NodeList dizhiList = element.getElementsByTagName("dizhi");
						int dizhiLength = dizhiList.getLength();

						for (int m = 0; m < dizhiLength; m++) {
							Element dizhiElement = (Element) dizhiList.item(m);
							int id = Integer.parseInt(dizhiElement.getAttribute("id"));
							if (id == dizhiID) {
								// The row is labelled with the dashizhenyan element's name, not
								// the dizhi element's.
								String name = element.getAttribute("name"); // 宫名
								String words = null;

								NodeList contentList = dizhiElement.getElementsByTagName("content");
								Node node = null;
								for (int n = 0; n < contentList.getLength(); n++) {
									Element contentElement = (Element) contentList.item(n);
									int conid = Integer.parseInt(contentElement.getAttribute("id"));
									// If several content elements share the key, the last one's
									// text is kept; if none does, words stays null and the row is
									// still added.
									if (conid == key) {
										node = contentElement;
										words = node.getTextContent();
									}
								}

								data.add(new String[] { name, words });
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
