/*
 * Reads every "liangdu" element under the first "xingxiang" element of data entry 20 into a
 * DataInfo of its id, name and character attributes, in document order. Any exception makes it
 * return null rather than a partial list.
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

public class XingXiangDataAdapter extends BaseDayDataAdapter {

	public XingXiangDataAdapter(Context context) {
		super(context);
	}

	public List<DataInfo> loadDataInfos() {
		List<DataInfo> dataInfos = new ArrayList<DataInfo>();
		InputStream in = null;
		try {
			in = openDataEntry(20);
			Document doc = parseXml(in);
			Element eleRoot = doc.getDocumentElement();
			NodeList nodeXingxiang = eleRoot.getElementsByTagName("xingxiang");
			// Only the first xingxiang is used, and if there is none, item(0) is null, the next
			// call throws and the method returns null.
			Element xingxiang = (Element) nodeXingxiang.item(0);
			NodeList lianduNodes = xingxiang.getElementsByTagName("liangdu");
			for (int i = 0; i < lianduNodes.getLength(); i ++) {
				Element liangdu = (Element) lianduNodes.item(i);
				String id = liangdu.getAttribute("id");
				String name = liangdu.getAttribute("name");
				String desc = liangdu.getAttribute("character");
				dataInfos.add(new DataInfo(id, name, desc));
			}
		} catch (Exception e) {
			dataInfos = null;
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
		return dataInfos;
	}

}
