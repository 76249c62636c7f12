/*
 * Looks up text records in entry 12 of the data package. loadFuDeGong joins the ids into the
 * sorted, #-separated key, finds the first xingdi with that id and copies its name and five
 * recognised child texts into a FuDeData. It returns null when nothing matches or an exception
 * occurs.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FudeGongDataAdapter extends BaseDataAdater {
	public FudeGongDataAdapter(Context context) {
		super(context);
	}

	public FuDeData loadFuDeGong(Integer... ids) {
		FuDeData data = new FuDeData();
		String idString = BaseDataAdater.joinIds(ids);
		InputStream inputStream = null;
		try {
			// 加载加密文件资源
			inputStream = openDataEntry(12);
			// 解析xml获取Document
			Document document = parseXml(inputStream);
			NodeList xingdiListList = document.getDocumentElement().getElementsByTagName("xingdi");
			for (int i = 0; i < xingdiListList.getLength(); i++) {
				Element element = (Element) xingdiListList.item(i);
				String id = element.getAttribute("id");
				// Returning inside the try still runs the finally block, so the stream is closed
				// before the caller gets the record; later elements with the same id are never
				// read.
				if (idString.equals(id)) {
					data.name = element.getAttribute("name");
					NodeList childNodes = element.getChildNodes();
					for (int j = 0; j < childNodes.getLength(); j++) {
						Node node = childNodes.item(j);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element tmpElement = (Element) node;
							String nodeName = tmpElement.getNodeName();

							Node firstNode = tmpElement.getFirstChild();
							// Unlike AiQingDataAdapter, an element with no children gives a null
							// value here instead of throwing.
							String nodeValue = firstNode == null ? null : firstNode.getNodeValue();

							if (nodeValue != null) {
								nodeValue = nodeValue.trim();
							}
							// Unrecognised tags are ignored, and fields whose tag is missing stay
							// null.
							if ("jiexinan".equals(nodeName)) {
								data.jiexinan = nodeValue;
							} else if ("jiexinu".equals(nodeName)) {
								data.jiexinu = nodeValue;
							} else if ("sihua".equals(nodeName)) {
								data.sihua = nodeValue;
							} else if ("miaowang".equals(nodeName)) {
								data.miaowang = nodeValue;
							} else if ("pingxian".equals(nodeName)) {
								data.pingxian = nodeValue;
							}
						}
					}
					return data;
				}
			}
		} catch (Exception e) {
			L.logThrowable(e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Filled only by loadFuDeGong; name comes from getAttribute, which gives an empty string
	 * rather than null when the attribute is absent.
	 */
	public static class FuDeData {
		String name; // 名称
		String jiexinan; // 借星男
		String jiexinu; // 借星女
		String sihua; // 四化
		String miaowang; // 庙旺
		String pingxian; // 平陷

		public String getJiexinu() {
			return jiexinu;
		}

		public String getJiexinan() {
			return jiexinan;
		}

		public String getMiaowang() {
			return miaowang;
		}

		public String getPingxian() {
			return pingxian;
		}

		public String getSihua() {
			return sihua;
		}

		public String getName() {
			return name;
		}
	}
}
