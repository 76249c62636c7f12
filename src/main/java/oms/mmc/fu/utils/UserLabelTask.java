/*
 * Runs one of two label jobs off the main thread, chosen by the action code given at construction.
 * TASK_COIN applies a server label array, passed in beforehand through setData, onto local amulets
 * matched by amulet_id and pay_id, saves each match, and reloads the provider; a bad entry resets
 * the stored data version to "0". TASK_PUSH gathers local amulets that have a non-empty label
 * field and hands them to UserLabelHelper for a full upload. A false result, produced only by the
 * push path or a collected context, sets the upload-all flag in prefs.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.fu.module.order.OrderHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新本地数据的任务---------> 开线程
 */
public class UserLabelTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Action codes are distinct bit values: TASK_PUSH is 1 and TASK_COIN is 2.
     */
    private final static int TASK_PUSH = 1;
    public final static int TASK_COIN = 1 << 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskAction {
    }

    /**
     * Held weakly so a pending task does not keep the context alive; doInBackground returns false
     * once it has been collected.
     */
    private WeakReference<Context> contextRef;
    // 任务类型
    @TaskAction
    private int action;
    /**
     * Set only through setData; the TASK_COIN path needs both before execute() is called.
     */
    private JSONArray labelArray;
    private LingFuProvider lingFuProvider;

    public UserLabelTask(Context context, int action) {
        this.contextRef = new WeakReference<Context>(context);
        this.action = action;
    }

    /**
     * 开线程做的事情
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        } else {
            context = context.getApplicationContext();
        }
        // 线程中去做的事情
        if (action == TASK_PUSH) {
            return uploadLocalLabels(context);
        } else if (action == TASK_COIN) {
            processLabels(context);
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // false comes from a collected context or from uploadLocalLabels finding nothing to send;
        // either way the flag marks a full upload as still owed.
        if (!isSuccess) {
            PrefsUtil.setUploadAllUserLabel(contextRef.get(), true);
        }
    }

    /**
     * 参数方法
     */
    // 设置参数 给任务
    public void setData(JSONArray labelArray, LingFuProvider lingFuProvider) {
        this.labelArray = labelArray;
        this.lingFuProvider = lingFuProvider;
    }
    /**
     * 其他操作
     */

    /**
     * 解析已经存在的标签数据[无论是已经存在哪一个标签都算是一组数据]
     */
    private void processLabels(Context context) {
        // ----------------- 解析服务器返回的标签数据--------> 更新本地标签
        if (labelArray != null && labelArray.length() > 0) {
            // Entries are applied one at a time, and the provider is reloaded once after the loop
            // so it reflects the saved labels.
            int size = labelArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = labelArray.optJSONObject(i);
                // A non-object entry resets the version but the loop continues, so the remaining
                // entries are still applied.
                if (obj == null) {
                    // 有部分数据出错，则更新不成功，重置，下次再更新
                    resetDataVersion(context);
                } else {
                    applyLabelUpdate(context, lingFuProvider, obj);
                }
            }

            // 更新标签数据
            lingFuProvider.reload();
        } else {
            // 重置数据版本号，下次在启动的时候还会进来的
            resetDataVersion(context);
        }
    }

    /**
     * 上传标签到服务端
     * 有效标签的界定------------>(姓名，生日时间， 生日地点，愿望)
     */
    private boolean uploadLocalLabels(Context context) {

        // Returns false when there are no ordered amulets or none has a usable label, and true
        // once the upload has been started; the request's outcome is handled by UserLabelHelper's
        // callbacks.
        List<LingFu> orderedLingFuList = DataUtils.loadOrderedLingFus(context);
        int size = orderedLingFuList.size();
        if (size == 0) {
            return false;
        }
        //----------------- 删选出有效标签数据
        SparseArray<LingFu> array = new SparseArray<LingFu>();
        for (LingFu lingFu : orderedLingFuList) {
            if (lingFu != null) {
                UserLabel userLabel = lingFu.userLabel;
                if (userLabel != null) {
                    String name = userLabel.name;
                    String addr = userLabel.addr;
                    String wish = userLabel.wish;
                    String time = userLabel.time;
                    // A label counts when any of name, address, wish or time is non-empty; family
                    // name and the second person are not checked. Example: a label with only wish
                    // set qualifies, one with only jiaRen set does not.
                    if ((name != null && !name.isEmpty())
                            || (addr != null && !addr.isEmpty())
                            || (wish != null && !wish.isEmpty())
                            || (time != null && !time.isEmpty())) {
                        // Keys follow insertion order from 0, so get(i) below returns the labels
                        // in list order.
                        array.put(array.size(), lingFu);
                    }
                }
            }
        }
        int length = array.size();
        if (length <= 0) {
            return false;
        }

        // 收集用户标签数据
        for (int i = 0; i < length; i++) {
            LingFu lingFu = array.get(i);
            // collectLabel appends to the helper's shared buffer, which uploadAllLabels then sends
            // and empties.
            UserLabelHelper.getInstance().collectLabel(lingFu);
        }
        // 准备上传-----》服务器
        UserLabelHelper.getInstance().uploadAllLabels(context);
        return true;
    }

    /**
     * 更新用户标签数据
     */
    private void applyLabelUpdate(Context context, LingFuProvider lingFuProvider, JSONObject json) {
        // 根据来源的类型，去更新本地的数据
        String package_name = json.optString("app_id", "");
        // app_id is only checked for presence; a missing or empty value rejects the entry.
        if (package_name.isEmpty()) {
            // 有部分数据出错，则更新不成功，重置，下次再更新
            resetDataVersion(context);
            return;
        }
        int amuletId = json.optInt("amulet_id");
        // optInt also yields 0 for a missing or non-numeric value, so those entries are rejected
        // too.
        if (amuletId == 0) {
            // 有部分数据出错，则更新不成功，重置，下次再更新
            resetDataVersion(context);
            return;
        }
        LingFu currentLingFu = DataUtils.createLingFu(amuletId);
        if (currentLingFu == null) {
            // 有部分数据出错，则更新不成功，重置，下次再更新
            resetDataVersion(context);
            return;
        }
        // Any exception during lookup, copying or saving is handled like a bad entry and resets
        // the version.
        try {
            // 根据灵符提供者，到灵符列表 ，根据json创建的灵符 在 从这个列表找灵符
            LingFu lingFu = DataUtils.findLingFu(lingFuProvider.getData(),
                    currentLingFu.getType() - 1,
                    currentLingFu.getId());

            // The group is looked up with the amulet's type minus one and its id; it must exist
            // and hold at least one item to search.
            if (lingFu == null || lingFu.list == null || lingFu.list.size() <= 0) {
                // 有部分数据出错，则更新不成功，重置，下次再更新
                resetDataVersion(context);
                return;
            }
            // 从这个范围找到和json 中pay_id相等的灵符
            int size = lingFu.list.size();
            LingFu item = null;
            String payId = json.optString("pay_id");
            if (payId.isEmpty()) {
                // 有部分数据出错，则更新不成功，重置，下次再更新
                resetDataVersion(context);
                return;
            }
            // Items are matched by pay id using equals, and the first match wins.
            for (int i = 0; i < size; i++) {
                LingFu tl = lingFu.list.get(i);
                if (tl.getFuId().equals(payId)) {
                    item = tl;
                    break;
                }
            }
            // A pay id with no local match is not treated as an error: the version is kept and the
            // entry is skipped.
            if (item == null) {
                // 融合 -------》 本地的数据-----》 服务的数据  （不干啥）
                return;
            }

            // optString turns missing keys into empty strings, so an absent field clears the local
            // value; the second person's fields are written only when the local label already has
            // one.
            item.userLabel.name = json.optString("name");
            item.userLabel.addr = json.optString("address");
            item.userLabel.time = json.optString("birthday");
            item.userLabel.wish = json.optString("wish");
            item.userLabel.jiaRen = json.optString("family_name");
            if (item.userLabel.next != null) {
                item.userLabel.next.name = json.optString("extend_name");
                item.userLabel.next.addr = json.optString("extend_address");
                item.userLabel.next.time = json.optString("extend_birthday");
            }

            // Persists the merged label under the item's pay id.
            OrderHelper.saveUserLabel(context, item.userLabel, item.getFuId());
        } catch (Exception e) {
            // 有部分数据出错，则更新不成功，重置，下次再更新
            resetDataVersion(context);
        }
    }

    /**
     * Storing "0" makes the next fetchAllTags send "0" as its version.
     */
    private void resetDataVersion(Context context) {
        PrefsUtil.setUserLabelVersion(context, "0");
    }
}
