package calravio.talvavan.com.lib;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;
import calravio.talvavan.com.lib.myInterface.DefaultClickItemInterface;
import calravio.talvavan.com.lib.myInterface.GetListInterface;
import calravio.talvavan.com.lib.utils.NetUtil;

/**
 * Loads the operations list (GET /operating/v2/list, signed by NetUtil) and keeps the settings it
 * needs. The answer is {"data": [blocks]}; a block of type 9 is the floating icon, kept apart.
 */
public class CalraVioController {
    /** The block type of the floating icon. */
    static final int TYPE_FLOAT = 9;

    private static CalraVioController instance;

    private String appId = "";
    private String appSecret = "";
    private boolean sandbox;
    private ClickItemInterface clickItemInterface = new DefaultClickItemInterface();
    private CalraVioEntity floatEntity;

    public static synchronized CalraVioController getInstance() {
        if (instance == null) {
            instance = new CalraVioController();
        }
        return instance;
    }

    /** The app id and secret the list requests are signed with, and whether they go to the sandbox host. */
    public CalraVioController init(String appId, String appSecret, boolean sandbox) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.sandbox = sandbox;
        return this;
    }

    public void getCalraVioList(Activity activity, String location, final GetListInterface listener) {
        NetUtil.requestList(activity, location, null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    listener.onSuccess(parse(response.body()));
                } catch (RuntimeException e) {
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Response<String> response) {
                listener.onError(response.getException() == null ? "" : String.valueOf(response.getException().getMessage()));
            }
        });
    }

    /** The blocks of an answer, less the floating icon, which getFloatEntity then returns. */
    List<CalraVioEntity> parse(String body) {
        JsonArray data = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
        List<CalraVioEntity> list = new ArrayList<>();
        CalraVioEntity floating = null;
        Gson gson = new Gson();
        for (JsonElement element : data) {
            CalraVioEntity entity = gson.fromJson(element, CalraVioEntity.class);
            if (entity.getType() == TYPE_FLOAT) {
                floating = entity;
            } else {
                list.add(entity);
            }
        }
        floatEntity = floating;
        return list;
    }

    public CalraVioEntity getFloatEntity() {
        return floatEntity;
    }

    public ClickItemInterface getClickItemInterface() {
        return clickItemInterface;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
