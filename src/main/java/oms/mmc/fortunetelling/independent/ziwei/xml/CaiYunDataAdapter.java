/*
 * Looks up a text in entry 15 of the data package by the sorted, #-joined id string and returns
 * the element's name plus one of three child texts chosen by category. getNodeText pulls the
 * trimmed text out of the chosen child.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CaiYunDataAdapter extends BaseDataAdater {
	public CaiYunDataAdapter(Context context) {
		super(context);
	}

	public CaiYunData loadCaiYunData(int category, Integer... ids) {
		CaiYunData data = new CaiYunData();
		String idString = BaseDataAdater.joinIds(ids);
		InputStream contentFile = null;
		try {
			contentFile = openDataEntry(15);
			Document document = parseXml(contentFile);
			NodeList xingdiListList = document.getDocumentElement().getElementsByTagName("xingdi");
			for (int i = 0; i < xingdiListList.getLength(); i++) {
				Element element = (Element) xingdiListList.item(i);
				String id = element.getAttribute("id");
				// If several xingdi share the id, the last one's values are kept.
				if (idString.equals(id)) {
					data.name = element.getAttribute("name");
					NodeList contentNodeList = element.getChildNodes();
					// Category 1, 2 or 3 reads child index 0, 1 or 2 of getChildNodes, which
					// counts whitespace text nodes too, so a non-element at that index yields an
					// empty string; any other category leaves value null.
					if (category == 1) {
						data.value = getNodeText(contentNodeList.item(0));
					} else if (category == 2) {
						data.value = getNodeText(contentNodeList.item(1));
					} else if (category == 3) {
						data.value = getNodeText(contentNodeList.item(2));
					}
				}
			}
		} catch (IOException e) {
			L.logMessage(e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			if (contentFile != null) {
				try {
					contentFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	public String getNodeText(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) node;
			String nodeText = element.getFirstChild().getNodeValue();
			if (null != nodeText) {
				nodeText = nodeText.trim();
			}
			return nodeText;
		}
		return "";
	}

	/**
	 * Plain holder filled by loadCaiYunData; both fields stay null when no element matches.
	 */
	public static class CaiYunData {
		String name;
		String value;

		public String getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
