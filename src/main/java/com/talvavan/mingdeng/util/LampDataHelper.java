/*
 * Loads lamp lists over HTTP and shapes them for display: packs are paired two per page into
 * GroupLampList items, and single lamps are filtered and cut into rows of three. Both loaders
 * return early if the activity is no longer valid, rewrite sensitive terms through HuaweiUtil and
 * report the list through LampListCallback. Then, if a default id is given and jumping is not
 * already enabled, they look up that id and report the first match through LampJumpCallback. A
 * default id containing ### targets packs; one without ### targets single lamps.
 */
package com.talvavan.mingdeng.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavan.mingdeng.callback.LampJumpCallback;
import com.talvavan.mingdeng.callback.LampListCallback;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oms.mmc.util.MMCUtil;

import org.json.JSONObject;

/**
 * @Description 神灯数据处理类
 */
public class LampDataHelper {

    /**
     * 将原始神灯列表转换为分组后的二维列表
     */
    static List toRows(List<LampModel> lampList) {
        // The list passed in is changed in place, and the rows reference the same LampModel
        // objects.
        return filterAndChunkLamps(lampList);
    }

    /**
     * 过滤无效神灯并按每3个一组分组
     *
     * @param lampList 原始神灯列表
     * @return 分组后的二维列表（每组3个）
     */
    private static List<List<LampModel>> filterAndChunkLamps(List<LampModel> lampList) {
        // 步骤1：移除已下架或过期的神灯
        Iterator<LampModel> iterator = lampList.iterator();
        // Iterator.remove drops entries during the walk, so the input must be a mutable list.
        while (iterator.hasNext()) {
            LampModel lamp = iterator.next();
            // end_time is compared with the current time in seconds, and a value of 0 or less
            // means no expiry. E.g. end_time 1000 with now at 1500 gives -500, so the lamp is
            // removed.
            boolean isInvalid = lamp.getIs_show() == 0 ||
                    (lamp.getEnd_time() > 0 &&
                            lamp.getEnd_time() - System.currentTimeMillis() / 1000 <= 0);
            if (isInvalid) {
                iterator.remove();
            }
        }

        // 步骤2：如果数量不是3的倍数，用空神灯占位
        int remainder = lampList.size() % 3;
        // Padding makes the size a multiple of three, so the loop below emits only full rows. E.g.
        // 7 lamps leave remainder 1, giving 9 entries and 3 rows. The padding also stays in the
        // caller's list.
        if (remainder == 1) {
            // 补2个空神灯
            LampModel emptyLamp = new LampModel();
            // Both padding slots hold the same LampModel instance.
            lampList.add(emptyLamp);
            lampList.add(emptyLamp);
        } else if (remainder == 2) {
            // 补1个空神灯
            lampList.add(new LampModel());
        }

        // 步骤3：拆分成二维数组（每组3个）
        List<List<LampModel>> groupedList = new ArrayList<>();
        List<LampModel> currentGroup = new ArrayList<>();
        // If filtering leaves nothing, no rows are built and an empty list is returned.
        for (int i = 0; i < lampList.size(); i++) {
            currentGroup.add(lampList.get(i));
            // 每3个元素分组（索引0-2为一组，3-5为下一组...）
            if (i % 3 == 2) {
                groupedList.add(currentGroup);
                currentGroup = new ArrayList<>();
            }
        }
        return groupedList;
    }

    /**
     * 加载Group类型神灯列表
     *
     * @param activity     上下文
     * @param defaultId     默认选中ID（带 "###" 代表GroupLampId, 不带 “###” 代表LampId）
     * @param listCallback 列表数据回调
     * @param jumpCallback 跳转灯详情回调
     */
    public static void loadGroupLamps(
            Activity activity,
            String defaultId,
            LampListCallback listCallback,
            LampJumpCallback jumpCallback) {
        HttpManager.getPackList(new JsonCallback<List<GroupLampModel>>() {
            @Override
            public void onSuccess(Response<List<GroupLampModel>> response) {
                if (MMCUtil.isContextInvalid(activity)) return;
                try {
                    List<GroupLampModel> groupLampList = response.body();
                    if (groupLampList != null && groupLampList.size() > 0) {
                        for (GroupLampModel groupLamp : groupLampList) {
                            groupLamp.setName(HuaweiUtil.replaceSensitiveTerms(groupLamp.getName()));
                        }
                        // 处理列表数据
                        int totalPages = groupLampList.size() / 2;
                        // Pages hold two packs each. E.g. 5 packs give 5/2 = 2, plus 1 for the odd
                        // pack, so 3 pages, and the last page has only groupLamp1.
                        if (groupLampList.size() % 2 != 0) {
                            totalPages += 1;
                        }
                        List<GroupLampList> list = new ArrayList<>();
                        for (int i = 0; i < totalPages; i++) {
                            GroupLampList groupLamp = new GroupLampList();
                            groupLamp.setGroupLamp1(groupLampList.get(2 * i));
                            if (2 * i + 1 < groupLampList.size()) {
                                groupLamp.setGroupLamp2(groupLampList.get(2 * i + 1));
                            }
                            list.add(groupLamp);
                        }
                        if (listCallback != null) listCallback.onGroupListLoaded(list);

                        // 处理跳转灯详情
                        if (jumpCallback != null && !TextUtils.isEmpty(defaultId)
                                && !jumpCallback.isJumpEnabled() && defaultId.contains("###")) {
                            // Takes the part after the first ###, e.g. pack###12 gives 12. An id
                            // with nothing after ### makes this index throw, and the catch below
                            // absorbs it after the list callback has already run.
                            String id = defaultId.split("###")[1];
                            for (int i = 0; i < groupLampList.size(); i++) {
                                if (!TextUtils.isEmpty(groupLampList.get(i).getPack_id())
                                        && groupLampList.get(i).getPack_id().equals(id)) {
                                    jumpCallback.onGroupLampSelected(groupLampList.get(i));
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(Response<List<GroupLampModel>> response) {
                // Cached responses are routed through onSuccess, so both sources follow one path.
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });
    }

    /**
     * 加载Single类型神灯列表
     *
     * @param activity     上下文
     * @param defaultId     默认选中ID（带 "###" 代表GroupLampId, 不带 “###” 代表LampId）
     * @param listCallback 列表数据回调
     * @param jumpCallback 跳转灯详情回调
     */
    public static void loadLamps(
            Activity activity,
            String defaultId,
            LampListCallback listCallback,
            LampJumpCallback jumpCallback) {
        HttpManager.getLampList(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (MMCUtil.isContextInvalid(activity)) return;
                try {
                    // Terms are replaced in the raw JSON text before parsing, so every string in
                    // the body is rewritten, not only the names.
                    String body = HuaweiUtil.replaceSensitiveTerms(response.body());
                    JSONObject json = new JSONObject(body);
                    String contentString = json.getString("content");
                    List<LampModel> mLampData = new Gson().fromJson(contentString, new TypeToken<List<LampModel>>() {
                    }.getType());
                    // Reversed before filtering, so both the flat list and the rows run in the
                    // opposite order to the server's array.
                    Collections.reverse(mLampData);
                    // toRows edits mLampData in place. Afterwards it lacks hidden or expired lamps
                    // and ends with any placeholders, and this same list goes to the callback
                    // alongside the rows.
                    List rows = toRows(mLampData);

                    if (listCallback != null) listCallback.onLampListLoaded(mLampData, rows);

                    // 处理跳转灯详情
                    if (jumpCallback != null && !TextUtils.isEmpty(defaultId)
                            && !jumpCallback.isJumpEnabled() && !defaultId.contains("###")) {
                        String id = defaultId;
                        // Searches the filtered list, so a hidden or expired lamp cannot be
                        // selected. A placeholder is passed over by the empty check when its
                        // lamp_id is unset.
                        for (int i = 0; i < mLampData.size(); i++) {
                            if (!TextUtils.isEmpty(mLampData.get(i).getLamp_id())
                                    && mLampData.get(i).getLamp_id().equals(id)) {
                                jumpCallback.onLampSelected(mLampData.get(i));
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });
    }
}
