/*
 * Looks up one text entry for a star id in the XML of data entry 6, filtered by the element's
 * tiangan attribute. getHuaKeItem opens the entry and parses it with the inherited parseXml. It
 * scans the xingdi elements in document order and returns the text of the index-th item under the
 * first gong child of the first element that passes the tiangan check. A logged exception or no
 * passing element gives null, and the stream is closed in finally.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.L;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 化科
 */
public class HuaKeDataAdapter extends BaseDataAdater {

    public HuaKeDataAdapter(Context context) {
        super(context);
    }

    /**
     * index is zero-based into the gong element's item children. A tiangan of -1 matches any
     * tianGanIndex. When tianGanIndex is 2, any tiangan other than -1 is accepted as well.
     * Example: two elements with this id and tiangan 0 then 1; for tianGanIndex 1 the first is
     * skipped and the second is returned, while for tianGanIndex 2 the first is returned.
     */
    public String getHuaKeItem(int index, String zvXingYaoId, int tianGanIndex) {
        int tianGanInt;
        InputStream input = null;
        try {
            input = openDataEntry(6);
            NodeList xingYao = parseXml(input).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < xingYao.getLength(); i++) {
                Element xingYaoElement = (Element) xingYao.item(i);
                if (zvXingYaoId.equals(xingYaoElement.getAttribute("id"))) {
                    // A missing or non-numeric tiangan attribute throws NumberFormatException, and
                    // the catch below then ends the scan with a null result.
                    tianGanInt = Integer.parseInt(xingYaoElement
                            .getAttribute("tiangan"));
                    if (tianGanInt != -1 && tianGanIndex == 2) {
                        Element orientation = (Element) xingYaoElement
                                .getElementsByTagName("gong").item(0);
                        Element item = (Element) orientation
                                .getElementsByTagName("item").item(index);
                        // An index past the item count makes item(...) return null, so the
                        // dereference throws and the method returns null.
                        return item.getFirstChild().getNodeValue();
                    }
                    if ((tianGanInt == -1 || tianGanIndex == tianGanInt)) {
                        Element orientation = (Element) xingYaoElement
                                .getElementsByTagName("gong").item(0);
                        Element item = (Element) orientation
                                .getElementsByTagName("item").item(index);
                        return item.getFirstChild().getNodeValue();
                    }
                }
            }

        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        } finally {
            // input is still null if openDataEntry threw, so close is skipped.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


}
