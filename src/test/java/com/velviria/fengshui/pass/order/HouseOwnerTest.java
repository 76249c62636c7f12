package com.velviria.fengshui.pass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.lib_base.bean.ZhaiZhuFenXiData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.IDataTokenPastCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.core.OnDataTokenPastCallBack;
import com.velviria.fengshui.pass.adapter.PersonUpdateRecyclerViewAdapter;

import oms.mmc.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import replacement.server.ReplacementServer;

/** House owners: one added on the server is listed in the owner list's rows, is deleted, and its analysis reports the missing data. */
@RunWith(RobolectricTestRunner.class)
public class HouseOwnerTest {
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the server answered", done[0]);
    }

    private static List<FengShuiZhaizhuModel> list() throws InterruptedException {
        List<FengShuiZhaizhuModel> owners = new ArrayList<>();
        boolean[] done = {false};
        LuopanRequest.getZhaizhuList(new IDataTokenPastCallback<List<FengShuiZhaizhuModel>>() {
            public void onEmpty() { done[0] = true; }
            public void onTokenPast() { }
            public void onFail() { }
            public void onSuccess(List<FengShuiZhaizhuModel> data) { owners.addAll(data); done[0] = true; }
        });
        await(done);
        return owners;
    }

    @Test
    public void addedOwnerIsListedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FslpBaseApplication.appContext = context;
        SPUtils.attach(context);
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));

        JSONObject contact = new JSONObject().put("name", "张三").put("gender", 1).put("birthday", "1990-05-01 08:00:00")
                .put("calendar_type", "solar").put("default_hour", "no").put("time_zone_diff", 8).put("services", new JSONArray());
        boolean[] added = {false};
        LuopanRequest.addZhaizhu(context, contact, new OnDataTokenPastCallBack<FengShuiZhaizhuModel>() {
            public void onDataLoaded(FengShuiZhaizhuModel data) { added[0] = data != null; }
            public void onTokenPast() { }
        });
        await(added);

        List<FengShuiZhaizhuModel> owners = list();
        assertEquals(1, owners.size());
        PersonUpdateRecyclerViewAdapter adapter = new PersonUpdateRecyclerViewAdapter(context, owners);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertTrue(((TextView) row.itemView.findViewById(R.id.fslpPersonUpdateUserName)).getText().toString().equals("张三"));
        assertEquals("性别：男", ((TextView) row.itemView.findViewById(R.id.fslpPersonUpdateUserSex)).getText().toString());

        boolean[] analysed = {false, false};
        LuopanRequest.analyzeMaster("张三", "male", owners.get(0).getBirthday(), "south", new AesJsonCallback<ZhaiZhuFenXiData>() {
            @Override
            public void onSuccess(Response<ZhaiZhuFenXiData> response) { analysed[0] = true; analysed[1] = true; }
            @Override
            public void onError(Response<ZhaiZhuFenXiData> response) { analysed[0] = true; }
        });
        await(analysed);
        assertEquals("no owner analysis on this server", false, analysed[1]);

        boolean[] deleted = {false, false};
        LuopanRequest.deleteZhaizhu(owners.get(0).getDigest(), ok -> { deleted[0] = true; deleted[1] = ok; });
        await(deleted);
        assertTrue(deleted[1]);
        assertEquals(0, list().size());
    }
}
