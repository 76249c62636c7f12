/*
 * Reads the XML of data entry 20, the entry also used by JiXiongZhiShuDataAdapter and
 * LuckyDataAdapter. Each gongwei element under the first jiyi element becomes a DataInfo holding
 * its id, name and character attributes, kept in document order.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 忌宜
 */
public class JiYiDataAdapter extends BaseDayDataAdapter {

    public JiYiDataAdapter(Context context) {
        super(context);
    }

    /**
     * Each call reopens and reparses the whole entry, and nothing is cached. DOM getAttribute
     * returns an empty string, not null, for an absent attribute, so DataInfo can receive empty
     * values.
     */
    public List<DataInfo> getJiYiList() {
        List<DataInfo> list = new ArrayList<>();
        InputStream inputStream = null;
        try {
            inputStream = openDataEntry(20);
            // If the document has no jiyi element, item(0) is null and the next line throws, which
            // the catch turns into a null return.
            Element jiyiElement = (Element) parseXml(inputStream).getDocumentElement()
                    .getElementsByTagName("jiyi").item(0);
            NodeList gongWeiList = jiyiElement.getElementsByTagName("gongwei");
            for (int j = 0; j < gongWeiList.getLength(); j++) {
                Element gongWeiElement = (Element) gongWeiList
                        .item(j);
                String gongWeiId = gongWeiElement.getAttribute("id");
                String gongWeiName = gongWeiElement.getAttribute("name");
                String gongWeiCharacter = gongWeiElement.getAttribute("character");
                list.add(new DataInfo(gongWeiId, gongWeiName, gongWeiCharacter));
            }
        } catch (Exception e) {
            L.logError(e.getMessage(), e);
            // On failure the result is null, not an empty list. The finally block still closes the
            // stream.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


}
