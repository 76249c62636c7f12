/*
 * Returns one text entry for a star id from the XML of data entry 5. The first xingdi element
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
 * 化权
 */
public class HuaQuanDataAdapter extends BaseDataAdater {

    public HuaQuanDataAdapter(Context context) {
        super(context);
    }

    /**
     * The lookup uses the first matching id only, and elements with a repeated id are never
     * reached. A null zvXingYaoId throws inside the try and yields null.
     */
    public String getHuaQuanItem(int index, String zvXingYaoId) {
        InputStream inputStream = null;
        try {
            inputStream = openDataEntry(5);
            NodeList xingYao = parseXml(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < xingYao.getLength(); i++) {
                Element xingYaoElement = (Element) xingYao.item(i);
                if (zvXingYaoId.equals(xingYaoElement.getAttribute("id"))) {
                        Element orientation = (Element) xingYaoElement
                                .getElementsByTagName("gong").item(0);
                        // index is zero-based. A gong element with too few items makes item(index)
                        // null, which throws and ends in a null result.
                        return orientation.getElementsByTagName("item").item(index)
                                .getFirstChild().getNodeValue();
                    }
                }

        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        } finally {
            // The stream is null when opening the entry failed, so nothing is closed.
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
