/*
 * Fills a KaiYunInfo from the kaiyun element of data entry 42 whose numeric id equals minggongId.
 * It copies the element's name and title attributes and its full text content.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import oms.mmc.ziwei.model.KaiYunInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 开运方法  Adapter
 */
public class KaiYunFangFaAdapter extends BaseDataAdater {
    public KaiYunFangFaAdapter(Context context) {
        super(context);
    }

    /**
     * The returned object is never null. With no match, or on any exception, its setters are
     * simply not called. If several elements share the id, the loop keeps going and the last match
     * wins.
     */
    public KaiYunInfo getKaiYunInfo(int minggongId) {
        KaiYunInfo ky = new KaiYunInfo();
        try {
            NodeList kaiyunNodeList = parseXml(openDataEntry(42)).getDocumentElement()
                    .getElementsByTagName("kaiyun");
            int length = kaiyunNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Element kaiyunElement = (Element) kaiyunNodeList.item(i);

                // A non-numeric id throws NumberFormatException, which ends the scan, but fields
                // set from an earlier match are kept.
                int id = Integer.parseInt(kaiyunElement.getAttribute("id"));
                if (id == minggongId) {
                    String name = kaiyunElement.getAttribute("name");
                    String title = kaiyunElement.getAttribute("title");
                    // getTextContent joins the text of all descendants, unlike the first-child
                    // reads in the other adapters.
                    String content = kaiyunElement.getTextContent();
                    ky.setTitle(title);
                    ky.setContent(content);
                    ky.setName(name);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ky;
    }
}
