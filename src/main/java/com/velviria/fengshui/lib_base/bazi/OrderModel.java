/*
 * Describes a paged order-list response as Gson reads it. The top level carries a numeric status
 * and a message. Its "content" object becomes an OrderList, which holds page counters and a list
 * of OldOrderModel entries. Every field is bound by its own name or by its @SerializedName key, so
 * a JSON key that is absent leaves the field at its Java default: null, or 0 for int and long. All
 * three types implement Serializable with fixed serialVersionUID values, so instances written with
 * Java serialization can be read back as long as those values stay unchanged.
 */
package com.velviria.fengshui.lib_base.bazi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {
    /**
     * Java serialization compares this value when it reads a stored OrderModel. Keeping it
     * unchanged lets older serialized objects still load after compatible field edits, while
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6296157478179314555L;

    /**
     * This status is an int, while OldOrderModel keeps its own status as a String; the two are
     * separate fields read from different JSON levels.
     */
    private int status;
    private String msg;
    /**
     * The JSON key is "content", not "lists". Renaming the field is harmless, but changing this
     * annotation changes which key is read. The field is null when the response has no "content"
     * key.
     */
    @SerializedName("content")
    private OrderList lists;

    /**
     * Returns the stored reference, which is null when the response lacked "content".
     */
    public OrderList getLists() {
        return lists;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setLists(OrderList lists) {
        this.lists = lists;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class OrderList implements Serializable {
        /**
         * Separate from the outer class's value, because each Serializable class is versioned on
         * its own.
         */
        private static final long serialVersionUID = -5898832792285018719L;

        /**
         * Read from "current_page". It stays 0 when the key is missing, so 0 cannot be told apart
         * from an absent value.
         */
        @SerializedName("current_page")
        private int currentPage;
        /**
         * Read into a 32-bit int from the key of the same name; a JSON number outside the int
         * range makes Gson fail the whole parse rather than truncate it.
         */
        private int timestamp;
        @SerializedName("total_page")
        private int totalPage;
        /**
         * Unannotated, so it is read from a key literally named "lists" inside the "content"
         * object.
         */
        private List<OldOrderModel> lists;

        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * Returns the list itself rather than a copy, so changes made by the caller also change
         * this object. It is null when the key is absent.
         */
        public List<OldOrderModel> getLists() {
            return lists;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setLists(List<OldOrderModel> lists) {
            this.lists = lists;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One order record. Almost every field is a String, including numeric-looking ones such as
         * price, id and the flag fields, so callers must parse them themselves. Only ordertime and
         * paytime are longs, and they default to 0 when absent.
         */
        public static class OldOrderModel implements Serializable {

            private static final long serialVersionUID = -4063239354832395703L;

            /**
             * Read from the key "alipayno" as written; in this class the field names double as
             * JSON keys unless a field is annotated.
             */
            private String alipayno;
            /**
             * 1：安卓，2：IOS
             */
            private String channel;

            /**
             * 国家代号
             */
            private String countrycode;

            /**
             * 删除标记，1是删除，0是未删除
             */
            private String del;

            /**
             * 设备唯一码
             */
            private String devicesn;

            /**
             * 设备号
             */
            private String devictoken;
            /**
             * 支付失败订单deadline
             */
            private String failtime;

            /**
             * Held as text, so any arithmetic on it needs an explicit parse by the caller.
             */
            private String goldcoins;
            private String id;

            /**
             * 1新推送，2默认推送
             */
            private String importtype;


            private String iscash;
            /**
             * 订单号
             */
            private String ordersn;
            /**
             * A long, so it defaults to 0 rather than null when the key is missing.
             */
            private long ordertime;

            /**
             * 支付id
             */
            @SerializedName("pay_id")
            private String payId;

            /**
             * 支付时间
             */
            private long paytime;
            private String pic;

            /**
             * 价格
             */
            private String price;

            private String prizeid;

            /**
             * 商品内容
             */
            private String productcontent;

            /**
             * 商品id
             */
            private String productid;

            /**
             * 商品名称
             */
            private String productname;

            /**
             * 服务id
             */
            private String serverid;

            /**
             * 服务交互内容
             */
            private String servicecontent;

            /**
             * 服务类型
             */
            private String servicetype;

            public String getAlipayno() {
                return alipayno;
            }

            public String getChannel() {
                return channel;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public String getDel() {
                return del;
            }

            public String getDevicesn() {
                return devicesn;
            }

            public String getDevictoken() {
                return devictoken;
            }

            public String getFailtime() {
                return failtime;
            }

            public String getGoldcoins() {
                return goldcoins;
            }

            public String getId() {
                return id;
            }

            public String getImporttype() {
                return importtype;
            }

            /**
             * 1是新版后台的订单，0是老版后台的订单
             */
            @SerializedName("is_new")
            private String isNew;

            /**
             * Returns the value read from "is_new". The field is declared among the getters, but
             * its position does not affect Gson mapping.
             */
            public String getIsNew() {
                return isNew;
            }

            public String getIscash() {
                return iscash;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public long getOrdertime() {
                return ordertime;
            }

            public String getPayId() {
                return payId;
            }

            public long getPaytime() {
                return paytime;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getPrizeid() {
                return prizeid;
            }

            public String getProductcontent() {
                return productcontent;
            }

            public String getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }

            public String getServerid() {
                return serverid;
            }

            public String getServicecontent() {
                return servicecontent;
            }

            public String getServicetype() {
                return servicetype;
            }

            /**
             * Returns the order's status as text, from the field declared after the getters. It is
             * separate from OrderModel's int status.
             */
            public String getStatus() {
                return status;
            }

            public String getSystem() {
                return system;
            }

            public String getTerminaltype() {
                return terminaltype;
            }

            public String getUsername() {
                return username;
            }

            /**
             * 0是初始状态，1是支付完成
             */
            private String status;

            public void setAlipayno(String alipayno) {
                this.alipayno = alipayno;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }

            public void setDel(String del) {
                this.del = del;
            }

            public void setDevicesn(String devicesn) {
                this.devicesn = devicesn;
            }

            public void setDevictoken(String devictoken) {
                this.devictoken = devictoken;
            }

            public void setFailtime(String failtime) {
                this.failtime = failtime;
            }

            public void setGoldcoins(String goldcoins) {
                this.goldcoins = goldcoins;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImporttype(String importtype) {
                this.importtype = importtype;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public void setIscash(String iscash) {
                this.iscash = iscash;
            }

            public void setOrdersn(String ordersn) {
                this.ordersn = ordersn;
            }

            public void setOrdertime(long ordertime) {
                this.ordertime = ordertime;
            }

            public void setPayId(String payId) {
                this.payId = payId;
            }

            public void setPaytime(long paytime) {
                this.paytime = paytime;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrizeid(String prizeid) {
                this.prizeid = prizeid;
            }

            public void setProductcontent(String productcontent) {
                this.productcontent = productcontent;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public void setServerid(String serverid) {
                this.serverid = serverid;
            }

            public void setServicecontent(String servicecontent) {
                this.servicecontent = servicecontent;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSystem(String system) {
                this.system = system;
            }

            public void setTerminaltype(String terminaltype) {
                this.terminaltype = terminaltype;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * 系统
             */
            private String system;
            /**
             * Both are read from keys of the same name. Fields declared after the methods are
             * still ordinary members and parse the same way.
             */
            private String terminaltype;
            private String username;

        }

    }
}
