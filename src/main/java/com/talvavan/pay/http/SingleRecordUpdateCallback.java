/*
 * Parses a response whose body is a RecordResultModel wrapper and fills the typed fields of the
 * record it carries from that record's attributes. The finally block closes the response whether
 * parsing succeeds or throws, and a parse error propagates to the caller.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.talvavan.pay.model.RecordResultModel;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SingleRecordUpdateCallback extends AbsCallback<RecordResultModel> {
    @Override
    public RecordResultModel convertResponse(Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }
        RecordResultModel resultModel = null;
        try {
            Gson gson = GsonUtils.getGson();
            JsonReader jsonReader = new JsonReader(responseBody.charStream());
            resultModel = gson.fromJson(jsonReader, new TypeToken<RecordResultModel>() {
            }.getType());
            // Only the wrapped data record is filled. A null data value is tolerated because
            // fillFromAttributes catches the failure.
            RecordParseUtil.fillFromAttributes(resultModel.getData());
        } finally {
            response.close();
        }
        return resultModel;
    }
}
