/*
 * Loads love-related text records from entry 8 of the encrypted data package, keeping the xingdi
 * elements whose id attribute appears in the caller's list. loadAiQingData opens the entry through
 * the inherited openDataEntry, parses it with parseXml, then copies each matching element's name
 * and recognised child texts into an AiQingData. Results follow document order rather than the
 * order of the ids list, and a failure part-way returns the records collected before it.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.annotation.SuppressLint;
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

public class AiQingDataAdapter extends BaseDataAdater {
    
    public AiQingDataAdapter(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
	public synchronized List<AiQingData> loadAiQingData(List<String> ids) {
        List<AiQingData> datas = new ArrayList<AiQingDataAdapter.AiQingData>();
        InputStream inputStream = null;
        try {
            // 加载加密文件资源
            inputStream = openDataEntry(8);
            // 解析xml获取Document
            Document document = parseXml(inputStream);
            NodeList xingdiList = document.getDocumentElement().getElementsByTagName("xingdi");

            for (int i = 0; i < xingdiList.getLength(); i++) {
                Element element = (Element) xingdiList.item(i);
                String id = element.getAttribute("id");
                // List.contains compares whole strings, so "7" matches an id of "7" but not "07".
                if(ids.contains(id)){                
                    AiQingData data = new AiQingData();
                    data.id = id;
                    data.name = element.getAttribute("name");
                    NodeList childNodes = element.getChildNodes();
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node node = childNodes.item(j);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element tmpElement = (Element) node;
                            String nodeName = tmpElement.getNodeName();
                            // An element with no children makes getFirstChild return null and this
                            // call throw; the catch below then ends the scan, keeping the records
                            // already added.
                            String nodeValue = tmpElement.getFirstChild().getNodeValue();
                            if (nodeValue != null) {
                                nodeValue = nodeValue.trim();
                            }
                            // Child tags other than these five are skipped, and a field whose tag
                            // is absent stays null.
                            if ("aiqingguan".equals(nodeName)) { // 爱情观
                                data.aiqingguan = nodeValue;
                            } else if ("jianyi".equals(nodeName)) { // 建议
                                data.jianyi = nodeValue;
                            } else if ("shihe".equals(nodeName)) { // 适合
                                data.shihe = nodeValue;
                            } else if ("miaowang".equals(nodeName)) { // 庙旺
                                data.miaowang = nodeValue;
                            } else if ("ruoxian".equals(nodeName)) { // 弱陷
                                data.ruoxian = nodeValue;
                            }
                        }
                    }
                    datas.add(data);
                }
            }
        } catch (Exception e) {
            L.logThrowable(e.getMessage(), e);
        } finally {
            // openDataEntry returns null when the entry is missing, so the close is guarded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    L.logThrowable(e.getMessage(), e);
                }
            }
        }
        return datas;
    }
    
    
    public static class AiQingData {
        String id;// id
        String name;// 名称
        String aiqingguan; // 爱情观
        String jianyi; // 建议
        String shihe; // 适合
        String miaowang; // 庙旺
        String ruoxian; // 弱陷

        /**
         * Package-private, so instances are only built by loaders in this package.
         */
        AiQingData() {
        }

        public String getAiqingguan() {
            return aiqingguan;
        }

        public String getShihe() {
            return shihe;
        }

        public String getJianyi() {
            return jianyi;
        }

        public String getMiaowang() {
            return miaowang;
        }

        public String getRuoxian() {
            return ruoxian;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
