/*
 * Returns one text item from entry 11 of the data package, chosen by a dizhi attribute and a
 * zero-based gong index.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GongZhiDataAdapter extends BaseDataAdater {
	public GongZhiDataAdapter(Context context) {
		super(context);
	}

	public String loadGongZhi(int gong, int dizhi) {
		String dizhiStr = String.valueOf(dizhi);
		InputStream inputStream = null;
		try {
			// 加载加密文件资源
			inputStream = openDataEntry(11);

			// 解析xml获取Document
			Document document = parseXml(inputStream);
			NodeList xingdiListList = document.getDocumentElement().getElementsByTagName("xingdi");
			for (int i = 0; i < xingdiListList.getLength(); i++) {
				Element element = (Element) xingdiListList.item(i);
				// Matches on the dizhi attribute, not id; loadGongZhi(3, 5) finds the xingdi with
				// dizhi="5" and returns the raw text of the fourth item under its first gong
				// element.
				String id = element.getAttribute("dizhi");
				if (dizhiStr.equals(id)) {
					NodeList gongNodeList = element.getElementsByTagName("gong");
					Element gongElement = (Element) gongNodeList.item(0);
					// An out-of-range gong makes item return null and the chain throw; the catch
					// logs it and the method returns null, as when no dizhi matches.
					return gongElement.getElementsByTagName("item").item(gong).getFirstChild().getNodeValue();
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
}
