/*
 * Returns the text of the first xingdi element in data entry 3 whose position attribute equals
 * shenggongId written in decimal. No match gives null, and so does any exception, which is logged
 * first. The stream is closed in finally.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import oms.mmc.util.L;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 生宫
 */
public class ShengGongDataAdapter extends BaseDataAdater {

    public ShengGongDataAdapter(Context context) {
        super(context);
    }

    public String getShengGongText(int shenggongId) {
        // Comparison is by string, so 5 matches position "5" but not "05" or " 5".
        String sid = String.valueOf(shenggongId);
        InputStream inputStream = null;
        try {
            inputStream = openDataEntry(3);
            NodeList xingDiList = parseXml(inputStream).getDocumentElement().getElementsByTagName("xingdi");
            for (int i = 0; i < xingDiList.getLength(); i++) {
                Element xingDiElement = (Element) xingDiList.item(i);
                String id = xingDiElement.getAttribute("position");
                if (sid.equals(id)) {
                    // Only the first child node's value is returned, so the element's text must
                    // precede any child element.
                    return xingDiElement.getFirstChild().getNodeValue();
                }
            }
        } catch (Exception e) {
            L.logError(e.getMessage(), e);
        } finally {
            // inputStream is null when openDataEntry threw, so the close is skipped.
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
