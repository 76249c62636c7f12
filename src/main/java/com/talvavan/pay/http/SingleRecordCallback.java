/*
 * Converts an HTTP response whose body is a single record into a RecordModel and fills its typed
 * fields from its attributes. The finally block closes the response whether or not parsing
 * succeeds.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.talvavan.pay.model.RecordModel;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SingleRecordCallback extends AbsCallback<RecordModel> {
    @Override
    public RecordModel convertResponse(Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }
        RecordModel recordModel = null;
        try {
            Gson gson = GsonUtils.getGson();
            JsonReader jsonReader = new JsonReader(responseBody.charStream());
            recordModel = gson.fromJson(jsonReader, new TypeToken<RecordModel>() {
            }.getType());
            // Gson returns null for an empty body, and fillFromAttributes catches the resulting
            // exception, so null is returned without error.
            RecordParseUtil.fillFromAttributes(recordModel);
        } finally {
            response.close();
        }
        return recordModel;
    }
}
