/*
 * Builds lists of purchase records for a compass function number and keeps the local order table
 * in step with the server's records. buildRecords uses the function number 1–22 to pick which
 * service names to emit. It makes upload content models when there is no order number and order
 * models when there is one, and the add helpers append them to a shared list. The sync methods
 * fetch records through LuopanRequest and pass them to saveOrdersToDb, which replaces the fengshui
 * rows in the order database on a background thread and then broadcasts a sync action.
 */
package com.velviria.fengshui.lib_base.order;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.bean.LuoPanServiceContent;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.utils.SpUtil;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

public class LuoPanRecordHelper {

    //============================ 添加订单 ===============================
    private static <T> void addRecord(String name, String note, int degree, String fw,
                                      String orderSn, List<T> orders, int recordType) {
        // recordType 1 builds an upload ContentModel with an int degree; type 2 builds an order
        // model with the order number and the degree as a string. The unchecked cast to T is
        // erased at runtime, so a list with the wrong element type only fails where the caller
        // reads it.
        if (recordType == 1) {
            //1，封装服务端我的upload
            LuoPanServiceContent.SubjectModel.ContentModel model = new LuoPanServiceContent.SubjectModel.ContentModel();
            model.setService(name);
            model.setNote(note);
            LuoPanServiceContent.SubjectModel.ContentModel.ExtendInfoBean extendInfoBean = new LuoPanServiceContent.SubjectModel.ContentModel.ExtendInfoBean();
            extendInfoBean.setDeg(degree);
            extendInfoBean.setFw(normalizeFangWei(fw));
            model.setExtendInfo(extendInfoBean);
            orders.add((T) model);

        } else {
            //2.封装服务端的Orders
            FengShuiRecordModel ordersModel = new FengShuiRecordModel();
            ordersModel.setService(name);
            ordersModel.setNote(note);
            ordersModel.setOrderSn(orderSn);
            FengShuiRecordModel.ExtendInfoModel extendInfoModel = new FengShuiRecordModel.ExtendInfoModel();
            //数据
            extendInfoModel.setFw(normalizeFangWei(fw));
            extendInfoModel.setDeg(String.valueOf(degree));
            ordersModel.setExtendInfo(extendInfoModel);
            orders.add((T) ordersModel);
        }
    }

    /**
     * Always builds an order model with an empty extend info, whatever recordType the caller
     * computed, so no direction or degree is recorded.
     */
    private static <T> void addSimpleRecord(String fengShuiDigest, String orderSn, List<T> orders, String serviceName) {
        FengShuiRecordModel ordersModel = new FengShuiRecordModel();
        ordersModel.setService(serviceName);
        ordersModel.setNote(fengShuiDigest);
        ordersModel.setOrderSn(orderSn);
        ordersModel.setExtendInfo(new FengShuiRecordModel.ExtendInfoModel());
        orders.add((T) ordersModel);
    }

    private static <T> void addCategoryRecords(String fw, int degree, String note, String orderSn,
                                               List<T> orders, int recordType) {
        // Appends all eight category names in table order, wenchang through pocai, each with the
        // same direction, degree and note.
        for (int index = 0; index < 8; index++) {
            String categoryName = getCategoryName(index);
            addRecord(categoryName, note, degree, fw, orderSn, orders, recordType);
        }
    }

    /**
     * Function 21 lands here and produces one record named fengshui_jishen with an empty note,
     * regardless of the other arguments.
     */
    private static <T> void addJiShenRecord(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "fengshui_jishen";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    private static <T> void addPairRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType,
                                           int code1, int code2) {
        // Emits code1 then code2; for example, codes 0 and 1 give wenchang and caiwei.
        for (int index = 0; index < 2; index++) {
            String categoryName = getCategoryName(code1);
            if (index == 1) {
                categoryName = getCategoryName(code2);
            }
            addRecord(categoryName, note, degree, fw, orderSn, orders, recordType);
        }
    }

    private static <T> void addQuadRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType,
                                           int code1, int code2, int code3, int code4) {
        // Emits the four codes in argument order; for example, 2, 3, 6, 7 give taohua, jiankang,
        // huohai, pocai.
        for (int index = 0; index < 4; index++) {
            String categoryName = getCategoryName(code1);
            if (index == 1) {
                categoryName = getCategoryName(code2);
            } else if (index == 2) {
                categoryName = getCategoryName(code3);
            } else if (index == 3) {
                categoryName = getCategoryName(code4);
            }
            addRecord(categoryName, note, degree, fw, orderSn, orders, recordType);
        }
    }

    private static <T> void addPcRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        // Appends four simple records named p_c:0 to p_c:3, all sharing the order number.
        for (int index = 0; index < 4; index++) {
            String fengShuiDigest = "";
            String serviceName = "p_c:" + String.valueOf(index);
            addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
        }
    }

    private static <T> void addHuangLiZeRiRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "huangli_zeri";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    private static <T> void addJiaJuRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "fengshui_jiajv";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    private static <T> void addMllYunShiRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "mllyunshi";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    private static <T> void addOfficeDeskRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "fengshui_office_desk";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    private static <T> void addSextetRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType,
                                             int code1, int code2, int code3, int code4, int code5, int code6) {
        // Follows the same pattern as the quad helper, for six codes in argument order.
        for (int index = 0; index < 6; index++) {
            String categoryName = getCategoryName(code1);
            if (index == 1) {
                categoryName = getCategoryName(code2);
            } else if (index == 2) {
                categoryName = getCategoryName(code3);
            } else if (index == 3) {
                categoryName = getCategoryName(code4);
            } else if (index == 4) {
                categoryName = getCategoryName(code5);
            } else if (index == 5) {
                categoryName = getCategoryName(code6);
            }
            addRecord(categoryName, note, degree, fw, orderSn, orders, recordType);
        }
    }

    private static <T> void addXuanKongRecords(String fw, int degree, String note, String orderSn, List<T> orders, int recordType) {
        String fengShuiDigest = "";
        String serviceName = "fengshuiluopan_xuankong_fengshui";
        addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
    }

    //============================ 数据规则 ===============================
    public static String normalizeFangWei(String fw) {
        if (TextUtils.isEmpty(fw)) {
            return null;
        }

        String ss = "醜";
        String dd = "丑";
        String fangWei = fw.replace(ss, dd);
        if (fangWei.length() < 4 || fangWei.length() > 4) {
            return fangWei;
        }
        return "坐" + fangWei.substring(0, 1) + "向" + fangWei.substring(2, 3);
    }

    /**
     * Codes must be 0–7; anything else throws ArrayIndexOutOfBoundsException. The array is rebuilt
     * on every call.
     */
    public static String getCategoryName(int code) {
        final String[] ITEM_VALUES = {
                "wenchang", "caiwei", "taohua", "jiankang", "hunbian", "xiaoren", "huohai", "pocai"
        };
        return ITEM_VALUES[code];
    }

    /**
     * 构建所需要的Orders
     *
     * @param fw       方位
     * @param degree   度数
     * @param note     内容
     * @param orderSn  订单
     * @param function 功能项
     * @param <T>
     * @return
     */
    public static <T> List<T> buildRecords(int function, String fw, int degree, String note, String orderSn) {
        List<T> orders = new ArrayList<>();
        // A null or empty order number selects upload content models (1); otherwise order models
        // carrying the number are built (2).
        int recordType = TextUtils.isEmpty(orderSn) ? 1 : 2;
        // Functions 1–4 emit pairs, 5–10 quads, 11–14 sextets, 15 all eight categories, and 16–22
        // single named services. Unknown numbers match no case and return an empty list.
        switch (function) {
            case 1:
                addPairRecords(fw, degree, note, orderSn, orders, recordType, 0, 1);
                break;
            case 2:
                addPairRecords(fw, degree, note, orderSn, orders, recordType, 2, 3);
                break;
            case 3:
                addPairRecords(fw, degree, note, orderSn, orders, recordType, 4, 5);
                break;
            case 4:
                addPairRecords(fw, degree, note, orderSn, orders, recordType, 6, 7);
                break;
            case 5:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 2, 3);
                break;
            case 6:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 4, 5);
                break;
            case 7:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 6, 7);
                break;
            case 8:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 2, 3, 4, 5);
                break;
            case 9:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 2, 3, 6, 7);
                break;
            case 10:
                addQuadRecords(fw, degree, note, orderSn, orders, recordType, 4, 5, 6, 7);
                break;
            case 11:
                addSextetRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 2, 3, 4, 5);
                break;
            case 12:
                addSextetRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 2, 3, 6, 7);
                break;
            case 13:
                addSextetRecords(fw, degree, note, orderSn, orders, recordType, 0, 1, 4, 5, 6, 7);
                break;
            case 14:
                addSextetRecords(fw, degree, note, orderSn, orders, recordType, 2, 3, 4, 5, 6, 7);
                break;
            case 15: //全都开启需要计算
                addCategoryRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 16:
                // Function 16 yields four p_c records; functions 17–20 and 22 each add one record
                // with a fixed service name.
                addPcRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 17:
                addMllYunShiRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 18:
                addXuanKongRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 19:
                addOfficeDeskRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 20:
                addHuangLiZeRiRecords(fw, degree, note, orderSn, orders, recordType);
                break;
            case 21:
                addJiShenRecord(fw, degree, note, orderSn, orders, recordType);
                break;
            case 22:
                addJiaJuRecords(fw, degree, note, orderSn, orders, recordType);
                break;
        }
        return orders;
    }

    /**
     * Always emits four records indexed 0–3, named wang_analytics:i when isAnalyticser is true and
     * p_c:i otherwise.
     */
    public static <T> List<T> buildAnalyticsRecords(String fw, String orderSn, boolean isAnalyticser) {
        List<T> orders = new ArrayList<>();
        for (int index = 0; index < 4; index++) {
            if (isAnalyticser){
                String fengShuiDigest = "";
                String serviceName = "wang_analytics:" + String.valueOf(index);
                addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
            }else {
                String fengShuiDigest = "";
                String serviceName = "p_c:" + String.valueOf(index);
                addSimpleRecord(fengShuiDigest, orderSn, orders, serviceName);
            }
        }
        return orders;
    }
    //============================ 服务端获取数据规则 ===============================

    /**
     * 网络请求风水罗盘记录，若与本地.的保存是10分钟，则更新
     *
     * @param context
     */
    public static void syncOrdersIfStale(final Context context) {
        // Fetches only when more than ten minutes (600,000 ms) have passed since the stored
        // orderTime; for example, a sync nine minutes ago is skipped.
        long orderTime = SpUtil.getLongPref(context, "orderTime");
        long now = System.currentTimeMillis();
        if (now - orderTime > 10 * 60 * 1000) {
            LuopanRequest.fetchFengShuiRecords(new IDataCallback<List<FengShuiRecordModel>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(List<FengShuiRecordModel> serverRecords) {
                    saveOrdersToDb(context, serverRecords);
                    // The timestamp is written only on success, so after a failed fetch it keeps
                    // its old value and the next call fetches again. It is written once the save
                    // is queued, not when the save finishes.
                    SpUtil.putLongPref(context, "orderTime", System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * 强制网络请求风水罗盘记录
     *
     * @param context
     */
    public static void syncOrders(final Context context) {
        // Fetches every time and never touches orderTime, so the throttled variant may still fetch
        // again soon afterwards.
        LuopanRequest.fetchFengShuiRecords(new IDataCallback<List<FengShuiRecordModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(List<FengShuiRecordModel> serverRecords) {
                saveOrdersToDb(context, serverRecords);
            }
        });
    }

    /**
     * 请求风水罗盘记录
     *
     * @param context
     */
    public static void requestOrders(Context context, IDataCallback<List<FengShuiRecordModel>> callback) {
        // Passes the caller's callback straight to the fetch; nothing is saved to the database
        // here.
        LuopanRequest.fetchFengShuiRecords(callback);
    }

    /**
     * 保存服务端返回的风水罗盘参数命令（转换成通用的Order插入）
     *
     * @param context
     * @param serverRecords
     */
    public static void saveOrdersToDb(final Context context, final List<FengShuiRecordModel> serverRecords) {
        try {
            // Deleting and inserting run on AsyncTask's shared pool, off the calling thread. The
            // outer catch only covers handing the task to the pool, not errors raised inside run.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    List<OrderWrapper> orderWrappers = new ArrayList<>();
                    // Rows for this app are deleted before inserting, so rows missing from the
                    // server list do not survive, and an empty list clears them.
                    OrderDbCotroller.getInstance(context).deleteByAppId("fengshui");
                    // serverRecords must not be null, or the loop throws inside the background
                    // task.
                    for (FengShuiRecordModel record : serverRecords) {
                        OrderWrapper orderWrapper = new OrderWrapper();
                        orderWrapper.setOrderId(record.getExtendDigest());
                        orderWrapper.setTitle(record.getNote());
                        orderWrapper.setContent(record.getServiceDigest());
                        orderWrapper.setService(record.getService());

                        FengShuiRecordModel.ExtendInfoModel extend = record.getExtendInfo();
                        // Defaults are extendInfo "0" and extra "" when a record has no extend
                        // info. A non-empty deg replaces "0", and extra takes fw whenever extend
                        // info exists, even if fw is null.
                        orderWrapper.setExtendInfo("0");
                        orderWrapper.setExtra("");
                        if (extend != null) {
                            if (!TextUtils.isEmpty(extend.getDeg())) {
                                orderWrapper.setExtendInfo(extend.getDeg());
                            }
                            orderWrapper.setExtra(extend.getFw());
                        }
                        orderWrapper.setContactId(record.getUserId());
                        orderWrapper.setAppId("fengshui");
                        orderWrappers.add(orderWrapper);
                    }
                    OrderDbCotroller.getInstance(context).saveOrders(orderWrappers);

                    // The broadcast is sent after saveOrders returns, so receivers can reload the
                    // order table.
                    Intent intent = new Intent();
                    intent.setAction("com.velviria.fengshui.pass.receiver.syncorder");
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {

        }
    }
}
