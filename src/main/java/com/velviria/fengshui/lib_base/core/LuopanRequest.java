/*
 * Sends each feng-shui server call as an MMCHttp request. Most requests first pass through
 * identify, which adds the device id, the user id and, when signed in, the access token header.
 * Results reach callers in several shapes: IDataCallback, IDataTokenPastCallback,
 * OnDataTokenPastCallBack, OrderAsync booleans through toResult, or the caller's own okgo
 * callback. Some methods are plain aliases that forward to another one. The operating-info and
 * operating-list calls skip identify and go to the shared API, and paid orders go through
 * PayRequest instead.
 */
package com.velviria.fengshui.lib_base.core;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordListModel;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.lib_base.bean.FslpOrderBean;
import com.velviria.fengshui.lib_base.bean.ZhaiZhuFenXiData;
import com.velviria.fengshui.lib_base.bean.ZhaizhuListModel;
import com.velviria.fengshui.lib_base.impl.OnDireteCallBack;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import oms.mmc.pay.OrderAsync;
import oms.mmc.util.Util;

/**
 * The requests of the feng-shui server (UrlParams.fslpBaseUrl): compass records, house plans, house
 * owners, house and owner analysis, orders. Each carries the device id, and the user id and token when
 * a user is signed in.
 */
public class LuopanRequest {
    /**
     * Every other path below is built by appending to these: bind, sync, upload and analyze
     * suffixes, or an id.
     */
    static final String RECORDS = UrlParams.fslpBaseUrl + "/luopan/records";
    static final String HOUSE_RECORDS = UrlParams.fslpBaseUrl + "/house/records";
    static final String ZHAIZHU = UrlParams.fslpBaseUrl + "/zhaizhu";
    static final String BAZHAI = UrlParams.fslpBaseUrl + "/bazhai/analyze";

    /**
     * identify reads the device id through this application context, not through the callers'
     * Context arguments, so FslpBaseApplication.appContext must be set before any request.
     */
    private static Context context() {
        return FslpBaseApplication.appContext;
    }

    /** Adds the identity of the device and of the signed-in user. */
    private static <T, R extends Request> R identify(Request<T, R> request) {
        // user_id is sent whatever getUserId returns, even when nobody is signed in. The
        // access_token header is added only when isLogin is true.
        LoginMsgHandler login = LoginMsgHandler.getMsgHandler();
        request.params("device_id", Util.getUniqueId(context()));
        request.params("user_id", login.getUserId());
        if (login.isLogin()) request.headers("access_token", login.getToken());
        // The cast hands back the concrete request type, so callers can keep chaining
        // type-specific methods such as upJson.
        return (R) request;
    }

    /** A JSON callback that ends in an OrderAsync result: true when the server answered 2xx. */
    private static StringCallback toResult(final OrderAsync.OnDataCallBack<Boolean> callback) {
        // The string body is ignored, and only whether okgo calls onSuccess or onError decides the
        // boolean. A null callback is allowed and makes the request fire-and-forget.
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) callback.onDataLoaded(true);
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) callback.onDataLoaded(false);
            }
        };
    }

    //============================ compass records ===============================

    public static void fetchFengShuiRecords(final IDataCallback<List<FengShuiRecordModel>> callback) {
        // A missing body or a null list is reported as onFinish. A network or parse error is
        // reported as onStart, which this interface uses for failure.
        identify(MMCHttp.<FengShuiRecordListModel>get(RECORDS)).execute(new JsonCallback<FengShuiRecordListModel>() {
            @Override
            public void onSuccess(Response<FengShuiRecordListModel> response) {
                if (response.body() != null && response.body().getFengShuiRecordModels() != null) {
                    callback.onSuccess(response.body().getFengShuiRecordModels());
                } else {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<FengShuiRecordListModel> response) {
                callback.onStart();
            }
        });
    }

    public static void uploadFengShuiRecord(Context context, JSONObject records, OrderAsync.OnDataCallBack<Boolean> callback) {
        // The records object goes as the raw JSON body, and identify adds the identity as params.
        identify(MMCHttp.<String>post(RECORDS)).upJson(records.toString()).execute(toResult(callback));
    }

    /** Records of the earlier app version, uploaded once to the same store. */
    public static void uploadOldFengShuiRecord(Context context, JSONObject records, OrderAsync.OnDataCallBack<Boolean> callback) {
        // Same endpoint, body and result as uploadFengShuiRecord.
        uploadFengShuiRecord(context, records, callback);
    }

    public static void syncOrder(Context context, String userId, String token) {
        // userId is not sent on its own because identify already adds the current user's id. A
        // null token is sent as an empty string, and the result is discarded.
        identify(MMCHttp.<String>post(RECORDS + "/bind")).params("token", token == null ? "" : token)
                .execute(toResult(null));
    }

    /** Moves the records kept under this device to the signed-in user. */
    public static void bindAccount(Context context, OrderAsync.OnDataCallBack<Boolean> callback) {
        // Uses the same /bind path as syncOrder, but without the token parameter, and it passes
        // the result on.
        identify(MMCHttp.<String>post(RECORDS + "/bind")).execute(toResult(callback));
    }

    //============================ house plan records ===============================

    public static void fetchHouseTypeRecords(int page, final IDataCallback<FengShuiRecord> callback) {
        // page is sent as given. Any non-null body counts as success, even an empty page.
        identify(MMCHttp.<FengShuiRecord>get(HOUSE_RECORDS)).params("page", page).execute(new JsonCallback<FengShuiRecord>() {
            @Override
            public void onSuccess(Response<FengShuiRecord> response) {
                if (response.body() != null) callback.onSuccess(response.body());
                else callback.onFinish();
            }

            @Override
            public void onError(Response<FengShuiRecord> response) {
                callback.onStart();
            }
        });
    }

    /** Saves a plan: its facing degrees, the exact degrees, its name, its kind and its picture (may be null). */
    public static void addHouseTypeRecord(int degrees, float preciseDegrees, String houseName, int type, File image, StringCallback callback) {
        // The request is kept in a variable so the picture can be added conditionally before
        // execute.
        com.lzy.okgo.request.PostRequest<String> request = identify(MMCHttp.<String>post(HOUSE_RECORDS))
                .params("degrees", degrees).params("precise_degrees", preciseDegrees)
                .params("house_name", houseName).params("type", type);
        // A null image leaves out the img part instead of sending a null value.
        if (image != null) request.params("img", image);
        request.execute(callback);
    }

    public static void saveRecord(int degrees, float preciseDegrees, String houseName, int type, File image, StringCallback callback) {
        // Forwards unchanged to addHouseTypeRecord.
        addHouseTypeRecord(degrees, preciseDegrees, houseName, type, image, callback);
    }

    public static void deleteHouseTypeRecord(int recordId, StringCallback callback) {
        // recordId is appended to the path, so the DELETE targets a single record.
        identify(MMCHttp.<String>delete(HOUSE_RECORDS + "/" + recordId)).execute(callback);
    }

    /** Uploads the plans kept on this device ([{degrees, precise_degrees, house_name}]). */
    public static void syncHouseTypeRecords(final Context context, String records, final OnDireteCallBack callback) {
        // records is already a JSON string and is sent unchanged. A null callback leaves the
        // outcome unreported.
        identify(MMCHttp.<String>post(HOUSE_RECORDS + "/sync")).upJson(records).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) callback.onFailure();
            }
        });
    }

    public static void bindHouseTypeRecords(Context context) {
        // Fire-and-forget, because toResult gets a null callback.
        identify(MMCHttp.<String>post(HOUSE_RECORDS + "/bind")).execute(toResult(null));
    }

    //============================ house owners ===============================

    public static void getZhaizhuList(final IDataTokenPastCallback<List<FengShuiZhaizhuModel>> callback) {
        identify(MMCHttp.<ZhaizhuListModel>get(ZHAIZHU)).execute(new JsonCallback<ZhaizhuListModel>() {
            @Override
            public void onSuccess(Response<ZhaizhuListModel> response) {
                // A null body, a null list and an empty list all become onEmpty, so onSuccess
                // never receives an empty list.
                List<FengShuiZhaizhuModel> list = response.body() == null ? null : response.body().getZhaizhuModels();
                if (list == null || list.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(Response<ZhaizhuListModel> response) {
                // HTTP 401 is taken as an expired token, and every other error code becomes
                // onFail.
                if (response.code() == 401) {
                    callback.onTokenPast();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    public static void addZhaizhu(Context context, JSONObject contact, final OnDataTokenPastCallBack<FengShuiZhaizhuModel> callback) {
        identify(MMCHttp.<FengShuiZhaizhuModel>post(ZHAIZHU)).upJson(contact.toString()).execute(new JsonCallback<FengShuiZhaizhuModel>() {
            @Override
            public void onSuccess(Response<FengShuiZhaizhuModel> response) {
                // The parsed body is passed on as it stands.
                callback.onDataLoaded(response.body());
            }

            @Override
            public void onError(Response<FengShuiZhaizhuModel> response) {
                if (response.code() == 401) {
                    callback.onTokenPast();
                } else {
                    // Errors other than 401 arrive as onDataLoaded(null), so callers must treat a
                    // null item as failure.
                    callback.onDataLoaded(null);
                }
            }
        });
    }

    public static void deleteZhaizhu(String digest, OrderAsync.OnDataCallBack<Boolean> callback) {
        // The owner's digest, appended to the path, selects the record to delete.
        identify(MMCHttp.<String>delete(ZHAIZHU + "/" + digest)).execute(toResult(callback));
    }

    /** Contacts of the earlier app version ({contacts:[...]}), uploaded once. */
    public static void uploadOldContact(Context context, JSONObject contacts, OrderAsync.OnDataCallBack<Boolean> callback) {
        // Sent to the /upload path rather than the plain owner endpoint that addZhaizhu uses.
        identify(MMCHttp.<String>post(ZHAIZHU + "/upload")).upJson(contacts.toString()).execute(toResult(callback));
    }

    /** The owner's analysis from the name, gender (male|female), birth time and house orientation the list hands on. */
    public static void analyzeMaster(String name, String gender, String birthday, String orientation, AesJsonCallback<ZhaiZhuFenXiData> callback) {
        // Only the query is built here. Parsing the answer into ZhaiZhuFenXiData is left to the
        // callback the caller supplies.
        identify(MMCHttp.<ZhaiZhuFenXiData>get(ZHAIZHU + "/analyze")).params("name", name).params("gender", gender)
                .params("birthday", birthday).params("orientation", orientation).execute(callback);
    }

    //============================ house analysis ===============================

    /** Eight-mansion analysis of a house from its sitting direction and the room's position. */
    public static void analyzeHouse(String location, String orientation, AesJsonCallback<BaZhaiDetailData> callback) {
        // getBaZhaiDetail and requestBaZhaiDetail forward here with the same arguments.
        identify(MMCHttp.<BaZhaiDetailData>get(BAZHAI)).params("location", location).params("orientation", orientation)
                .execute(callback);
    }

    public static void getBaZhaiDetail(String location, String orientation, AesJsonCallback<BaZhaiDetailData> callback) {
        analyzeHouse(location, orientation, callback);
    }

    public static void requestBaZhaiDetail(String location, String orientation, AesJsonCallback<BaZhaiDetailData> callback) {
        analyzeHouse(location, orientation, callback);
    }

    public static void fetchBaziYunshi(String name, String birthday, int gender, StringCallback callback) {
        // A null name is sent as an empty string, and birthday is passed through untouched.
        identify(MMCHttp.<String>get(UrlParams.fslpBaseUrl + "/yunshi/day")).params("name", name == null ? "" : name)
                .params("birthday", birthday).params("gender", gender).execute(callback);
    }

    /** A reading of the bazi chart (type "LiuNianYunCheng": the fortune of the year given); its "data" is AES-encrypted JSON. */
    public static void fetchBaziPaipan(String name, String birthday, int gender, String year, String type, StringCallback callback) {
        // The callback receives the raw string, so decoding its encrypted data field (for example
        // with AES.decrypt) is the caller's job.
        identify(MMCHttp.<String>get(UrlParams.fslpBaseUrl + "/bazi/paipan")).params("name", name == null ? "" : name)
                .params("birthday", birthday).params("gender", gender).params("year", year).params("type", type).execute(callback);
    }

    //============================ operating data and orders ===============================

    public static void fetchOperatingInfo(Context context, String path, StringCallback callback) {
        // identify is not applied, so only the fixed app id goes with this request. path is
        // appended directly to apiBaseUrl and needs its own leading slash.
        MMCHttp.<String>get(UrlParams.apiBaseUrl + path).params("mmc_appid", "1003").execute(callback);
    }

    public static void fetchOperatingList(Context context, String group, StringCallback callback) {
        // Sends the same app id as fetchOperatingInfo, with group as the filter.
        MMCHttp.<String>get(UrlParams.apiBaseUrl + "/v2/admin/list").params("group", group).params("mmc_appid", "1003")
                .execute(callback);
    }

    public static void fetchOrderList(int page, JsonCallback<FslpOrderBean> callback) {
        // page goes as a query parameter, and the caller's typed callback parses the
        // FslpOrderBean.
        identify(MMCHttp.<FslpOrderBean>get(UrlParams.fslpBaseUrl + "/orders")).params("page", page).execute(callback);
    }

    /** The paid orders of one module (bazi, ziwei...) from the pay service, a page at a time. */
    public static void requestPayOrder(Context context, String module, int page, final OnDataCallBack<ResultModel<PayOrderModel>> callback) {
        LoginMsgHandler login = LoginMsgHandler.getMsgHandler();
        // An empty user id becomes null before it reaches PayRequest.
        String userId = TextUtils.isEmpty(login.getUserId()) ? null : login.getUserId();
        // Asks for paid orders only, 20 per page, under the fslp_orders key with this device's id.
        PayRequest.<ResultModel<PayOrderModel>>getOrders(context, "fslp_orders", Util.getUniqueId(context), userId, module,
                new String[]{"paid"}, null, page, 20).execute(new JsonCallback<ResultModel<PayOrderModel>>() {
            @Override
            public void onSuccess(Response<ResultModel<PayOrderModel>> response) {
                // The body is handed over as it stands.
                callback.onData(response.body());
            }

            @Override
            public void onError(Response<ResultModel<PayOrderModel>> response) {
                // Errors arrive as onData(null), so a null result means the request failed.
                callback.onData(null);
            }
        });
    }
}
