/*
 * Reads data entry 20 and turns each "xingyao" element under the first "zonghe" element into a
 * DataInfo. Each DataInfo holds the element's id and name attributes and one or two "item" texts.
 * The first ten elements contribute two texts each and the rest contribute one. Any failure logs
 * and returns null instead of a partial list, and the stream is closed in every case.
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

public class ZongHeDataInfo extends BaseDayDataAdapter {
    public ZongHeDataInfo(Context context) {
        super(context);
    }

    public List<DataInfo> loadDataList() {
        List<DataInfo> list = new ArrayList<DataInfo>();
        InputStream stream = null;
        try {
            stream = openDataEntry(20);
            Document document = parseXml(stream);
            Element documentElement = document.getDocumentElement();
            // getElementsByTagName searches descendants at every depth, so the first "zonghe"
            // anywhere in the document is used.
            documentElement = (Element) documentElement.getElementsByTagName("zonghe").item(0);
            NodeList gongs = documentElement.getElementsByTagName("xingyao");

            for (int i = 0; i < gongs.getLength(); i++) {
                Element gongItem = (Element) gongs.item(i);
                String id = gongItem.getAttribute("id");
                String name = gongItem.getAttribute("name");
                // The split is by position, not by attribute: positions 0 to 9 read items 0 and 1,
                // and position 10 onward reads item 0 only. A missing or empty item throws and
                // ends the whole load.
                if (i < 10) {
                    String value01 = gongItem.getElementsByTagName("item").item(0)
                            .getFirstChild().getNodeValue();
                    String value02 = gongItem.getElementsByTagName("item").item(1)
                            .getFirstChild().getNodeValue();
                    list.add(new DataInfo(id, name, value01, value02));
                } else {
                    String value01 = gongItem.getElementsByTagName("item").item(0)
                            .getFirstChild().getNodeValue();
                    list.add(new DataInfo(id, name, value01));
                }
            }
        } catch (Exception e) {
            L.logError(e.getMessage(), e);
            // Null signals failure, so callers can tell it apart from an empty list, which means
            // no entries.
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }
}
