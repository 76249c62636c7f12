/*
 * Holds the order id, product id, service id and service content of a Google Play payment, and
 * converts them to and from JSON or a Parcel. toString and fromJson use the same four keys.
 * writeToParcel and the Parcel constructor use the same field order.
 */
package oms.mmc.pay.gmpay;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayExtra implements Parcelable {

    private String orderId;
    private String productId;
    private String serviceId;
    private MMCPayController.ServiceContent serviceContent;

    public GooglePayExtra() {

    }

    /**
     * serviceContent must be non-null, because only JSONException is caught. A null string field
     * drops its key, since JSONObject.put with a null value removes the mapping.
     */
    private String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("serviceId", serviceId);
            json.put("orderId", orderId);
            json.put("serviceContent", serviceContent.getContent());
        } catch (JSONException ignored) {//ignored
        }
        return json.toString();
    }

    /**
     * Returns null on malformed JSON or any missing key, because getString throws. For example, an
     * extra written with a null orderId has no "orderId" key and comes back as null.
     */
    public static GooglePayExtra fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            GooglePayExtra googlePayExtra = new GooglePayExtra();
            googlePayExtra.setProductId(jo.getString("productId"));
            googlePayExtra.setServiceId(jo.getString("serviceId"));
            googlePayExtra.setOrderId(jo.getString("orderId"));
            googlePayExtra.setServiceContent(MMCPayController.ServiceContent.parseServiceContent(jo.getString("serviceContent")));
            return googlePayExtra;
        } catch (JSONException ignored) {//不处理
        }
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServiceContent(MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: productId, serviceId,
        // orderId, serviceContent.
        dest.writeString(productId);
        dest.writeString(serviceId);
        dest.writeString(orderId);
        dest.writeParcelable(serviceContent, flags);
    }

    protected GooglePayExtra(Parcel in) {
        this.productId = in.readString();
        this.serviceId = in.readString();
        this.orderId = in.readString();
        // ServiceContent's class loader is passed so the nested Parcelable class can be resolved
        // when reading.
        this.serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<GooglePayExtra> CREATOR = new Parcelable.Creator<GooglePayExtra>() {
        @Override
        public GooglePayExtra createFromParcel(Parcel source) {
            return new GooglePayExtra(source);
        }

        @Override
        public GooglePayExtra[] newArray(int size) {
            return new GooglePayExtra[size];
        }
    };
}
