package oms.mmc.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Google orders waiting to reach the order server: kept in the app's preferences until an upload
 * succeeds, so a purchase made offline is reported later (SaveOrderService runs the upload).
 */
public class GMPayOrderUpload {
    private static final String PREFS = "mmc_pay_gm_order_upload";
    private static final String KEY = "tasks";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public GMPayOrderUpload(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized List<OrderTask> tasks() {
        List<OrderTask> tasks = gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<List<OrderTask>>() {
        }.getType());
        return tasks != null ? tasks : new ArrayList<>();
    }

    private synchronized void save(List<OrderTask> tasks) {
        prefs.edit().putString(KEY, gson.toJson(tasks)).apply();
    }

    public synchronized void addTask(OrderTask task) {
        List<OrderTask> tasks = tasks();
        tasks.add(task);
        save(tasks);
    }

    /** Sends every kept order, on the calling (worker) thread; those the server took are dropped. */
    public synchronized void uploadOrders() {
        List<OrderTask> left = new ArrayList<>();
        for (OrderTask task : tasks()) {
            try {
                Request<String, ?> request = "get".equalsIgnoreCase(task.method) ? MMCHttp.get(task.url) : MMCHttp.post(task.url);
                okhttp3.Response response = request.params(task.params).execute();
                if (!response.isSuccessful()) left.add(task);
                response.close();
            } catch (Exception e) {
                left.add(task);
            }
        }
        save(left);
    }
}
