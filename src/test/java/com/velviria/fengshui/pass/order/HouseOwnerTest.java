package com.velviria.fengshui.pass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import replacement.server.FengshuiEndpoints;
import replacement.server.ReplacementServer;

/** The house owner screen: an owner entered there is stored on the server and listed, the same owner is not added twice, and a long press deletes it there. */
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

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static int stored() {
        return server.part(FengshuiEndpoints.class).owners.values().stream().mapToInt(JsonArray::size).sum();
    }

    @Test
    public void ownerIsAddedListedAndDeleted() throws Exception {
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        // the test's own no-ads purchase: the screen reloads its full-screen ad each time the ad stand-in reports no fill
        SubscribeRequestManager.setNoAdsMonth(true);
        ZhaizhuListActivity activity = Robolectric.buildActivity(ZhaizhuListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fslpAddPersonName)).setText("张三");
        activity.findViewById(R.id.fslpAddPersonBirthday).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        activity.findViewById(R.id.fslpAddPersonSave).performClick();

        RecyclerView list = activity.findViewById(R.id.fslpUserInfoUpdateRecyclerView);
        await("the owner is stored and listed", () -> stored() == 1 && list.getChildCount() == 1);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.fslpPersonUpdateUserName)).getText().toString());
        assertEquals("性别：男", ((TextView) list.getChildAt(0).findViewById(R.id.fslpPersonUpdateUserSex)).getText().toString());

        // the same person again is refused on the screen and not posted
        activity.findViewById(R.id.fslpAddPersonSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.fslp_zhaizhu_fenxi_tip_4), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored());

        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fslp_dialog_delete_true).performClick();
        await("the owner is deleted on the server and from the list", () -> stored() == 0 && list.getAdapter().getItemCount() == 0);
        SubscribeRequestManager.setNoAdsMonth(false);
    }

    /** The owner analysis: this server holds no bazi reading, so the screen shows its retry state. */
    @Test
    public void analysisWithoutReadingShowsRetry() throws Exception {
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        android.content.Intent intent = new android.content.Intent().putExtra("extra_data_1", "张三").putExtra("extra_data_2", "male")
                .putExtra("extra_data_3", "1990-05-01 08:00").putExtra("extra_data_4", "south");
        ZhaizhuListNewActivity activity = Robolectric.buildActivity(ZhaizhuListNewActivity.class, intent).setup().get();
        android.view.View fail = activity.findViewById(R.id.luopan_wait_fail_layout);
        await("the retry state is shown", () -> fail.isShown() && !activity.findViewById(R.id.luopan_wait_loading_layout).isShown());
    }
}
