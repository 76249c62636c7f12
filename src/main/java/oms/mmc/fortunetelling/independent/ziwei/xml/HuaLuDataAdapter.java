/*
 * Returns one text entry for a star id from the XML of data entry 4. The first xingdi element
 * whose id attribute equals zvXingYaoId supplies its first gong child, and the text of that gong's
 * index-th item is returned. Any exception is logged and gives null, as does finding no match.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.L;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 化禄
 */
public class HuaLuDataAdapter extends BaseDataAdater {

    public HuaLuDataAdapter(Context context) {
        super(context);
    }

    /**
     * Only the first element with a matching id is used, and later duplicates are ignored. There
     * is no tiangan filter here. A null zvXingYaoId throws inside the try, so the call returns
     * null.
     */
    public String getHuaLuItem(int index, String zvXingYaoId) {
        InputStream inputStream = null;
        try {
            inputStream = openDataEntry(4);
            NodeList xingYao = parseXml(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < xingYao.getLength(); i++) {
                Element xingYaoElement = (Element) xingYao.item(i);
                if (zvXingYaoId.equals(xingYaoElement.getAttribute("id"))) {
                    Element orientation = (Element) xingYaoElement
                            .getElementsByTagName("gong").item(0);
                    // index is zero-based, and only the item's first child node value is read. An
                    // out-of-range index throws and is turned into null.
                    return orientation.getElementsByTagName("item").item(index)
                            .getFirstChild().getNodeValue();
                }
            }

        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        } finally {
            // Skipped when openDataEntry itself failed, since the stream was never assigned.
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
