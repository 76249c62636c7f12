/*
 * Opens the file through DataTool and parses it with the DOM parser. Each element under the root
 * becomes a bean of the given class, in document order.
 */
package oms.mmc.fortunetelling.independent.ziwei.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a list file of the data package (DataTool): each element under the root is one bean, and
 * the texts of its child elements are the bean's page addresses (setUrlDatas).
 */
public class JiexiXMLTool {

    public static <T> List<T> parseList(Context context, String path, Class<T> clazz) throws Exception {
        InputStream in = DataTool.open(context, path);
        // A missing entry fails with an IOException rather than yielding an empty list.
        if (in == null) {
            throw new IOException("data entry absent: " + path);
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            List<T> list = new ArrayList<T>();
            for (Node item = root.getFirstChild(); item != null; item = item.getNextSibling()) {
                // Text and comment nodes, such as whitespace between elements, are skipped at both
                // levels; for example, <list><item><u> a </u><u>b</u></item></list> gives one bean
                // with [a, b].
                if (item.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                List<String> urls = new ArrayList<String>();
                NodeList children = item.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        urls.add(children.item(i).getTextContent().trim());
                    }
                }
                // The class needs a public no-argument constructor and a public setUrlDatas(List)
                // method, or the reflection calls throw.
                T bean = clazz.newInstance();
                clazz.getMethod("setUrlDatas", List.class).invoke(bean, urls);
                list.add(bean);
            }
            return list;
        } finally {
            // Closes the stream even when parsing or reflection fails.
            in.close();
        }
    }
}
