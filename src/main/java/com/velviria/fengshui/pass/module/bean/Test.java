package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The office feng-shui data (the downloaded bangongshi file): per data set, the five desk positions,
 * each a list of groups of direction entries.
 */
public class Test implements Serializable {
    private List<List<List<List<DataBean>>>> data;

    public List<List<List<List<DataBean>>>> getData() {
        return data;
    }

    /** One direction of a desk position: its kind, its direction text and its reading. */
    public static class DataBean implements Serializable {
        private String type;
        private String directionInfo;
        private DescContent descContent;

        public String getType() {
            return type;
        }

        public String getDirectionInfo() {
            return directionInfo;
        }

        public DescContent getDescContent() {
            return descContent;
        }
    }

    public static class DescContent implements Serializable {
        private String name;
        private String desc;
        private String directionHtml;
        private String productName;
        private String productDesc;
        private String imgUrl;
        private String yi;
        private String ji;
        private String jiXiong;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDirectionHtml() {
            return directionHtml;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getYi() {
            return yi;
        }

        public String getJi() {
            return ji;
        }

        public String getJiXiong() {
            return jiXiong;
        }
    }
}
