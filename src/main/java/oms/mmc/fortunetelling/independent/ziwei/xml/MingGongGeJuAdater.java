/*
 * Looks up records in data entry 26 for a list of numeric ids and returns them as GeJu objects.
 * For each requested id in order, every minggonggeju element whose id attribute matches is copied
 * into a GeJu. The output therefore follows the request order, and repeated ids or elements give
 * repeated entries. Ids with no element are skipped.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MingGongGeJuAdater extends BaseDataAdater {

    public MingGongGeJuAdater(Context context) {
        super(context);
    }

    /**
     * The scan is nested, doing numbers.size() times element-count comparisons. Only SAX, IO and
     * parser-configuration exceptions are caught; they print a trace and return what was collected
     * so far. Other runtime exceptions, such as one from a null numbers list, reach the caller.
     */
    public List<GeJu> getGeJuList(List<Integer> numbers) {
        List<GeJu> list = new ArrayList<GeJu>();
        InputStream in;
        try {
            in = openDataEntry(26);
            NodeList geju = parseXml(in).getDocumentElement().getElementsByTagName("minggonggeju");
            for (int i = 0; i < numbers.size(); i++) {
                // Matching compares decimal strings, so 7 matches id "7" but not "07".
                String id = String.valueOf(numbers.get(i));
                for (int j = 0; j < geju.getLength(); j++) {
                    Element e = (Element) geju.item(j);
                    String jid = e.getAttribute("id");
                    if (id.equals(jid)) {
                        String jixiong = e.getAttribute("gejuJixiong");
                        String name = e.getAttribute("gejuname");
                        // content is the value of the element's first child node, so the text must
                        // come before any child element.
                        String content = e.getFirstChild().getNodeValue();

                        GeJu gj = new GeJu();

                        gj.content = content;
                        gj.jiXiong = jixiong;
                        gj.name = name;
                        // jid equals the decimal form of an Integer at this point, so parseInt
                        // succeeds; for example, id "7" gives index 7.
                        gj.index = Integer.parseInt(jid);
                        list.add(gj);
                    }
                }
            }
            in.close();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Plain holder whose public fields are set directly. index holds the parsed id.
     */
    public static class GeJu {
        public String jiXiong;
        public String name;
        public String content;
        public int index;
    }

}
