/*
 * Holds one order record parsed from JSON by Gson. Top-level fields are mapped by @SerializedName,
 * and nested beans hold the extra details, the per-person info entries and the payment links. The
 * outer class has plain getters and setters. ExtraBean, its two birth-date beans and PayUrlBean
 * have no accessors, so Gson fills their fields through reflection and this code reads them back
 * only through toString. The order and each nested bean except PayUrlBean implement Serializable,
 * so Java serialization of an order carries its extra and info values with it. The outer toString
 * calls the nested toString methods and gives one flat text dump of the whole record.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class V3OrderData implements Serializable {
    /**
     * Fixed so that a serialized order stays readable after compatible changes to the class.
     * Changing this value makes older serialized copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2725674524711034880L;

    @SerializedName("order_id")
    private String order_id;
    /**
     * This is a primitive, so when the JSON has no is_paid key the field keeps the default 0
     * rather than null. The same holds for status.
     */
    @SerializedName("is_paid")
    private int is_paid;
    /**
     * Amounts and payment points stay as the raw JSON strings. Nothing here parses them, so
     * callers must convert them before doing any arithmetic.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("pay_price")
    private String pay_price;
    @SerializedName("pay_point")
    private String pay_point;
    @SerializedName("create_at")
    private String create_at;
    @SerializedName("channel")
    private String channel;
    /**
     * Stays null when the JSON has no extra key, and toString then prints extra=null.
     */
    @SerializedName("extra")
    private ExtraBean extra;
    @SerializedName("url")
    private String url;
    @SerializedName("result_url")
    private String result_url;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("forecast_name")
    private String forecast_name;
    @SerializedName("forecast")
    private String forecast;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private String gender;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    /**
     * Gson builds this list from a JSON array of InfoBean objects. It stays null when the key is
     * absent, and toString prints each element through InfoBean.toString.
     */
    @SerializedName("info")
    private List<InfoBean> info;


    /**
     * The accessors below read and write the fields directly, with no checks. getInfo returns the
     * stored list itself, so any change made through it changes this order.
     */
    public String getOrder_id() {
        return order_id;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getPay_point() {
        return pay_point;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getChannel() {
        return channel;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public String getResult_url() {
        return result_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getForecast_name() {
        return forecast_name;
    }

    public String getForecast() {
        return forecast;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setForecast_name(String forecast_name) {
        this.forecast_name = forecast_name;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }


    @Override
    public String toString() {
        // The dump starts with the label ListBean, so a log search for it must match that text.
        // String values are wrapped in single quotes, but the ints, extra and info are not.
        return "ListBean{" +
                "order_id='" + order_id + '\'' +
                ", is_paid=" + is_paid +
                ", price='" + price + '\'' +
                ", pay_price='" + pay_price + '\'' +
                ", pay_point='" + pay_point + '\'' +
                ", create_at='" + create_at + '\'' +
                ", channel='" + channel + '\'' +
                ", extra=" + extra +
                ", url='" + url + '\'' +
                ", result_url='" + result_url + '\'' +
                ", create_time='" + create_time + '\'' +
                ", forecast_name='" + forecast_name + '\'' +
                ", forecast='" + forecast + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", info=" + info +
                '}';
    }

    public static class ExtraBean implements Serializable {
        private String order_id;
        private String man_name;
        private ManBirBean man_bir;
        private String woman_name;
        private WomanBirBean woman_bir;
        private String man_hour_mark;
        private String woman_hour_mark;
        private String man_is_lunar;//农历
        private String woman_is_lunar;//农历


        @Override
        public String toString() {
            return "ExtraBean{" +
                    "order_id='" + order_id + '\'' +
                    ", man_name='" + man_name + '\'' +
                    ", man_bir=" + man_bir +
                    ", woman_name='" + woman_name + '\'' +
                    ", woman_bir=" + woman_bir +
                    ", man_hour_mark='" + man_hour_mark + '\'' +
                    ", woman_hour_mark='" + woman_hour_mark + '\'' +
                    ", man_is_lunar='" + man_is_lunar + '\'' +
                    ", woman_is_lunar='" + woman_is_lunar + '\'' +
                    '}';
        }

        /**
         * ManBirBean and WomanBirBean are separate types with identical fields. A change to one
         * must be copied to the other, or the two people's JSON mapping and dumps will differ.
         */
        public static class ManBirBean implements Serializable {

            private String year;
            private String month;
            private String day;
            private String hour;

            @Override
            public String toString() {
                // The labels are shortened to y, m, d and h. A null part is printed inside the
                // quotes, so a bean with no year shows y='null'.
                return "ManBirBean{" +
                        "y='" + year + '\'' +
                        ", m='" + month + '\'' +
                        ", d='" + day + '\'' +
                        ", h='" + hour + '\'' +
                        '}';
            }
        }

        public static class WomanBirBean implements Serializable {
            private String year;
            private String month;
            private String day;
            private String hour;

            @Override
            public String toString() {
                return "WomanBirBean{" +
                        "y='" + year + '\'' +
                        ", m='" + month + '\'' +
                        ", d='" + day + '\'' +
                        ", h='" + hour + '\'' +
                        '}';
            }
        }
    }

    /**
     * Only birthday, gender and username can be read; the other fields show up only in toString.
     */
    public static class InfoBean implements Serializable {
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("birthday_ts")
        private String birthday_ts;
        @SerializedName("username")
        private String username;
        @SerializedName("gender")
        private String gender;
        @SerializedName("is_lunar")
        private String is_lunar;
        @SerializedName("hour_mark")
        private String hour_mark;


        @Override
        public String toString() {
            return "InfoBean{" +
                    "birthday='" + birthday + '\'' +
                    ", birthday_ts='" + birthday_ts + '\'' +
                    ", username='" + username + '\'' +
                    ", gender='" + gender + '\'' +
                    ", is_lunar='" + is_lunar + '\'' +
                    ", hour_mark='" + hour_mark + '\'' +
                    '}';
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getUsername() {
            return username;
        }


    }

    /**
     * The keys map to field names as in ExtraBean. Unlike the other nested beans, this one does
     * not implement Serializable.
     */
    public static class PayUrlBean {
        private String alipay;
        private String paypal;
        private String union;
        private String wechat_mds;
        private String wx;

        @Override
        public String toString() {
            return "PayUrlBean{" +
                    "alipay='" + alipay + '\'' +
                    ", paypal='" + paypal + '\'' +
                    ", union='" + union + '\'' +
                    ", wechat_mds='" + wechat_mds + '\'' +
                    ", wx='" + wx + '\'' +
                    '}';
        }
    }
}
