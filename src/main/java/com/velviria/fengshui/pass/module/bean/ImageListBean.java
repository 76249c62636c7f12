package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/** The image list answer of an ad group: the first material's img_url is shown. */
public class ImageListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private List<MaterialBean> material;

        public List<MaterialBean> getMaterial() {
            return material;
        }
    }

    public static class MaterialBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
