/*
 * Loads records from XML data entry 13 into ten lists, putting each record in the list named by
 * its "index" attribute. loadSheets turns the settings into one id with joinIds. It then scans the
 * "xingdi" elements in document order and keeps those whose id attribute equals that string and
 * whose type attribute fits the requested sex. The child element texts of each kept record are
 * copied into a YunChengSheetData. The scan stops at the first non-matching element after a match,
 * so matching records must sit next to each other.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YunChengDataAdapter extends BaseDataAdater {
    public YunChengDataAdapter(Context c) {
        super(c);
    }

    @SuppressWarnings("unchecked")
    public List<YunChengSheetData>[] loadSheets(boolean isMan, Integer... settings) {

        // Ten buckets, one per index value 0 to 9. Each is created up front, so callers get ten
        // non-null lists even when nothing matches or loading fails.
        List<YunChengSheetData>[] result = new List[10];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ArrayList<YunChengSheetData>();
        }

        // Each record's id attribute is compared as a whole string against this joined value.
        String id = joinIds(settings);

        boolean existedSettings = false;

        InputStream stream = null;
        try {
            stream = openDataEntry(13);
            Element documentElement = parseXml(stream).getDocumentElement();
            NodeList xingdies = documentElement.getElementsByTagName("xingdi");
            for (int i = 0; i < xingdies.getLength(); i++) {
                Element xingdi = (Element) xingdies.item(i);

                String dataId = xingdi.getAttribute("id");
                if (id.equals(dataId)) {

                    String type = xingdi.getAttribute("type");
                    // A type of "-1" is kept for either sex. Otherwise a man keeps only type "0"
                    // and a woman only type "1". For example, isMan true with type "1" skips the
                    // record.
                    if (!"-1".equals(type)) {
                        if (isMan) {// 男命
                            if (!"0".equals(type)) {// 属于女命
                                continue;
                            }
                        } else {
                            if (!"1".equals(type)) {// 属于男命
                                continue;
                            }
                        }
                    }

                    YunChengSheetData sheet = new YunChengSheetData();
                    sheet.dataId = dataId;
                    // The name attribute is only a default, and a <title> child below replaces it.
                    sheet.title = xingdi.getAttribute("name");
                    // A missing or non-numeric index throws here, and the outer catch ends the
                    // whole load with whatever was added so far.
                    sheet.index = Integer.parseInt(xingdi.getAttribute("index"));

                    NodeList cs = xingdi.getChildNodes();
                    for (int j = 0; j < cs.getLength(); j++) {
                        Node node = cs.item(j);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element ce = (Element) node;
                            String tag = ce.getNodeName();

                            // Only the first child node's text is read. An empty element gives
                            // null, and so does one whose first child is another element.
                            Node firstChild = ce.getFirstChild();
                            String value = firstChild != null ? firstChild.getNodeValue() : null;
                            if (value != null) {
                                value = value.trim();
                            }

                            if ("title".equals(tag)) {
                                sheet.title = value;
                            } else if ("title1".equals(tag)) {
                                sheet.title1 = value;
                            }else if ("title2".equals(tag)) {
                                sheet.title2 = value;
                            } else if ("content".equals(tag)) {
                                sheet.content = value;
                            } else if ("huajienan".equals(tag)) {
                                sheet.resolutionMale = value;
                            } else if ("huajienu".equals(tag)) {
                                sheet.resolutionFemale = value;
                            } else if ("huajiefu".equals(tag)) {
                                sheet.resolutionFortune = value;
                            }

                        }
                    }

                    // An index outside 0 to 9 throws ArrayIndexOutOfBoundsException, which the
                    // outer catch also logs, ending the load early.
                    result[sheet.index].add(sheet);
                    existedSettings = true;
                } else if (existedSettings) {
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so a partly filled result is returned as if complete.
            L.logError(e.getMessage(), e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * The loader writes the package-private fields directly. dataId, index and title have no
     * getter here.
     */
    public static class YunChengSheetData {
        String dataId;
        int index;

        String title;
        String title1;
        String title2;
        String content;

        String resolutionMale;
        String resolutionFemale;
        String resolutionFortune;

        public String getContent() {
            return content;
        }

        public String getResolutionFortune() {
            return resolutionFortune;
        }

        public String getResolutionFemale() {
            return resolutionFemale;
        }

        public String getResolutionMale() {
            return resolutionMale;
        }

        public String getTitle1() {
            return title1;
        }
        public String getTitle2() {
            return title2;
        }
    }
}
