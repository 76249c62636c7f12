/*
 * Models a detailed analysis response parsed by Gson. It holds a list of FangWeiBean direction
 * entries under "fang_wei" and one ChangJingBean under "chang_jing". ChangJingBean holds one entry
 * per room key ("gate", "kitchen", "bedroom", "washroom", "saloon", "restaurant", "study",
 * "balcony"). Each of those eight types is an empty subclass of SameRoomBean, so every room has
 * one shape: a GongWeiFenXiBean, a DaShiZhiDianBean and a list of ChangJingFenXiBean. The toString
 * methods nest, so printing a ChangJingBean prints the whole tree, with "null" for any part the
 * JSON left out.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaZhaiDetailData extends Base {
    /**
     * Fixes the Java serialization version of this class. A nested class that declares no such
     * value gets one computed from its structure, and that computed value shifts when its fields
     * change.
     */
    private static final long serialVersionUID = 8236167894542078038L;

    /**
     * 方位
     */
    @SerializedName("fang_wei")
    private List<FangWeiBean> fangwei;
    /**
     * 场景
     */
    @SerializedName("chang_jing")
    private ChangJingBean changjingbean;

    /**
     * Returns null when the response had no "chang_jing" key.
     */
    public ChangJingBean getChangJingBean() {
        return changjingbean;
    }

    /**
     * Returns the stored list, not a copy. It is null when "fang_wei" is absent and an empty list
     * when the JSON array is empty.
     */
    public List<FangWeiBean> getFangWei() {
        return fangwei;
    }

    /**
     * The accessor names here differ from the field names and from each other (getChangJingBean,
     * setChangJing, setFang_wei). Gson reads and writes the fields directly, so these names do not
     * affect JSON mapping.
     */
    public void setChangJing(ChangJingBean changjingbean) {
        this.changjingbean = changjingbean;
    }

    public void setFang_wei(List<FangWeiBean> fangwei) {
        this.fangwei = fangwei;
    }

    /**
     * fengwei bean
     */
    public static class FangWeiBean extends Base {
        /**
         * 方位
         */
        @SerializedName("fang_wei")
        private String fangwei;

        /**
         * 是否显示方位
         */
        @SerializedName("gate")
        private int gate;

        /**
         * 宫位
         */
        @SerializedName("gong_wei")
        private String gongwei;

        /**
         * 吉凶
         */
        @SerializedName("ji_xiong")
        private String jixiong;

        /**
         * 命称
         */
        @SerializedName("ming_cheng")
        private String mingcheng;

        /**
         * Kept as raw text from "pay_service"; this class does not interpret it.
         */
        @SerializedName("pay_service")
        private String payservice;

        public String getFangWei() {
            return fangwei;
        }

        /**
         * An int read from "gate", so a missing key reads as 0. This key is separate from the room
         * key "gate" in ChangJingBean, since the two sit in different JSON objects.
         */
        public int getGate() {
            return gate;
        }

        public String getGongWei() {
            return gongwei;
        }

        public String getJiXiong() {
            return jixiong;
        }

        public String getMingCheng() {
            return mingcheng;
        }

        public String getPayservice() {
            return payservice;
        }

        public void setFangWei(String fangwei) {
            this.fangwei = fangwei;
        }

        public void setGate(int gate) {
            this.gate = gate;
        }

        public void setGongWei(String gongwei) {
            this.gongwei = gongwei;
        }

        public void setJiXiong(String jixiong) {
            this.jixiong = jixiong;
        }

        public void setMingCheng(String mingcheng) {
            this.mingcheng = mingcheng;
        }

        public void setPayservice(String payservice) {
            this.payservice = payservice;
        }
    }

    /**
     * Each field maps one room key. A room absent from the JSON stays null, so callers must check
     * each getter's result before using it.
     */
    public static class ChangJingBean implements Serializable {

        @SerializedName("gate")
        private GateBean gatebean;

        @SerializedName("kitchen")
        private KitchenBean kitchenbean;

        @SerializedName("bedroom")
        private BedroomBean bedroombean;

        @SerializedName("washroom")
        private WashroomBean washroombean;

        @SerializedName("saloon")
        private SaloonBean saloonbean;

        @SerializedName("restaurant")
        private RestaurantBean restaurantbean;

        @SerializedName("study")
        private StudyBean studybean;

        @SerializedName("balcony")
        private BalconyBean balconybean;


        @Override
        public String toString() {
            // The concatenation calls each room's toString, which prints that room's three parts,
            // so one call prints the full room tree. Null rooms appear as the text null.
            return "ChangJingBean{" +
                    "gatebean=" + gatebean +
                    ", kitchenbean=" + kitchenbean +
                    ", bedroombean=" + bedroombean +
                    ", washroombean=" + washroombean +
                    ", saloonbean=" + saloonbean +
                    ", restaurantbean=" + restaurantbean +
                    ", studybean=" + studybean +
                    ", balconybean=" + balconybean +
                    '}';
        }

        public BalconyBean getBalconybean() {
            return balconybean;
        }

        public BedroomBean getBedroombean() {
            return bedroombean;
        }

        public GateBean getGatebean() {
            return gatebean;
        }

        public KitchenBean getKitchenbean() {
            return kitchenbean;
        }

        public RestaurantBean getRestaurantbean() {
            return restaurantbean;
        }

        public SaloonBean getSaloonbean() {
            return saloonbean;
        }

        public StudyBean getStudybean() {
            return studybean;
        }

        public WashroomBean getWashroombean() {
            return washroombean;
        }

        public void setBalconybean(BalconyBean balconybean) {
            this.balconybean = balconybean;
        }

        public void setBedroombean(BedroomBean bedroombean) {
            this.bedroombean = bedroombean;
        }

        public void setGatebean(GateBean gatebean) {
            this.gatebean = gatebean;
        }

        public void setKitchenbean(KitchenBean kitchenbean) {
            this.kitchenbean = kitchenbean;
        }

        public void setRestaurantbean(RestaurantBean restaurantbean) {
            this.restaurantbean = restaurantbean;
        }

        public void setSaloonbean(SaloonBean saloonbean) {
            this.saloonbean = saloonbean;
        }

        public void setStudybean(StudyBean studybean) {
            this.studybean = studybean;
        }

        public void setWashroombean(WashroomBean washroombean) {
            this.washroombean = washroombean;
        }

        /**
         * 大门
         */
        public static class GateBean extends SameRoomBean {
        }


        /**
         * 厨房
         */
        public static class KitchenBean extends SameRoomBean {
        }

        /**
         * 卧室
         */
        public static class BedroomBean extends SameRoomBean {
        }

        /**
         * 洗手间
         */
        public static class WashroomBean extends SameRoomBean {
        }

        /**
         * 大厅
         */
        public static class SaloonBean extends SameRoomBean {
        }

        /**
         * 餐厅
         */
        public static class RestaurantBean extends SameRoomBean {
        }

        /**
         * 书房
         */
        public static class StudyBean extends SameRoomBean {
        }

        /**
         * 阳台
         */
        public static class BalconyBean extends SameRoomBean {
        }


        /**
         * 场景分析（8个同类）
         */
        public static class SameRoomBean implements Serializable {
            /**
             * "gong_wei_fen_xi" holds a single object, unlike "chang_jing_fen_xi" below, which is
             * an array.
             */
            @SerializedName(value = "gong_wei_fen_xi")
            private GongWeiFenXiBean gongWeiFenXiBean;
            @SerializedName(value = "da_shi_zhi_dian")
            private DaShiZhiDianBean daShiZhiDianBean;

            /**
             * Read from a JSON array; each element becomes one ChangJingFenXiBean, in array order.
             */
            @SerializedName("chang_jing_fen_xi")
            private List<ChangJingFenXiBean> changJingFenXiBeanList;

            @Override
            public String toString() {
                return "SameRoomBean{" +
                        "gongWeiFenXiBean=" + gongWeiFenXiBean +
                        ", daShiZhiDianBean=" + daShiZhiDianBean +
                        ", changJingFenXiBeanList=" + changJingFenXiBeanList +
                        '}';
            }

            /**
             * Returns the stored list itself; it is null when the key is absent.
             */
            public List<ChangJingFenXiBean> getChangJingFenXiBeanList() {
                return changJingFenXiBeanList;
            }

            public DaShiZhiDianBean getDaShiZhiDianBean() {
                return daShiZhiDianBean;
            }

            public GongWeiFenXiBean getGongWeiFenXiBean() {
                return gongWeiFenXiBean;
            }

            public void setChangJingFenXiBeanList(List<ChangJingFenXiBean> changJingFenXiBeanList) {
                this.changJingFenXiBeanList = changJingFenXiBeanList;
            }

            public void setDaShiZhiDianBean(DaShiZhiDianBean daShiZhiDianBean) {
                this.daShiZhiDianBean = daShiZhiDianBean;
            }

            public void setGongWeiFenXiBean(GongWeiFenXiBean gongWeiFenXiBean) {
                this.gongWeiFenXiBean = gongWeiFenXiBean;
            }
        }

        /**
         * 宫位分析
         */
        public static class GongWeiFenXiBean implements Serializable {
            @SerializedName(value = "title")
            private String title;
            /**
             * The field name is shorter than its key "fang_xiang_ming_cheng", so a search for the
             * key must look at the annotation rather than the field.
             */
            @SerializedName(value = "fang_xiang_ming_cheng")
            private String fangxiang;
            @SerializedName(value = "yi_yi")
            private String yiyi;
            @SerializedName(value = "ji_xiong")
            private String jixiong;
            @SerializedName(value = "gong_wei")
            private String gongwei;
            /**
             * The image address is kept as text; this class does not load it.
             */
            @SerializedName(value = "thumb_url")
            private String thumburl;

            @Override
            public String toString() {
                // Each String is wrapped in single quotes, so a null prints as 'null' and an empty
                // string as ''.
                return "GongWeiFenXiBean{" +
                        "title='" + title + '\'' +
                        ", fangxiang='" + fangxiang + '\'' +
                        ", yiyi='" + yiyi + '\'' +
                        ", jixiong='" + jixiong + '\'' +
                        ", gongwei='" + gongwei + '\'' +
                        ", thumburl='" + thumburl + '\'' +
                        '}';
            }

            public String getFangxiang() {
                return fangxiang;
            }

            public String getGongwei() {
                return gongwei;
            }

            public String getJixiong() {
                return jixiong;
            }

            public String getThumburl() {
                return thumburl;
            }

            public String getTitle() {
                return title;
            }

            public String getYiyi() {
                return yiyi;
            }

            public void setFangxiang(String fangxiang) {
                this.fangxiang = fangxiang;
            }

            public void setGongwei(String gongwei) {
                this.gongwei = gongwei;
            }

            public void setJixiong(String jixiong) {
                this.jixiong = jixiong;
            }

            public void setThumburl(String thumburl) {
                this.thumburl = thumburl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setYiyi(String yiyi) {
                this.yiyi = yiyi;
            }
        }


        /**
         * 大师指点
         */
        public static class DaShiZhiDianBean implements Serializable {
            /**
             * Starts as an empty string. Gson builds this class through its implicit no-arg
             * constructor, so the initializer runs and a missing "title" leaves "". An explicit
             * JSON null still overwrites it with null.
             */
            @SerializedName(value = "title")
            private String title = "";
            @SerializedName(value = "img_url")
            private String imgurl;
            @SerializedName(value = "url")
            private String url;
            /**
             * "dec" is read as an array of strings here, while DaShiJianYi reads "dec" as a single
             * String, so the two types cannot parse the same JSON.
             */
            @SerializedName(value = "dec")
            private List<String> declist;


            @Override
            public String toString() {
                return "DaShiZhiDianBean{" +
                        "title='" + title + '\'' +
                        ", imgurl='" + imgurl + '\'' +
                        ", url='" + url + '\'' +
                        ", declist=" + declist +
                        '}';
            }

            /**
             * The accessors say DecList while the field is declist; only the field name matters to
             * Gson.
             */
            public List<String> getDecList() {
                return declist;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setDecList(List<String> declist) {
                this.declist = declist;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


        /**
         * 场景分析
         */
        public static class ChangJingFenXiBean implements Serializable {

            /**
             * Same shape as DaShiZhiDianBean, except that title has no default, so a missing title
             * is null.
             */
            @SerializedName(value = "title")
            private String title;
            @SerializedName(value = "url")
            private String url;

            @SerializedName(value = "img_url")
            private String imgurl;

            @Override
            public String toString() {
                // The list printed last is declared after this method. Java allows this because a
                // class's members can be used before they are declared.
                return "ChangJingFenXiBean{" +
                        "title='" + title + '\'' +
                        ", url='" + url + '\'' +
                        ", imgurl='" + imgurl + '\'' +
                        ", declist=" + declist +

                        '}';
            }

            /**
             * The same "dec" key as in DaShiZhiDianBean, read as a list of strings. An empty JSON
             * array gives an empty list and a missing key gives null.
             */
            @SerializedName(value = "dec")
            private List<String> declist;

            public List<String> getDecList() {
                return declist;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setDecList(List<String> declist) {
                this.declist = declist;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }


}
