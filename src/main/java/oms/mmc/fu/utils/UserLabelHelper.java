/*
 * Keeps a process-wide buffer of amulet user labels as JSON objects and moves them between the
 * device and the server. collectLabel turns one LingFu's label into a JSON object and appends it
 * to a SparseArray. uploadAllLabels and uploadOneLabel copy that buffer into a JSONArray, empty
 * it, and post it. fetchAllTags downloads the server's labels and, when the returned data version
 * differs from the stored one, hands them to a UserLabelTask that rewrites local labels. Each
 * request carries an action tag so cancelTagRequests can cancel it by name.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类
 */
public class UserLabelHelper {

    /**
     * Lazy holder: INSTANCE is built by JVM class initialization the first time getInstance runs,
     * which also makes that creation happen once.
     */
    private static class UserLabelHelperHolder {
        private static final UserLabelHelper INSTANCE = new UserLabelHelper();

        static UserLabelHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Pending label objects keyed by insertion position. Keys stay contiguous from 0 because every
     * put uses the current size and only a full clear removes entries, so the upload loops can
     * read get(i) for each i below size().
     */
    private SparseArray<JSONObject> labels;

    public static UserLabelHelper getInstance() {
        return UserLabelHelperHolder.get();
    }

    /**
     * JSON field names shared by the request builders and response parsers; the four action
     * strings below tag network requests so cancelTagRequests can find them later.
     */
    private final String amuletTypeKey = "amulet_type";
    private final String codeKey = "code";
    private final String msgKey = "msg";
    private final String dataKey = "data";
    private final String amuletsKey = "amulets";
    private final String uploadAllTagAction = "uploadAllTag";
    private final String uploadOneTagAction = "uploadOneTag";
    private final String getAllTagAction = "getAllTag";
    private final String syncAllTagAction = "syncAllTag";

    /**
     * Returns the login token, or an empty string when no user is logged in.
     */
    private String getLoginToken(Context context) {
        String token = "";
        if (LoginMsgHandler.getInstance().isLogin()) {
            token = LoginMsgHandler.getInstance().getToken();
        }
        return token;
    }

    /**
     * Emptying the buffer also resets its key counter, so the next collectLabel stores at key 0.
     */
    private void clearLabels() {
        if (labels != null && labels.size() > 0) {
            labels.clear();
        }
    }

    /**
     * Prints only when L.DEBUG is set, and writes to standard out rather than the Android log.
     */
    private void printDebug(String content) {
        if (L.DEBUG) {
            System.out.println(content);
        }
    }

    /**
     * 收集标签---------> 添加到标签集合中
     */
    public void collectLabel(LingFu lingFu) {
        if (lingFu != null) {
            UserLabel userLabel = lingFu.userLabel;
            if (userLabel != null) {
                try {

                    // Every text field falls back to an empty string so the object always carries
                    // the same keys; amulet_id and amulet_type are both derived from the amulet's
                    // type and id through DataUtils.
                    JSONObject jo = new JSONObject();
                    jo.put("amulet_id", DataUtils.encodeLingFuIndex(lingFu.getType(), lingFu.getId()));
                    jo.put(amuletTypeKey, DataUtils.getSpanSize(lingFu.getType(), lingFu.getId()));
                    jo.put("pay_id", lingFu.getFuId());
                    jo.put("name", userLabel.name != null ? userLabel.name : "");
                    jo.put("address", userLabel.addr != null ? userLabel.addr : "");
                    jo.put("birthday", userLabel.time != null ? userLabel.time : "");
                    jo.put("wish", userLabel.wish != null ? userLabel.wish : "");
                    jo.put("family_name", userLabel.jiaRen != null ? userLabel.jiaRen : "");

                    // Without a secondary person the extend_* fields are sent empty, and
                    // family_name set above is replaced with an empty string as well.
                    if (userLabel.next != null) {
                        jo.put("extend_name", userLabel.next.name != null ? userLabel.next.name : "");
                        jo.put("extend_address", userLabel.next.addr != null ? userLabel.next.addr : "");
                        jo.put("extend_birthday", userLabel.next.time != null ? userLabel.next.time : "");
                    } else {
                        jo.put("extend_name", "");
                        jo.put("extend_address", "");
                        jo.put("extend_birthday", "");
                        jo.put("family_name", "");
                    }

                    // Appends at key size(): with two labels already held at keys 0 and 1, this
                    // one goes to key 2.
                    labels.put(labels.size(), jo);

                } catch (Exception e) {
                    // On a JSON error this label is skipped and the buffer keeps only what it
                    // already had.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 封装接口请求
     */

    /**
     * 拿服务器的数据------------> 和本地的数据----------> 做比较--------> 修改本地存数据
     */
    public void fetchAllTags(final Context context, final LingFuProvider lingFuProvider) {
        // 请求同步数据
        String token = getLoginToken(context);
        // The application context is used so the callback below and the network manager keep no
        // reference to an Activity.
        Context appContext = context instanceof Activity ? context.getApplicationContext() : context;
        final Context pContext = appContext;
        // Sends the stored data version, or "0" when none has been saved.
        String dataVersion = PrefsUtil.getUserLabelVersion(pContext, "0");
        FyNetWorkManager.getInstance(pContext).requestUserData(token,
                dataVersion,
                new DefaultHttpListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        printDebug("请求下载用户信息数据成功返回的内容：\r\n" + jsonObject.toString());

                        // 成功请求同步数据之后取出data
                        int code = jsonObject.optInt(codeKey);
                        // Any code other than 1 counts as failure: a non-empty server message is
                        // shown as a toast and local data is left unchanged.
                        if (code != 1) {
                            // 请求接口失败
                            String msg = jsonObject.optString(msgKey);
                            if (msg != null && !msg.isEmpty()) {
                                Toast.makeText(pContext, msg, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject(dataKey);
                        if (data == null) {
                            return;
                        }
                        JSONArray amulets = data.optJSONArray(amuletsKey);
                        String dataVersion = data.optString("data_version");
                        // 根据服务器返回的数据去更新本地数据（当标签集合里边有数据时）
                        if (amulets.length() > 0) {
                            // The update runs only when the server's version differs from the
                            // stored one. Example: stored "3" and server "3" skips it; server "4"
                            // starts the task and stores "4".
                            if (!dataVersion.equals(PrefsUtil.getUserLabelVersion(pContext, ""))) {
                                // 更新用户标签数据----->开启线程
                                UserLabelTask userLabelTask = new UserLabelTask(pContext, UserLabelTask.TASK_COIN);
                                userLabelTask.setData(amulets, lingFuProvider);
                                userLabelTask.execute();
                                // The version is saved as soon as the task is started, not when it
                                // finishes; if the task later meets a bad entry it writes "0"
                                // back, so the next fetch sends "0" instead.
                                PrefsUtil.setUserLabelVersion(pContext, dataVersion);
                            }

                        }
                    }
                }, getAllTagAction);
    }


    // 同步灵符信息
    public void syncAllTags(final Context context) {
        String token = getLoginToken(context);
        Context appContext = context instanceof Activity ? context.getApplicationContext() : context;
        final Context pContext = appContext;
        // Posts only the token; a successful response stores nothing, and a failure code just
        // shows the server's message.
        FyNetWorkManager.getInstance(pContext).postUser(token,
                new DefaultHttpListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        printDebug("请求同步数据接口成功返回内容：\r\n" + jsonObject);
                        // 成功请求同步数据之后取出data
                        final int code = jsonObject.optInt(codeKey);
                        if (code != 1) {
                            // 请求接口失败
                            String msg = jsonObject.optString(msgKey);
                            if (msg != null && !msg.isEmpty()) {
                                Toast.makeText(pContext, msg, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                }, syncAllTagAction);
    }

    /**
     * 上传灵符用户标签
     */
    public void uploadAllLabels(final Context context) {
        final String token = getLoginToken(context);
        Context appContext = context instanceof Activity ? context.getApplicationContext() : context;
        final Context pContext = appContext;

        // Copies the buffer in key order, then empties it before the request goes out, so labels
        // collected while the request is in flight start a new batch at key 0.
        JSONArray labelArray = new JSONArray();
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            JSONObject obj = labels.get(i);
            labelArray.put(obj);
        }

        clearLabels();
        FyNetWorkManager.getInstance(pContext).postUserContent(token,
                labelArray.toString(),
                new DefaultHttpListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);

                        printDebug("请求上传信息接口成功返回内容：\r\n" + jsonObject.toString());
                        // Clearing again here also drops any labels collected after the request
                        // was sent.
                        clearLabels();

                        int code = jsonObject.optInt(codeKey);
                        // 需要重新去上传 在下次开启的时候
                        PrefsUtil.setUploadAllUserLabel(pContext, !(code == 1));
                        if (code != 1) {
                            // 请求接口失败
                            String msg = jsonObject.optString(msgKey);
                            if (msg != null && !msg.isEmpty()) {
                                Toast.makeText(pContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        super.onError(httpError);
                        printDebug("请求上传信息接口出错返回内容：\r\n" + httpError.getErrorMessage());
                        clearLabels();
                        // A transport error leaves the flag true, just like a failure code.
                        PrefsUtil.setUploadAllUserLabel(pContext, true);
                    }
                }, uploadAllTagAction);
    }

    // 无论何时，都只会有一个标签更新
    public void uploadOneLabel(final Context context, LingFu lingFu, final DefaultHttpListener<JSONObject> listener) {
        // Clearing first makes the batch exactly this one label, or empty when lingFu or its
        // userLabel is null.
        clearLabels();
        collectLabel(lingFu);
        String token = getLoginToken(context);
        Context appContext = context instanceof Activity ? context.getApplicationContext() : context;

        JSONArray labelArray = new JSONArray();
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            JSONObject obj = labels.get(i);
            labelArray.put(obj);
        }
        clearLabels();
        // The caller's listener receives the response directly; unlike uploadAllLabels, the
        // upload-all flag is not touched.
        FyNetWorkManager.getInstance(appContext).postUserContent(token,
                labelArray.toString(),
                listener, uploadOneTagAction);

    }

    // 取消请求
    public void cancelTagRequests(Context context) {
        context = context instanceof Activity ? context.getApplicationContext() : context;
        // Each request this helper starts carries one of these four action tags, so cancelling all
        // four stops any of them still pending.
        FyNetWorkManager.getInstance(context).cancelRequest(uploadAllTagAction);
        FyNetWorkManager.getInstance(context).cancelRequest(uploadOneTagAction);
        FyNetWorkManager.getInstance(context).cancelRequest(getAllTagAction);
        FyNetWorkManager.getInstance(context).cancelRequest(syncAllTagAction);
    }

    /**
     * 构造方法
     */
    private UserLabelHelper() {
        labels = new SparseArray<JSONObject>();
    }
}
