package com.velviria.fengshui.lib_base.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one entry of a data file: the root's children are the entries, in order; an entry has its own
 * text and named child elements.
 */
public class XmlParserUtils {

    /** The entry at index (0-based) as a one-element list; empty when the stream is null, short or broken. */
    public static List<XmlResult> parseByIndex(InputStream inputStream, int index) {
        List<XmlResult> results = new ArrayList<>();
        if (inputStream == null) return results;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int entry = -1;
            XmlResult current = null;
            String child = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    entry++;
                    if (entry == index) current = new XmlResult();
                } else if (event == XmlPullParser.START_TAG && parser.getDepth() == 3 && current != null) {
                    child = parser.getName();
                } else if (event == XmlPullParser.TEXT && current != null) {
                    if (parser.getDepth() == 2) current.text.append(parser.getText().trim());
                    else if (child != null) current.children.put(child, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 2 && current != null) {
                    results.add(current);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static class XmlResult {
        private final StringBuilder text = new StringBuilder();
        private final Map<String, String> children = new HashMap<>();

        public String getText() {
            return text.toString();
        }

        public String getChildText(String name) {
            return children.get(name);
        }
    }
}
