package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a 流月运势 data file (read by JiexiXMLTool): the page addresses it lists.
 */
public class LiuYueGuanjianDataBean {
    private List<String> urlDatas = new ArrayList<String>();

    public List<String> getUrlDatas() {
        return urlDatas;
    }

    public void setUrlDatas(List<String> urlDatas) {
        this.urlDatas = urlDatas;
    }
}
