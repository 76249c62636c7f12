/*
 * Parses data entry 2 once in the constructor and keeps both the document and its stream in
 * fields; getGongText then reads one text item per call from that tree. Callers call closeStream
 * when they are done. If parsing fails, document stays null and every lookup logs a
 * NullPointerException and returns null.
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

public class ZhuXingInGongDataAdapter extends BaseDataAdater {
    InputStream stream = null;
    Document document = null;

    public ZhuXingInGongDataAdapter(Context c) {
        super(c);

        try {
            stream = openDataEntry(2);
            document = parseXml(stream);
        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        }
    }

    public void closeStream() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                L.logError(e.getMessage(), e);
            }
        }
    }

    /**
     * zhuxingide is parsed as the zero-based position of a "xingdi" element, not matched against
     * its id attribute. Inside that element, the method takes the first "gong" element and returns
     * the text of the "item" at the adjusted gong position, or null on any failure.
     */
    public String getGongText(int gong, int xingxi, String zhuxingide) {
        try {
            Element documentElement = document.getDocumentElement();
            NodeList xingdies = documentElement.getElementsByTagName("xingdi");
            int id = Integer.parseInt(zhuxingide);

            // Adjust the palace index before looking up the item
            if (gong == 0 && xingxi == 0) {
                gong = 1;
            } else if (gong == 11) {
                gong = 10;
            } else if (gong == 3 || gong == 1 || gong == 2) {
                gong = gong + 1;
            }
            // item returns null for a position out of range, so the next line throws and the catch
            // returns null.
            Element xingdie = (Element) xingdies.item(id);
            Element gonge = (Element) xingdie.getElementsByTagName("gong")
                    .item(0);
            Node itemNode = gonge.getElementsByTagName("item")
                    .item(gong);
            return itemNode.getFirstChild().getNodeValue();
        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        }

        return null;
    }
}
