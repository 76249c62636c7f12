/*
 * Builds a map from each "xingdi" element's id attribute to a Star made from its name, level and
 * character attributes, read from data entry 1. A missing entry, or a parse, IO or SAX failure,
 * gives null instead of a map. The stream is closed in every case.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import oms.mmc.fortunetelling.independent.ziwei.data.Star;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XingDiInfoDataAdapter extends BaseDataAdater {

	public XingDiInfoDataAdapter(Context context) {
		super(context);
	}

	public Map<String, Star> loadStars() {
		Map<String, Star> stars = new HashMap<String, Star>();
		InputStream in = null;
		try {
			in = openDataEntry(1);
			if (in == null) {
				return null;
			}
			Document doc = parseXml(in);
			Element eleRoot = doc.getDocumentElement();
			NodeList xingdis = eleRoot.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i ++) {
				Element xingdi = (Element) xingdis.item(i);
				String name = xingdi.getAttribute("name");
				String level = xingdi.getAttribute("level");
				String id = xingdi.getAttribute("id");
				String ch = xingdi.getAttribute("character");
				// The id must parse as an int, and a NumberFormatException is not among the caught
				// types, so it reaches the caller.
				Star s = new Star(Integer.parseInt(id), name, level, ch, null,null);
				// The map is keyed by the raw id text, so a later element with the same id
				// replaces the earlier one.
				stars.put(id, s);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			stars = null;
		} catch (IOException e) {
			e.printStackTrace();
			stars = null;
		} catch (SAXException e) {
			e.printStackTrace();
			stars = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return stars;
	}

}
