/*
 * Turns an HTTP response into a ResultModel of RecordModel entries. Gson reads the body as a
 * stream, then each record in the parsed list gets its typed fields filled from its attributes by
 * RecordParseUtil.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.callback.AbsCallback;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class RecordCallback extends AbsCallback<ResultModel<RecordModel>> {
    @Override
    public ResultModel<RecordModel> convertResponse(Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }
        ResultModel<RecordModel> recordModel = null;
        try {
            Gson gson = GsonUtils.getGson();
            JsonReader jsonReader = new JsonReader(responseBody.charStream());
            // A parse error leaves this method after the finally block has closed the response.
            recordModel = gson.fromJson(jsonReader, new TypeToken<ResultModel<RecordModel>>() {
            }.getType());
            if (recordModel != null) {
                try {
                    List<RecordModel> recordList = recordModel.getList();
                    if (recordList != null && !recordList.isEmpty()) {
                        int size = recordList.size();
                        for (int i = 0; i < size; i++) {
                            RecordModel record = recordList.get(i);
                            // fillFromAttributes catches its own errors, so a bad record leaves
                            // only its own fields unset and the loop goes on to the next one.
                            RecordParseUtil.fillFromAttributes(record);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } finally {
            response.close();
        }
        return recordModel;
    }
}
