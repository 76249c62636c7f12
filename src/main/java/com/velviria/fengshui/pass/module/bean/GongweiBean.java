/*
 * Models a nested, serializable record tree: the outer bean carries one DataBean, and that
 * DataBean holds five independent lists named facai, guiren, jiankang, shengzhi and taohua. Each
 * entry class in those lists has the same eleven fields, ten strings plus a goods list. Each goods
 * class has the same four strings, yet every list uses its own nested classes, so an entry or
 * goods item from one list cannot be placed in another without copying. No method computes
 * anything: getters hand back the stored reference and setters replace it.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class structure. Adding, removing or retyping a field changes that value, and streams written
 * before the change then fail to read back with InvalidClassException. The same holds for every
 * nested class in this file, none of which declares one either.
 */
public class GongweiBean implements Serializable {

    /**
     * Only payload of the outer bean; null until setData is called, so a chain such as
     * getData().getFacai() must check each step for null.
     */
    private DataBean        data;

    /**
     * Hands back the held DataBean itself, so edits made through the result change this bean as
     * well.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null without checks; getData then returns null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the five lists. It has to be Serializable because it is a field of the outer bean:
     * Java serialization walks the whole object graph and fails with NotSerializableException on
     * the first reachable object that does not implement Serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * Each list is written out through its runtime class, so the List objects stored here, and
         * every element in them, must be serializable (ArrayList is); an empty list and a null
         * field both serialize.
         */
        private List<FacaiBean>   facai;
        private List<GuirenBean>   guiren;
        private List<JiankangBean>   jiankang;
        private List<ShengzhiBean>   shengzhi;
        private List<TaohuaBean>   taohua;


        /**
         * Returns the live list rather than a copy, so adding or removing entries through it
         * alters this DataBean; the result is null when setFacai was never called. The other four
         * getters behave the same way.
         */
        public List<FacaiBean>  getFacai(){
            return  facai;
        }
        public  List<GuirenBean>  getGuiren(){
            return guiren;
        }

        public List<JiankangBean> getJiankang() {
            return jiankang;
        }

        public List<ShengzhiBean> getShengzhi() {
            return shengzhi;
        }

        public List<TaohuaBean> getTaohua() {
            return taohua;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * appear here too; null and empty lists are accepted, and the other four setters follow
         * the same rule.
         */
        public void setFacai(List<FacaiBean> facai) {
            this.facai = facai;
        }
        public  void  setGuiren(List<GuirenBean> guiren){
            this.guiren=guiren;
        }

        public void setJiankang(List<JiankangBean> jiankang) {
            this.jiankang = jiankang;
        }

        public void setShengzhi(List<ShengzhiBean> shengzhi) {
            this.shengzhi = shengzhi;
        }

        public void setTaohua(List<TaohuaBean> taohua) {
            this.taohua = taohua;
        }


        /**
         * Entry class for the jiankang list. Its fields match GuirenBean, TaohuaBean, FacaiBean
         * and ShengzhiBean one for one, but the five classes share no supertype or interface, so
         * code that treats them alike must be written per class or copy field by field.
         */
        public static class JiankangBean implements Serializable{
            private String fangwei;
            private String gongType;
            /**
             * Typed to the GoodsBeanXXXX class nested below; the look-alike goods classes of the
             * other entries are distinct types and are not accepted here.
             */
            private List<GoodsBeanXXXX> goods;
            /**
             * ji, jixiong and yi, like every other text field of this entry, are stored as plain
             * strings: nothing in this class parses, trims or checks their content.
             */
            private String ji;
            private String jixiong;
            /**
             * position is a String, not a number; if it holds digits, String.compareTo orders "10"
             * before "9", so convert it before any numeric ordering.
             */
            private String position;
            private String subContent;
            private String subTitle;
            /**
             * title, titleContent, subTitle and subContent are four separate strings; setting one
             * never fills another, so each stays null until its own setter runs.
             */
            private String title;
            private String titleContent;
            private String yi;

            public String getFangwei() {
                return fangwei;
            }

            public String getGongType() {
                return gongType;
            }

            /**
             * Same live-list behaviour as the DataBean getters; null until setGoods runs.
             */
            public List<GoodsBeanXXXX> getGoods() {
                return goods;
            }

            public String getJi() {
                return ji;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getPosition() {
                return position;
            }

            public String getSubContent() {
                return subContent;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getYi() {
                return yi;
            }

            public void setFangwei(String fangwei) {
                this.fangwei = fangwei;
            }

            public void setGongType(String gongType) {
                this.gongType = gongType;
            }

            /**
             * Replaces the list reference as given, with no copy and no null check.
             */
            public void setGoods(List<GoodsBeanXXXX> goods) {
                this.goods = goods;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleContent(String titleContent) {
                this.titleContent = titleContent;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Goods item for jiankang entries. actionUrl and imgurl are kept exactly as received:
             * no URL parsing, encoding or validation happens in this class, so malformed or empty
             * values pass through unchanged.
             */
            public static class GoodsBeanXXXX implements Serializable{
                private String actionUrl;
                private String imgurl;
                private String subTitle;
                private String title;

                public String getActionUrl() {
                    return actionUrl;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Entry class for the guiren list; the same eleven fields as JiankangBean, differing only
         * in that goods holds GoodsBeanXXX items.
         */
        public static class GuirenBean  implements Serializable{
            private String fangwei;
            private  String  gongType;
            /**
             * Typed to GoodsBeanXXX; a GoodsBeanXXXX list from a jiankang entry cannot be assigned
             * here without copying.
             */
            private List<GoodsBeanXXX> goods;
            private  String  ji;
            private String  jixiong;
            private String  position;
            private  String subContent;
            private  String subTitle;
            private  String title;
            private  String titleContent;
            private String yi;

            public String getFangwei() {
                return fangwei;
            }

            public String getGongType() {
                return gongType;
            }

            public List<GoodsBeanXXX> getGoods() {
                return goods;
            }

            public String getJi() {
                return ji;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getPosition() {
                return position;
            }

            public String getSubContent() {
                return subContent;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getYi() {
                return yi;
            }

            public void setFangwei(String fangwei) {
                this.fangwei = fangwei;
            }

            public void setGongType(String gongType) {
                this.gongType = gongType;
            }

            public void setGoods(List<GoodsBeanXXX> goods) {
                this.goods = goods;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleContent(String titleContent) {
                this.titleContent = titleContent;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Goods item for guiren entries. Its fields equal those of GoodsBeanXXXX, yet as a
             * separate class it converts only by copying actionUrl, imgurl, subTitle and title one
             * by one.
             */
            public static class GoodsBeanXXX implements Serializable{
                private String actionUrl;
                private String imgurl;
                private String subTitle;
                private String title;

                public String getActionUrl() {
                    return actionUrl;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Entry class for the taohua list; its goods use GoodsBeanXX, and every other field
         * matches the other entry classes.
         */
        public static class TaohuaBean implements Serializable {
            private String fangwei;
            private String gongType;
            /**
             * Holds GoodsBeanXX items, which appear only inside taohua entries.
             */
            private List<GoodsBeanXX> goods;
            private String ji;
            private String jixiong;
            private String position;
            private String subContent;
            private String subTitle;
            private String title;
            private String titleContent;
            private String yi;

            public String getFangwei() {
                return fangwei;
            }

            public String getGongType() {
                return gongType;
            }

            public List<GoodsBeanXX> getGoods() {
                return goods;
            }

            public String getJi() {
                return ji;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getPosition() {
                return position;
            }

            public String getSubContent() {
                return subContent;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getYi() {
                return yi;
            }

            public void setFangwei(String fangwei) {
                this.fangwei = fangwei;
            }

            public void setGongType(String gongType) {
                this.gongType = gongType;
            }

            public void setGoods(List<GoodsBeanXX> goods) {
                this.goods = goods;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleContent(String titleContent) {
                this.titleContent = titleContent;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Goods item for taohua entries. Like every class in this file it overrides neither
             * equals nor hashCode, so two items with the same four strings count as different in
             * List.contains, indexOf or as map keys.
             */
            public static class GoodsBeanXX implements Serializable {
                private String actionUrl;
                private String imgurl;
                private String subTitle;
                private String title;

                public String getActionUrl() {
                    return actionUrl;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Entry class for the facai list, whose goods use GoodsBeanX.
         */
        public static class FacaiBean implements Serializable{
            private String fangwei;
            private String gongType;
            /**
             * Holds GoodsBeanX items, which appear only inside facai entries.
             */
            private List<GoodsBeanX> goods;
            private String ji;
            private String jixiong;
            private String position;
            private String subContent;
            private String subTitle;
            private String title;
            private String titleContent;
            private String yi;

            public String getFangwei() {
                return fangwei;
            }

            public String getGongType() {
                return gongType;
            }

            public List<GoodsBeanX> getGoods() {
                return goods;
            }

            public String getJi() {
                return ji;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getPosition() {
                return position;
            }

            public String getSubContent() {
                return subContent;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getYi() {
                return yi;
            }

            public void setFangwei(String fangwei) {
                this.fangwei = fangwei;
            }

            public void setGongType(String gongType) {
                this.gongType = gongType;
            }

            public void setGoods(List<GoodsBeanX> goods) {
                this.goods = goods;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleContent(String titleContent) {
                this.titleContent = titleContent;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Goods item for facai entries. It has only the implicit constructor, so instances
             * start with all four strings null and are filled only through the setters.
             */
            public static class GoodsBeanX implements Serializable{
                private String actionUrl;
                private String imgurl;
                private String subTitle;
                private String title;

                public String getActionUrl() {
                    return actionUrl;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Entry class for the shengzhi list. Its goods use GoodsBean, the unsuffixed name, which
         * is one of five sibling classes and not a supertype of the others.
         */
        public static class ShengzhiBean implements Serializable{
            private String fangwei;
            private String gongType;
            /**
             * Holds GoodsBean items; the shengzhi list is the only place this type appears in the
             * data tree.
             */
            private List<GoodsBean> goods;
            private String ji;
            private String jixiong;
            private String position;
            private String subContent;
            private String subTitle;
            private String title;
            private String titleContent;
            private String yi;

            public String getFangwei() {
                return fangwei;
            }

            public String getGongType() {
                return gongType;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public String getJi() {
                return ji;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getPosition() {
                return position;
            }

            public String getSubContent() {
                return subContent;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getYi() {
                return yi;
            }

            public void setFangwei(String fangwei) {
                this.fangwei = fangwei;
            }

            public void setGongType(String gongType) {
                this.gongType = gongType;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public void setJi(String ji) {
                this.ji = ji;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleContent(String titleContent) {
                this.titleContent = titleContent;
            }

            public void setYi(String yi) {
                this.yi = yi;
            }

            /**
             * Goods item for shengzhi entries. As a static nested class it holds no reference to
             * an enclosing ShengzhiBean, so it serializes on its own without pulling an entry
             * along.
             */
            public static class GoodsBean implements Serializable{
                private String actionUrl;
                private String imgurl;
                private String subTitle;
                private String title;

                public String getActionUrl() {
                    return actionUrl;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
