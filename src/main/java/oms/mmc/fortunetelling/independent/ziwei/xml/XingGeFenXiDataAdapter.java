/*
 * Finds the first "xingdi" element in data entry 10 whose id equals the string joinIds makes from
 * the given star ids, and copies its name and three text children into a XingGeData. The method
 * returns as soon as that element is read, so later duplicates are never seen. The finally block
 * still closes the stream on that early return.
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

public class XingGeFenXiDataAdapter extends BaseDataAdater {

	public XingGeFenXiDataAdapter(Context context) {
		super(context);
	}

	public XingGeData loadXingGeData(Integer... starIds) {
		XingGeData data = new XingGeData();
		String id = joinIds(starIds);
		InputStream in = null;
		try {
			in = openDataEntry(10);
			Document doc = parseXml(in);
			Element eleRoot = doc.getDocumentElement();
			NodeList xingdis = eleRoot.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i ++) {
				Element xingdi = (Element) xingdis.item(i);
				String xdId = xingdi.getAttribute("id");
				// The comparison is exact string equality, so starIds must join to exactly the id
				// attribute's text.
				if (id.equals(xdId)) {
					data.name = xingdi.getAttribute("name");
					NodeList yuns = xingdi.getChildNodes();
					for (int j = 0; j < yuns.getLength(); j ++) {
						Node node = yuns.item(j);
						if (node.getNodeType() == Element.ELEMENT_NODE) {
							Element ele = (Element) node;
							String nodeName = ele.getNodeName();
							String nodeValue = ele.getFirstChild().getNodeValue();
							if (nodeValue != null) {
								nodeValue = nodeValue.trim();
							}
							// Children with other names are skipped, and a repeated name
							// overwrites the earlier value.
							if ("youdian".equals(nodeName)) {
								data.strength = nodeValue;
							} else if ("quedian".equals(nodeName)) {
								data.weakness = nodeValue;
							} else if ("fenxi".equals(nodeName)) {
								data.analysis = nodeValue;
							}
						}
					}
					return data;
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
		// no matching entry, or parsing failed
		return null;
	}
	
	public static class XingGeData {
		String name;
		String strength;
		String weakness;
		String analysis;
		public String getStrength() {
			return strength;
		}
		public String getWeakness() {
			return weakness;
		}
		public String getName() {
			return name;
		}
	}

}
