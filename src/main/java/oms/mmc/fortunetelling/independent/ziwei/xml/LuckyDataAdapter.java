/*
 * Turns each gongzhi element under the first lucky element of data entry 20 into a DataInfo of id,
 * name and one packed string. The packed string joins the texts of the first seven item children
 * with '#', so the seven fields can be recovered by splitting on '#'. A missing element or item
 * makes the whole call log the error and return null.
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
 * 幸运 关键词
 */
public class LuckyDataAdapter extends BaseDayDataAdapter {

    public LuckyDataAdapter(Context context) {
        super(context);
    }

    /**
     * Example: items "a" through "g" give "a#b#c#d#e#f#g", which has six separators and none
     * trailing. A gongzhi with fewer than seven items fails the whole list, and items beyond the
     * seventh are ignored. A '#' inside an item's own text would shift the fields after splitting.
     */
    public List<DataInfo> getLuckyList() {
        List<DataInfo> list = new ArrayList<>();

        InputStream inputStream = null;
        try {
            inputStream = openDataEntry(20);
            Element luckyElement = (Element) parseXml(inputStream).getDocumentElement()
                    .getElementsByTagName("lucky").item(0);
            // Only gongzhi elements inside the first lucky element are read.
            NodeList list1 = luckyElement.getElementsByTagName("gongzhi");
            for (int j = 0; j < list1.getLength(); j++) {
                Element gongzhiElement = (Element) list1.item(j);
                String gongzhiId = gongzhiElement.getAttribute("id");
                String gongzhiName = gongzhiElement.getAttribute("name");

                StringBuilder content = new StringBuilder();

                String conteString = gongzhiElement.getElementsByTagName("item").item(0).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(1).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(2).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(3).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(4).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(5).getFirstChild().getNodeValue();
                content.append(conteString).append("#");

                conteString = gongzhiElement.getElementsByTagName("item").item(6).getFirstChild().getNodeValue();
                // The seventh item is appended without a separator, so the string ends in its
                // value.
                content.append(conteString);

                list.add(new DataInfo(gongzhiId, gongzhiName, content.toString()));
            }

        } catch (Exception e) {
            L.logError(e.getMessage(), e);
            // Entries already built are dropped. The finally block still closes the stream.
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
