/*
 * Builds a list of DataInfo records, one for each xingyao element under the first jixiongzhishu
 * element of the XML in data entry 20. The first 17 stars in document order yield three item texts
 * and the rest yield two. Any parse or lookup failure makes the whole call return null instead of
 * a partial list. The stream is closed in finally.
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
 * 吉凶指数
 */
public class JiXiongZhiShuDataAdapter extends BaseDayDataAdapter {

    public JiXiongZhiShuDataAdapter(Context context) {
        super(context);
    }

    /**
     * List order follows document order. The position j, not the id attribute, decides how many
     * items are read for a star.
     */
    public List<DataInfo> getJiXiongZhiShuList() {
        List<DataInfo> list = new ArrayList<>();

        InputStream in = null;
        try {
            in = openDataEntry(20);
            // With no jixiongzhishu element, item(0) is null and the next line throws, so the
            // method returns null.
            Element jixiongZhiShuElement = (Element) parseXml(in).getDocumentElement()
                    .getElementsByTagName("jixiongzhishu").item(0);
            NodeList starList = jixiongZhiShuElement.getElementsByTagName("xingyao");
            for (int j = 0; j < starList.getLength(); j++) {
                Element starElement = (Element) starList
                        .item(j);
                String starId = starElement.getAttribute("id");
                String starName = starElement.getAttribute("name");

                String healthStr = starElement.getElementsByTagName("item").item(0).getFirstChild().getNodeValue();

                // Positions 0 through 16 use the five-argument DataInfo with item texts 0, 1 and
                // 2. For example, the 18th star (j = 17) takes only items 0 and 1 and uses the
                // four-argument form.
                if (j <= 16) { // 前17个星曜有3项输出
                    String wordsStr = starElement.getElementsByTagName("item").item(1).getFirstChild().getNodeValue();
                    String relationshipStr = starElement.getElementsByTagName("item").item(2).getFirstChild().getNodeValue();

                    list.add(new DataInfo(starId, starName, healthStr, wordsStr, relationshipStr));
                } else { // 其余星曜有2项输出
                    String wordsStr = starElement.getElementsByTagName("item").item(1).getFirstChild().getNodeValue();
                    list.add(new DataInfo(starId, starName, healthStr, wordsStr));
                }
            }

        } catch (Exception e) {
            L.logError(e.getMessage(), e);
            // Entries already added are discarded. The finally block still runs and closes the
            // stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
