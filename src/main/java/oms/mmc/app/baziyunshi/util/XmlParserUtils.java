/*
 * Pull-parses a stream into XmlResult objects, one for each data element whose id passes a filter,
 * each holding the name and value attributes of the item elements inside it. parseDataItems walks
 * the events once with a fresh parser from the shared factory: the outer loop finds data start
 * tags, and the inner loop collects items until the data end tag. The getId, getName and getValue
 * helpers read attributes of the current start tag. Errors are logged and stop parsing early.
 */
package oms.mmc.app.baziyunshi.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.util.L;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML 解析工具类
 */
public class XmlParserUtils {

    private static XmlPullParserFactory factory;

    static {
        try {
            // The factory is built once for the class and reused, and each parseDataItems call
            // asks it for a new parser.
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
        }
    }

    /**
     * 取得Id
     *
     * @param xmlParser xml解析
     * @return id
     */
    private static String getId(XmlPullParser xmlParser) {
        String attributeName = "id";
        // getAttributeValue returns null when the current tag lacks the attribute, so id, name and
        // value may each be null.
        return xmlParser.getAttributeValue(null, attributeName);
    }

    /**
     * 取得name
     *
     * @param xmlParser xml解析
     * @return name
     */
    private static String getName(XmlPullParser xmlParser) {
        String attributeName = "name";
        return xmlParser.getAttributeValue(null, attributeName);
    }

    /**
     * 取得value
     *
     * @param xmlParser xml解析
     * @return value
     */
    private static String getValue(XmlPullParser xmlParser) {
        String attributeName = "value";
        return xmlParser.getAttributeValue(null, attributeName);
    }

    /**
     * @param inputStream 数据源
     * @param spe         特定 id（与 data 的 id 属性比较，为空时不过滤）
     * @return 解析结果
     */
    public static List<XmlResult> parseDataItems(InputStream inputStream, String spe) {
        // The list exists before parsing starts, so the method returns a list and never null, even
        // when parsing fails at once.
        List<XmlResult> ret = new ArrayList<XmlResult>();
        try {
            // An absent data file comes as a null stream, which setInput refuses with an
            // IllegalArgumentException: caught below, it gives an empty list.
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 普通开始标记
                if (eventType == XmlPullParser.START_TAG && xmlParser.getName().equals("data")) {
                    String name = getName(xmlParser);
                    String id = getId(xmlParser);
                    // A data element is kept when no filter is given, when it has no id, or when
                    // its id equals spe; with spe "3", an element with id="3" and one with no id
                    // are kept, while id="4" is skipped.
                    if (TextUtils.isEmpty(spe) || TextUtils.isEmpty(id) || id.equals(spe)) {

                        XmlResult result = new XmlResult();
                        result.setId(id);
                        result.setName(name);

                        int eventType1 = xmlParser.next();
                        // 直到 data 的结束标记
                        while (true) {
                            // The loop exits only at the first end tag named data, which closes
                            // the element being read.
                            if (!(eventType1 != XmlPullParser.END_TAG || !xmlParser.getName().equals("data"))) {
                                break;
                            }
                            // getName is null for text events; the event type is tested first, so
                            // node.equals runs only on start tags.
                            String node = xmlParser.getName();
                            if (eventType1 == XmlPullParser.START_TAG && node.equals("item")) {
                                // A repeated item name overwrites the earlier value in the map,
                                // and an item lacking name or value stores a null key or a null
                                // value.
                                result.putItem(getName(xmlParser), getValue(xmlParser));
                            }
                            eventType1 = xmlParser.next();
                        }

                        // A result is added only after its end tag is reached, so results come in
                        // document order and an element cut off by an error is never added.
                        ret.add(result);
                    }
                }
                // For a skipped data element the outer loop steps through its children one by one;
                // none of them is a data tag, so nothing is collected from them.
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            L.e(e.getMessage(), e);
        } catch (IOException e) {
            L.e(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            L.e(e.getMessage(), e);
        }

        return ret;
    }

    /**
     * XML文档对象
     */
    public static class XmlResult {
        private String name = null;
        private String id = null;
        private Map<String, String> keyMap = null;

        public XmlResult() {
            keyMap = new HashMap<String, String>();
        }

        /**
         * Returns null for a key that no item supplied.
         */
        public String getItemValue(String key) {
            return keyMap.get(key);
        }

        /**
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * 添加增加数据
         *
         * @param key   键
         * @param value 值
         * @return XmlData数据
         */
        public XmlResult putItem(String key, String value) {
            // Returns this so that calls can be chained.
            keyMap.put(key, value);
            return this;
        }

        /**
         * 设置ID
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 设置Name
         *
         * @param name 名字
         */
        public XmlResult setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String toString() {
            return "XmlResult [name=" + name + ", id=" + id + ", mKeyMap="
                    + keyMap.toString() + "]";
        }
    }

}
