/*
 * Loads one ShiYe for each "xingdi" element of data entry 9 whose id is in starId, keeping
 * document order. The juese, zhiye, zongping and jianyi children fill the role, occupation, review
 * and advice texts. Six other children compete for branchText, and only the one whose index pair
 * holds lifeGongIndex is kept. Any exception stops the scan and is logged, and the records built
 * so far are returned; the stream is closed in every case.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShiYeDataAdapter extends BaseDataAdater {

	public ShiYeDataAdapter(Context context) {
		super(context);
	}

	/**
	 * An empty starId gives an empty list, and two xingdi elements with the same id give two
	 * records.
	 */
	public List<ShiYe> loadShiYe(List<String> starId, String lifeGongIndex) {
		List<ShiYe> list = new ArrayList<ShiYeDataAdapter.ShiYe>();
		InputStream in = null;
		try {
			in = openDataEntry(9);
			Document doc = parseXml(in);
			Element eleRoot = doc.getDocumentElement();
			NodeList xingdis = eleRoot.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i ++) {
				Element xingdi = (Element) xingdis.item(i);
				String id = xingdi.getAttribute("id");
				if (starId.contains(id)) {
					NodeList yuns = xingdi.getChildNodes();
					ShiYe s = new ShiYe();
					s.name = xingdi.getAttribute("name");
					for (int j = 0; j < yuns.getLength(); j ++) {
						Node node = yuns.item(j);
						if (node.getNodeType() == Element.ELEMENT_NODE) {
							Element ele = (Element) node;
							String nodeName = ele.getNodeName();
							// Only the first child's text is read, and an element with no child
							// throws here, which ends the whole load.
							String nodeValue = ele.getFirstChild().getNodeValue();
							if (nodeValue != null) {
								nodeValue = nodeValue.trim();
							}
							if ("juese".equals(nodeName)) {
								s.role = nodeValue;
							} else if ("zhiye".equals(nodeName)) {
								s.occupation = nodeValue;
							} else if ("zongping".equals(nodeName)) {
								s.review = nodeValue;
							} else if ("jianyi".equals(nodeName)) {
								s.advice = nodeValue;
							} else if ("ziwu".equals(nodeName)) {
								// The index must equal one of the "#"-separated values exactly.
								if (matchesBranch("0#6", lifeGongIndex)) {
									// For example, index "6" picks this text, while "06" matches
									// no pair and leaves branchText null.
									s.branchText = nodeValue;
								}
							} else if ("chouwei".equals(nodeName)) {
								if (matchesBranch("1#7", lifeGongIndex)) {
									s.branchText = nodeValue;
								}
							} else if ("yinshen".equals(nodeName)) {
								if (matchesBranch("2#8", lifeGongIndex)) {
									s.branchText = nodeValue;
								}
							} else if ("maoyou".equals(nodeName)) {
								if (matchesBranch("3#9", lifeGongIndex)) {
									s.branchText = nodeValue;
								}
							} else if ("chenxu".equals(nodeName)) {
								// Only indexes 4 and 10 pick this text.
								if (matchesBranch("4#10", lifeGongIndex)) {
									s.branchText = nodeValue;
								}
							} else if ("sihai".equals(nodeName)) {
								if (matchesBranch("5#11", lifeGongIndex)) {
									s.branchText = nodeValue;
								}
							}
						}
					}
					// A record is added even if none of its children matched.
					list.add(s);
				}
			}
		} catch (Exception e) {
			L.logError(e.getMessage(), e);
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

	/**
	 * Splits on "#" and compares each piece with equals, so a null index gives false, and "10"
	 * matches "4#10" but never "1#7".
	 */
	private static boolean matchesBranch(String branches, String index) {
		for (String b : branches.split("#")) {
			if (b.equals(index)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Filled field by field by loadShiYe, so a field whose child is missing stays null.
	 */
	public static class ShiYe {
		String name;
		String role;
		String occupation;
		String review;
		String advice;
		String branchText;
		ShiYe() {
		}
		public String getAdvice() {
			return advice;
		}
		public String getRole() {
			return role;
		}
		public String getBranchText() {
			return branchText;
		}
		public String getName() {
			return name;
		}
		public String getOccupation() {
			return occupation;
		}
		public String getReview() {
			return review;
		}
	}
}
