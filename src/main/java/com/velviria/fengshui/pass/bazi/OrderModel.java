/*
 * Holds the decoded form of a paged order response: Gson maps the top-level status and msg, the
 * "content" object into OrderList, and each element of its "lists" array into OldOrderModel. Data
 * flows one way, from JSON into these three nested classes, and callers read it back through plain
 * getters, while the setters store values without any checks. All three classes are Serializable
 * with fixed serialVersionUID values, so an instance can also go through Java serialization as
 * long as the list it holds is itself serializable.
 */
package com.velviria.fengshui.pass.bazi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable after edits to the class; changing it makes
     * previously serialized copies fail with InvalidClassException when read back.
     */
    private static final long serialVersionUID = 6296157478179314555L;

    /**
     * Read from the JSON key "status"; it is 0 when the key is absent, and a value that is not an
     * integer makes Gson fail the whole parse.
     */
    private int status;
    private String msg;

    /**
     * The field is called lists but its JSON key is "content", so renaming the field is harmless
     * while changing the annotation breaks the mapping.
     */
    @SerializedName("content")
    private OrderList lists;

    public static class OrderList implements Serializable {

        /**
         * Each nested class has its own id, and the same compatibility rule applies to each of
         * them.
         */
        private static final long serialVersionUID = -5898832792285018719L;

        /**
         * This field has no annotation, so under Gson's default naming its key is "lists", giving
         * the shape {"content":{"lists":[...]}}; for example, two order objects in that array give
         * a two-element list.
         */
        private List<OldOrderModel> lists;
        /**
         * Snake-case keys reach these camel-case fields only through the annotations.
         */
        @SerializedName("total_page")
        private int totalPage;
        @SerializedName("current_page")
        private int currentPage;
        /**
         * Stored as an int, so a JSON value above 2147483647 does not fit and Gson throws instead
         * of truncating it.
         */
        private int timestamp;

        /**
         * One order entry in which every field except the two times is a String, so
         * numeric-looking values stay as text and callers must parse them themselves.
         */
        public static class OldOrderModel implements Serializable {

            private static final long serialVersionUID = -4063239354832395703L;

            private String alipayno;

            private String channel;

            private String countrycode;

            private String del;

            private String devicesn;

            private String devictoken;

            /**
             * 失败时间
             */
            private String failtime;

            private String goldcoins;

            /**
             * Kept as a String even when the value is numeric, so compare ids with equals, not ==.
             */
            private String id;

            /**
             * 导入类型
             */
            private String importtype;

            /**
             * 是否是新的订单
             */
            @SerializedName("is_new")
            private String isNew;

            private String iscash;

            /**
             * 订单号
             */
            private String ordersn;

            /**
             * 订单时间
             */
            private long ordertime;

            /**
             * Gson matches only the key "pay_id", so a key spelled "payId" would leave this field
             * null.
             */
            @SerializedName("pay_id")
            private String payId;

            /**
             * 支付时间
             */
            private long paytime;

            /**
             * 图片
             */
            private String pic;

            /**
             * Gson reads a JSON number into a String field as its literal text, so both 9.9 and
             * "9.9" arrive here as "9.9".
             */
            private String price;

            private String prizeid;

            /**
             * 描述
             */
            private String productcontent;

            /**
             * 产品id
             */
            private String productid;

            /**
             * 产品名称
             */
            private String productname;

            private String serverid;

            /**
             * 服务描述
             */
            private String servicecontent;

            /**
             * 服务类型
             */
            private String servicetype;

            /**
             * 订单状态
             */
            private String status;

            /**
             * 操作系统
             */
            private String system;

            /**
             * 终端类型
             */
            private String terminaltype;

            /**
             * 用户名称
             */
            private String username;

            /**
             * Getters return the stored value as it is: null for any String key missing from the
             * JSON, with no trimming or conversion.
             */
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
             * Returns the raw text of "is_new" with no boolean conversion, so callers compare it
             * against the string form the server sends.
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

            /**
             * Returns 0 when "ordertime" is absent, and the same holds for paytime.
             */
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
             * This String status is separate from the int status of the outer response.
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
             * Setters assign directly with no validation, so null and empty strings are accepted.
             */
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

        }

        /**
         * Both page numbers default to 0 when missing, so a response without paging reads as page
         * 0 of 0.
         */
        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * Returns the list reference itself, not a copy, so a caller's changes show up in this
         * model; it is null when "lists" was absent.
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

        /**
         * Stores the given list by reference, and Java serialization of this object succeeds only
         * if that list is serializable, as ArrayList is.
         */
        public void setLists(List<OldOrderModel> lists) {
            this.lists = lists;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }


    /**
     * Null when "content" is absent or null, so check the result before calling getLists on it.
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
}
