/*
 * Runs the one-time migration of old orders and saved persons on the IntentService worker thread,
 * where blocking network calls are allowed. onHandleIntent checks a preference flag, gets an
 * installation id and fetches every page of the order list through OrderMigration. It then uploads
 * orders page by page and persons in one batch. The done flag is stored only when both uploads
 * report success, so a failed run is repeated the next time the service is started. All requests
 * share the tag "OrderMigrationService", which onDestroy cancels.
 */
package com.velviria.fengshui.lib_base.bazi;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.user.PersonMap;
import oms.mmc.user.UsersProvider;
import oms.mmc.util.SPUtils;
import oms.mmc.util.Util;

import org.json.JSONObject;

public class OrderMigrationService extends IntentService {

    private boolean isMigrating = false;

    public OrderMigrationService() {
        super("OrderMigrationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (isMigrating) return;

        // A stored true means an earlier run finished both uploads, so nothing more is done.
        boolean migrateSucc = (Boolean) SPUtils.getParam(OrderMigrationService.this,
                "fslp_bazi_order_ordermigration_new", false);

        if (migrateSucc) return;

        isMigrating = true;
        try {
            String installationId = PayRequest.getInstallationIdSync(OrderMigrationService.this, "OrderMigrationService");

            // Uploaded orders are stamped with this id, so without it the run ends with the done
            // flag still unset.
            if (TextUtils.isEmpty(installationId)) {
                return;
            }

            OrderMigration orderMigration = new OrderMigration();

            String deviceId = Util.getDeviceId(OrderMigrationService.this);
            // Page 1 is fetched first to learn the current and total page counts. The remaining
            // pages follow, and any page that fails ends the run before anything is uploaded.
            OrderModel orderModel = orderMigration.fetchOrderPage(OrderMigrationService.this, "OrderMigrationService", null, 1);
            if (orderModel == null || orderModel.getLists() == null) return;
            OrderModel.OrderList orderList = orderModel.getLists();
            int page = orderList.getCurrentPage();
            int pageCount = orderList.getTotalPage();
            List<OrderModel> orderModels = new ArrayList<>();
            orderModels.add(orderModel);
            if (pageCount > page) {
                for (int pageNum = page + 1; pageNum <= pageCount; pageNum++) {
                    orderModel = orderMigration.fetchOrderPage(OrderMigrationService.this, "OrderMigrationService", null, pageNum);
                    if (orderModel == null) return;
                    orderModels.add(orderModel);
                }
            }
            // Both uploads always run, and the done flag is written only when both return true.
            boolean uploadOrderDone = uploadOrders(installationId, orderMigration, orderModels);
            boolean uploadPersonDone = uploadPersons(deviceId, orderMigration);
            if (uploadOrderDone && uploadPersonDone) {
                SPUtils.setParam(OrderMigrationService.this, "fslp_bazi_order_ordermigration_new", true);
            }

            // This second flag is set whenever a user is signed in, whatever the upload results
            // were.
            String userId = LoginMsgHandler.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                SPUtils.setParam(getBaseContext(), "fslp_bazi_login_ordermigration_new", true);
            }
        } catch (Exception e) {
        }
        isMigrating = false;

    }

    /**
     * Uploads every person not marked as an example in one request. Returns true when there is
     * nothing to upload or the response's jobs count is above zero, and false on a failed call or
     * a body without a positive jobs count.
     */
    private boolean uploadPersons(String deviceId, OrderMigration orderMigration) {
        List<PersonMap> persons = UsersProvider.getAllPersons(this);
        List<UpLoadRecordModel> recordModels = new ArrayList<>();
        if (persons != null && !persons.isEmpty()) {
            PersonMap person;
            UpLoadRecordModel recordModel;
            for (int i = 0; i < persons.size(); i++) {
                person = persons.get(i);
                if (person.getBoolean("key_person_is_example", false)) continue;
                recordModel = orderMigration.convertPersonRecord(person);
                if (recordModel != null) recordModels.add(recordModel);
            }
        }

        if (!recordModels.isEmpty()) {
            Request<String, ? extends Request> request = PayRequest.buildUploadRecordsRequest(OrderMigrationService.this, "OrderMigrationService", deviceId,
                    LoginMsgHandler.getInstance().getUserId(), recordModels);
            request.converter(new StringConvert());
            Call<String> call = request.adapt();
            try {
                Response<String> response = call.execute();
                JSONObject jsonObject = new JSONObject(response.body());
                return jsonObject.getInt("jobs") > 0;
            } catch (Exception e) {
            }

            return false;
        }
        return true;
    }

    /**
     * Sends one upload request per fetched page, with each converted order stamped with the
     * installation id. Pages whose orders all fail conversion are skipped. The first page without
     * a positive jobs count in its response stops the loop and returns false, so later pages are
     * not sent.
     */
    private boolean uploadOrders(String installationId, OrderMigration orderMigration, List<OrderModel> orderModels) {
        if (orderModels != null && !orderModels.isEmpty()) {
            int modelCount = orderModels.size();
            UploadOrderModel uploadOrderModel;
            List<UploadOrderModel> uploadOrderModels;
            List<OrderModel.OrderList.OldOrderModel> ordersList;
            OrderModel orderModel;
            OrderModel.OrderList.OldOrderModel subOldOrderModel;
            for (int k = 0; k < modelCount; k++) {
                orderModel = orderModels.get(k);
                if (orderModel == null) {
                    continue;
                }
                uploadOrderModels = new ArrayList<>();
                ordersList = orderModel.getLists().getLists();
                if (ordersList != null && !ordersList.isEmpty()) {
                    for (int i = 0; i < ordersList.size(); i++) {
                        subOldOrderModel = ordersList.get(i);
                        uploadOrderModel = orderMigration.convertOrder(subOldOrderModel);
                        if (uploadOrderModel != null) {
                            uploadOrderModel.setInstallationId(installationId);
                            uploadOrderModels.add(uploadOrderModel);
                        }
                    }
                }

                if (!uploadOrderModels.isEmpty()) {
                    Request<String, ? extends Request> request = PayRequest.buildUploadOrdersRequest(OrderMigrationService.this, "OrderMigrationService", uploadOrderModels);
                    request.converter(new StringConvert());
                    Call<String> call = request.adapt();
                    try {
                        Response<String> response = call.execute();
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getInt("jobs") > 0) continue;
                    } catch (Exception e) {
                    }
                    return false;
                } else {
                    continue;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests still in flight under the shared tag when the service is destroyed.
        MMCHttp.getInstance().cancelTag("OrderMigrationService");
    }
}
