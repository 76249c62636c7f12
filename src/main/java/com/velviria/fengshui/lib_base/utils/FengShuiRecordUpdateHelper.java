/*
 * Moves compass records between the local order database, an older order provider and the server,
 * steered by two preference flags. syncLocalRecords stops at once when the download flag is set.
 * When the upload flag is set, it sends local database rows, or, if there are none, fetches server
 * records and sends them back through syncHouseTypeRecords. When the upload flag is not set, it
 * starts recovering older orders and fetches server records 3000 ms later. Recovery expands each
 * older order into one record per category its item type covers and posts them to the old
 * endpoint, which sets the upload flag on success.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.impl.OnDireteCallBack;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.order.OrderAsyncRecover;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.pay.OrderAsync;

import org.json.JSONArray;
import org.json.JSONObject;

public class FengShuiRecordUpdateHelper {

    /**
     * 获取当前用户所有风水记录并同步到本地
     */
    public static void syncLocalRecords(Context context, OnDireteCallBack callBak) {
        // The update flag is set only in fetchRemoteRecords' onFinish. The upload flag is set when
        // there is nothing to upload, or when the old endpoint reports success.
        boolean update = SharedPreferencesUtils.isLuopanUpDirectionRecord(context);
        boolean upload = SharedPreferencesUtils.isLuopanUploadRecord(context);
        // A completed sync is reported through onFailure, the same callback fetchRemoteRecords
        // uses at the start and at the end of its request.
        if (update) {   // 已经同步本地了，直接返回
            if (callBak != null) {
                callBak.onFailure();
            }
            return;
        }

        if (upload) {   // 将本地的风水记录进行上传
            List<OrderWrapper> localRecords = OrderDbCotroller.getInstance(context).getAllOrders();
            if (!localRecords.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < localRecords.size(); i++) {
                        OrderWrapper orderWrapper = localRecords.get(i);
                        String deg = orderWrapper.getExtendInfo();
                        String name = orderWrapper.getTitle();
                        // Rows without an extend-info string (used as the degree) or a title are
                        // skipped.
                        if (TextUtils.isEmpty(deg) || TextUtils.isEmpty(name) || TextUtils.isEmpty(name)) continue;

                        JSONObject httpObject = new JSONObject();
                        // 向服务器进行赋值
                        httpObject.put("degrees", deg);
                        // The same degree string fills both degrees and precise_degrees.
                        httpObject.put("precise_degrees", deg);
                        httpObject.put("house_name", name);
                        jsonArray.put(httpObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The caller's callback goes straight to the request, so the result of this branch
                // is reported by LuopanRequest, not here.
                LuopanRequest.syncHouseTypeRecords(context, jsonArray.toString(), callBak);
            } else {
                // 同步服务器上的风水记录
                fetchRemoteRecords(context, callBak);
            }
        } else {
            // 准备记录
            startRecordUpdate(context);
            // A new java.util.Timer is created on each call, and its task runs on that Timer's
            // background thread, not the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // 重新获取
                    retryFetchRecords(context, callBak);
                }
            }, 3000);
        }
    }

    /**
     * 从服务器获取风水记录
     *
     * @param context
     * @param callBak
     */
    private static void fetchRemoteRecords(final Context context, final OnDireteCallBack callBak) {
        // onStart (the request failed) and onFinish (the answer held nothing) both call
        // callBak.onFailure.
        LuopanRequest.fetchFengShuiRecords(new IDataCallback<List<FengShuiRecordModel>>() {
            // onFailure is reached at the start of the request as well as from onFinish, so a
            // caller can receive it more than once.
            @Override
            public void onStart() {
                if (callBak != null) {
                    callBak.onFailure();
                }
            }

            @Override
            public void onFinish() {
                // 同步上行失败
                if (callBak != null) {
                    callBak.onFailure();
                }
                // Only this handler sets the download flag, so later syncLocalRecords calls return
                // at once. onSuccess leaves the flag unchanged.
                SharedPreferencesUtils.setLuopanUpDirectionRecord(context, true);
            }

            // Server models are turned into the same three-field JSON the local-database branch
            // builds, then sent through syncHouseTypeRecords.
            @Override
            public void onSuccess(List<FengShuiRecordModel> datas) {
                // 将存在服务器上的风水数据同步到本地
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < datas.size(); i++) {
                        FengShuiRecordModel fengShuiRecordModel = datas.get(i);
                        // The degree comes from the model's extend info, and the house name from
                        // its note.
                        FengShuiRecordModel.ExtendInfoModel extendInfo = fengShuiRecordModel.getExtendInfo();
                        String deg = extendInfo.getDeg();
                        String name = fengShuiRecordModel.getNote();
                        // Only the name is tested here; entries with an empty degree are still
                        // added.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name)) {
                            continue;
                        }

                        JSONObject httpObject = new JSONObject();
                        // 向服务器进行赋值
                        httpObject.put("degrees", deg);
                        httpObject.put("precise_degrees", deg);
                        httpObject.put("house_name", name);
                        jsonArray.put(httpObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callBak that began the sync is passed on, so the request's outcome reaches
                // the original caller.
                LuopanRequest.syncHouseTypeRecords(context, jsonArray.toString(), callBak);
            }
        });
    }

    /**
     * oldRequest picks the endpoint in sendRecordsRequest: true for the old one, false for the new
     * one.
     */
    static void uploadRecords(Context context, List<FengShuiRecordModel> orders,
                              boolean oldRequest, OrderAsync.OnDataCallBack<Boolean> callBack) {
        postRecordsJson(context, orders, oldRequest, callBack);
    }

    /**
     * Callers reach loadLocalOrders through this method, so recovery always reloads the order
     * provider before uploading.
     */
    static void retryUploadOrders(Context context, OrderAsync.OnDataCallBack callBack) {
        loadLocalOrders(context, callBack);
    }

    static void retryFetchRecords(Context context, OnDireteCallBack callBak) {
        fetchRemoteRecords(context, callBak);
    }

    /**
     * The stored float degree is floored to an int and kept as text. For example, 187.6 becomes
     * "187" and -0.5 becomes "-1". A missing key reads as 0 and gives "0".
     */
    private static FengShuiRecordModel.ExtendInfoModel buildExtendInfo(OrderMap value) {
        FengShuiRecordModel.ExtendInfoModel model = new FengShuiRecordModel.ExtendInfoModel();
        model.setDeg(String.valueOf((int) Math.floor(value.getFloat("OrderMap_key_order_deg", 0))));
        model.setFw(LuoPanRecordHelper.normalizeFangWei(value.getString("OrderMap_key_order_fw", "")));
        return model;
    }

    /**
     * Appends one record built from the order's note and degree data, tagged with the given
     * category as its service and with the given order number.
     */
    private static void addRecordFromOrder(OrderMap value, List<FengShuiRecordModel> recordList,
                                           String category, String orderSn) {
        FengShuiRecordModel recordModel = new FengShuiRecordModel();
        recordModel.setNote(value.getString("OrderMap_key_order_note", ""));
        recordModel.setOrderSn(orderSn);
        recordModel.setExtendInfo(buildExtendInfo(value));
        recordModel.setService(category);
        recordList.add(recordModel);
    }

    /**
     * Writes two records that are identical except for the category, e.g. slots 2 and 3 for item
     * type 2.
     */
    private static void addPairRecords(OrderMap value, List<FengShuiRecordModel> recordList,
                                       String orderSn, int slotA, int slotB) {
        for (int i = 0; i < 2; i++) {   // 两种情况
            String category = LuoPanRecordHelper.getCategoryName(slotA);
            if (i == 1) {
                category = LuoPanRecordHelper.getCategoryName(slotB);
            }
            addRecordFromOrder(value, recordList, category, orderSn);
        }
    }

    /**
     * Writes four copies of the order, one for each of the four category slots, in the order slotA
     * to slotD.
     */
    private static void addQuadRecords(OrderMap value, List<FengShuiRecordModel> recordList,
                                       String orderSn, int slotA, int slotB, int slotC, int slotD) {
        for (int i = 0; i < 4; i++) {
            String category = LuoPanRecordHelper.getCategoryName(slotA);
            if (i == 1) {
                category = LuoPanRecordHelper.getCategoryName(slotB);
            } else if (i == 2) {
                category = LuoPanRecordHelper.getCategoryName(slotC);
            } else if (i == 3) {
                category = LuoPanRecordHelper.getCategoryName(slotD);
            }
            addRecordFromOrder(value, recordList, category, orderSn);
        }
    }

    /**
     * Writes six copies of the order, one for each given slot, in the order slotA to slotF.
     */
    private static void addSextetRecords(OrderMap value, List<FengShuiRecordModel> recordList,
                                         String orderSn, int slotA, int slotB, int slotC, int slotD,
                                         int slotE, int slotF) {
        for (int i = 0; i < 6; i++) {
            String category = LuoPanRecordHelper.getCategoryName(slotA);
            if (i == 1) {
                category = LuoPanRecordHelper.getCategoryName(slotB);
            } else if (i == 2) {
                category = LuoPanRecordHelper.getCategoryName(slotC);
            } else if (i == 3) {
                category = LuoPanRecordHelper.getCategoryName(slotD);
            } else if (i == 4) {
                category = LuoPanRecordHelper.getCategoryName(slotE);
            } else if (i == 5) {
                category = LuoPanRecordHelper.getCategoryName(slotF);
            }
            addRecordFromOrder(value, recordList, category, orderSn);
        }
    }

    /**
     * Writes eight copies, one for each category slot 0 through 7.
     */
    private static void addAllSlotRecords(OrderMap value, List<FengShuiRecordModel> recordList,
                                          String orderSn) {
        for (int k = 0; k < 8; k++) {
            String category = LuoPanRecordHelper.getCategoryName(k);
            addRecordFromOrder(value, recordList, category, orderSn);
        }
    }

    /**
     * 初始化订单的同步状态
     *
     * @param context
     */
    public static void startRecordUpdate(Context context) {
        // The application context is used, and no callback, so callers cannot learn when recovery
        // finishes.
        recoverAsyncOrders(context.getApplicationContext(), null);
    }
    /**
     * 同步之前未上传的订单数据
     */
    public static void recoverAsyncOrders(Context context, final OrderAsync.OnDataCallBack<Boolean> callBack) {
        // The context is copied into a final local so the anonymous listener below can capture it.
        final Context ct = context;
        // 去掉之前的md5的判断信息
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_async_md5", "").apply();
        OrderAsyncRecover.start(context, new OrderAsyncRecover.OnPayBackListener() {
            @Override
            public void onResult(int value) {
                // The recovery result value is ignored; local orders are reloaded and uploaded
                // whatever it is.
                retryUploadOrders(ct, callBack);
            }
        });
    }

    private static void loadLocalOrders(Context context, final OrderAsync.OnDataCallBack<Boolean> callBack) {
        // An Activity is replaced by its application context before the provider load and the
        // asynchronous upload.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        // Orders are filtered by the app id from the string resource.
        List<OrderMap> orderLst = OrderProvider.loadOrdersByAppId(
                context, context.getString(R.string.fslp_app_id));
        // Having no orders counts as a successful upload: the flag is set and the callback gets
        // true.
        if (orderLst == null || orderLst.size() == 0) {
            SharedPreferencesUtils.setLuopanUploadRecord(context, true);
            if (callBack != null)
                callBack.onDataLoaded(true);
            return;
        }
        List<FengShuiRecordModel> orders = new ArrayList<>();
        for (OrderMap value : orderLst) {
            // Orders without a note are skipped completely, whether or not they are payable.
            String note = value.getString("OrderMap_key_order_note", null);
            if (TextUtils.isEmpty(note)) {
                continue;
            }
            if (value.getBoolean("OrderMap_key_order_payable", false)) {
                // When no order-number entry exists, the order id is used instead.
                String orderSn = value.getString("OrderMap_key_order_sn", value.getOrderId());
                int type = value.getInt("OrderMap_key_order_item", 0);
                // The item type chooses which category slots get a record. Types 1–4 give one pair
                // each, 5–10 two pairs, 11–14 three pairs, and 15 all eight. For example, type 6
                // gives four records for slots 0, 1, 4 and 5. Any other value, including the
                // default 0, adds nothing.
                switch (type) {
                    case 1:
                        addPairRecords(value, orders, orderSn, 0, 1);
                        break;
                    case 2:
                        addPairRecords(value, orders, orderSn, 2, 3);
                        break;
                    case 3:
                        addPairRecords(value, orders, orderSn, 4, 5);
                        break;
                    case 4:
                        addPairRecords(value, orders, orderSn, 6, 7);
                        break;
                    case 5:
                        addQuadRecords(value, orders, orderSn, 0, 1, 2, 3);
                        break;
                    case 6:
                        addQuadRecords(value, orders, orderSn, 0, 1, 4, 5);
                        break;
                    case 7:
                        addQuadRecords(value, orders, orderSn, 0, 1, 6, 7);
                        break;
                    case 8:
                        addQuadRecords(value, orders, orderSn, 2, 3, 4, 5);
                        break;
                    case 9:
                        addQuadRecords(value, orders, orderSn, 2, 3, 6, 7);
                        break;
                    case 10:
                        addQuadRecords(value, orders, orderSn, 4, 5, 6, 7);
                        break;
                    case 11:
                        addSextetRecords(value, orders, orderSn, 0, 1, 2, 3, 4, 5);
                        break;
                    case 12:
                        addSextetRecords(value, orders, orderSn, 0, 1, 2, 3, 6, 7);
                        break;
                    case 13:
                        addSextetRecords(value, orders, orderSn, 0, 1, 4, 5, 6, 7);
                        break;
                    case 14:
                        addSextetRecords(value, orders, orderSn, 2, 3, 4, 5, 6, 7);
                        break;
                    case 15:
                        addAllSlotRecords(value, orders, orderSn);
                        break;
                    default:
                        break;
                }
            } else {
                // A non-payable order becomes a single record with the category "empty" and an
                // empty order number.
                addRecordFromOrder(value, orders, "empty", "");
            }
        }
        // When every order was skipped or matched no case, this ends the same way as having no
        // orders at all.
        if (orders.size() != 0) {
            // Older orders always go to the old endpoint, which is the path that sets the upload
            // flag.
            postRecordsJson(context, orders, true, callBack);
        } else {
            SharedPreferencesUtils.setLuopanUploadRecord(context, true);
            if (callBack != null)
                callBack.onDataLoaded(true);
        }
    }

    /**
     * 根据oldRequest确定使用旧接口还是新接口
     *
     * @param context
     * @param orders
     * @param oldRequest true：使用旧接口
     *                   false：使用新接口
     */
    private static void postRecordsJson(Context context, List<FengShuiRecordModel> orders,
                                        boolean oldRequest, OrderAsync.OnDataCallBack<Boolean> callBack) {
        // Gson serialises the models, and the result is parsed again into a JSONArray and placed
        // under "records". If parsing fails, the exception is printed and no request is sent, so
        // callBack is not called.
        String json = GsonUtils.getGson().toJson(orders);
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject httpParams = new JSONObject();
            httpParams.put("records", jsonArray);
            sendRecordsRequest(context, httpParams, oldRequest, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟一秒后通过新接口上传相关记录
     *
     * @param context
     * @param orders
     * @param callBack
     */
    public static void uploadRecordsDelayed(final Context context,
                                            final List<FengShuiRecordModel> orders, final OrderAsync.OnDataCallBack<Boolean> callBack) {
        // The delay is timed on the main looper, so the 1000 ms upload begins on the main thread
        // and always uses the new endpoint.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadRecords(context, orders, false, callBack);
            }
        }, 1000);
    }

    private static void sendRecordsRequest(Context context, JSONObject httpParams,
                                           boolean oldRequest, final OrderAsync.OnDataCallBack<Boolean> callBack) {
        // Only the old endpoint sets the upload flag, and only when it reports true. The new
        // endpoint hands the caller's callback straight to LuopanRequest.
        if (oldRequest) {
            LuopanRequest.uploadOldFengShuiRecord(context, httpParams, new OrderAsync.OnDataCallBack<Boolean>() {
                @Override
                public void onDataLoaded(Boolean flag) {
                    if (flag) {
                        SharedPreferencesUtils.setLuopanUploadRecord(context, true);
                    }
                    // LuoPanRecordHelper.syncOrders runs after every old-endpoint response,
                    // whether it succeeded or not, before the caller is told.
                    LuoPanRecordHelper.syncOrders(context);
                    if (callBack != null)
                        callBack.onDataLoaded(flag);
                }
            });
        } else {
            LuopanRequest.uploadFengShuiRecord(context, httpParams, callBack);
        }
    }

}
