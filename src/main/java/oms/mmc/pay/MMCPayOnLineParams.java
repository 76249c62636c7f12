/*
 * Describes one payment method offered to the user and builds the list of them. parseParams reads
 * JSON text into entries, whether that text comes from a string resource or is passed in.
 * filterAvailableParams then sorts recommended entries first and drops entries whose payment
 * handler is absent or whose id is unknown. Entries travel between components through the
 * Parcelable methods, which write and read the five strings in one fixed order.
 */
package oms.mmc.pay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.alipay.AliPay;
import oms.mmc.pay.unionpay.Unionpay;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayOnLineParams implements Parcelable {

    /**
     * 付款模式id：1 代表支付宝；2 代表微信；3 代表银联
     */
    public String payModeId;

    /**
     * 付款模式名称
     */
    public String payModeName;

    /**
     * 是否推荐 0:false,1:true
     */
    public String isRecommend;

    /**
     * 在线推荐的内容
     */
    public String recommendString;

    /**
     * 在线描述的内容
     */
    public String description;


    public MMCPayOnLineParams() {

    }

    /**
     * xml里的参数
     * @param context
     * @param isGm 是否读取 gm 配置
     * @return
     */
    public static List<MMCPayOnLineParams> loadDefaultParams(Context context,boolean isGm) {
        // isGm picks which of two string resources holds the JSON array; parsing and its error
        // handling are the same either way.
        String params;
        if (isGm) {
            params = context.getString(R.string.com_velviria_pay_default_online_params_gm);
        } else {
            params = context.getString(R.string.com_velviria_pay_default_online_params);
        }
        return parseParams(params);
    }

    public static List<MMCPayOnLineParams> filterAvailableParams(List<MMCPayOnLineParams> params, AliPay aliPay, WXPay wxPay, Unionpay unionPay) {
        // tempPic is the caller's list itself, not a copy, so both the sort and the removals below
        // change the list passed in, which must therefore be mutable.
        final List<MMCPayOnLineParams> tempPic = params;

        // Collections.sort is stable, so entries with isRecommend "1" move ahead of "0" entries
        // while each group keeps its input order; any pair that is not one "1" and one "0"
        // compares equal and stays put.
        Collections.sort(tempPic, new Comparator<MMCPayOnLineParams>() {
            @Override
            public int compare(MMCPayOnLineParams lhs, MMCPayOnLineParams rhs) {

                if (lhs.isRecommend.equals("1") && rhs.isRecommend.equals("0")) {
                    return -1;
                } else if(lhs.isRecommend.equals("0") && rhs.isRecommend.equals("1")){
                    return 1;
                } else {
                    return 0;
                }

            }
        });

        // Each removal is followed by i--, so the next pass reads the same index, which now holds
        // the following element. Example with wxPay null and ids ["1","2","9"]: at i=1 "2" is
        // removed, i goes to 0 then 1, and "9", now at index 1, is removed too, leaving ["1"].
        for (int i = 0; i < tempPic.size(); i++) {
            MMCPayOnLineParams d = tempPic.get(i);

            // "1" 代表支付宝，所以判断 d.payModeId是否等于"1"
            if (d.payModeId.equals("1")) {
                if (aliPay == null) {
                    tempPic.remove(i--);
                }
            } else if (d.payModeId.equals("2")) {
                if (wxPay == null) {
                    tempPic.remove(i--);
                }
            } else if (d.payModeId.equals("3")) {
                if (unionPay == null) {
                    tempPic.remove(i--);
                }
                // "4" 始终保留
            } else if (d.payModeId.equals("4")) {

            } else {
                // Any id other than "1" to "4" is dropped.
                tempPic.remove(i--);
            }
        }

        return tempPic;

    }

    public static List<MMCPayOnLineParams> parseParams(String params) {
        List<MMCPayOnLineParams> paramsList = new LinkedList<MMCPayOnLineParams>();

        // Null or empty text yields an empty list after a warning.
        if (!TextUtils.isEmpty(params)) {

            JSONArray jsonArr = null;
            try {
                jsonArr = new JSONArray(params);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    MMCPayOnLineParams data = new MMCPayOnLineParams();
                    // getString throws when a key is missing, which ends the loop in the catch
                    // below; entries already added stay in the returned list, so a bad third
                    // element yields a list of two.
                    data.payModeId = jsonObj.getString("paymodeId");
                    data.isRecommend = jsonObj.getString("isRecommend");
                    data.payModeName = jsonObj.getString("paymodeName");
                    data.recommendString = jsonObj.getString("recommendString");
                    data.description = jsonObj.getString("description");
                    paramsList.add(data);
                }
            } catch (JSONException e) {
                L.error("MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置出错", e);
            }

        } else {
            L.warn("MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置为空");
        }

        return paramsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MMCPayOnLineParams={" +
                "paymodeId='" + payModeId + '\'' +
                ", paymodeName='" + payModeName + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", recommendString='" + recommendString + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order, since the strings are stored
        // without names.
        dest.writeString(this.payModeId);
        dest.writeString(this.payModeName);
        dest.writeString(this.isRecommend);
        dest.writeString(this.recommendString);
        dest.writeString(this.description);
    }

    protected MMCPayOnLineParams(Parcel in) {
        this.payModeId = in.readString();
        this.payModeName = in.readString();
        this.isRecommend = in.readString();
        this.recommendString = in.readString();
        this.description = in.readString();
    }

    public static final Creator<MMCPayOnLineParams> CREATOR = new Creator<MMCPayOnLineParams>() {
        public MMCPayOnLineParams createFromParcel(Parcel source) {
            return new MMCPayOnLineParams(source);
        }

        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };
}
