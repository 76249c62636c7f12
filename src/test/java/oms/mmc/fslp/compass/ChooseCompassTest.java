package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NoFill;
import com.lzy.okgo.db.CacheManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import oms.mmc.fslp.compass.manager.CompassImgManager;
import oms.mmc.fslp.compass.ui.activity.ChooseCompassActivity;
import oms.mmc.fslp.compass.ui.activity.HdCompassIntroduceActivity;
import oms.mmc.util.SPUtils;
import replacement.server.CompassEndpoints;
import replacement.server.ServerTestBase;

/** "/compass/my_compasses": the backgrounds the compass server offers are listed to choose from; an HD dial has its introduction; a locked dial or background is unlocked by watching a video, then chosen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCompassTest extends ServerTestBase {
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The grid cell that holds the text. */
    static View cell(View v, String text) throws InterruptedException {
        await(() -> shows(v, text));
        View found = v;
        for (int i = 0; found instanceof ViewGroup; i++) {
            if (shows(((ViewGroup) found).getChildAt(i), text)) {
                found = ((ViewGroup) found).getChildAt(i);
                i = -1;
            }
        }
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        return found;
    }

    /** Watches the video the unlock dialog offers (its button takes one tap in 700 ms of wall-clock time). */
    static void watch() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(700);
        ShadowDialog.getLatestDialog().findViewById(R.id.vDialogBtn).performClick();
    }

    static Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ChooseCompassActivity.class, intent).setup().get();
    }

    /** OkGo keeps the lists it fetched for the day: each test asks its own server. */
    @Before
    public void freshLists() {
        CacheManager.getInstance().clear();
    }

    @After
    public void fill() {
        NoFill.always = false;
    }

    @Test
    public void backgroundsOfTheServerAreListed() throws Exception {
        forward(server);
        server.part(CompassEndpoints.class).addBackground(1, "青山", 0x2E7D32);
        server.part(CompassEndpoints.class).addBackground(7, "夜空", 0x1A237E);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", "2");
        Activity activity = Robolectric.buildActivity(ChooseCompassActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && !(shows(root, "青山") && shows(root, "夜空")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(shows(root, "青山"));
        assertTrue(shows(root, "夜空"));
    }

    /** The start's data: its dial, its HD dial and its background are listed, each showing its picture from this server. */
    @Test
    public void startDataListsItsDialAndBackgroundWithTheirPictures() throws Exception {
        replacement.server.ReplacementServer own = replacement.server.ReplacementServer.start(0).load(new java.io.File("stubs/replacement/server/data.json"));
        try {
            forward(own);
            View dials = open("1").getWindow().getDecorView();
            ImageView dial = (ImageView) ((ViewGroup) cell(dials, "风水罗盘").findViewById(R.id.showWatchVideoCover).getParent()).getChildAt(0);
            ImageView hd = cell(dials, "金色罗盘").findViewById(R.id.ItemHdCompass_ivCompass);
            ImageView background = cell(open("2").getWindow().getDecorView(), "青绿").findViewById(R.id.ItemCompassBg_ivImg);
            // the loaded picture in place of the placeholder the app shows until it comes (and on a failed load)
            for (ImageView picture : new ImageView[]{dial, hd, background}) {
                await(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.fslp_net_error);
            }
        } finally {
            own.stop();
        }
    }

    @Test
    public void hdCompassIntroductionAsksForTheUnlockThatItsVideoGives() throws Exception {
        forward(server);
        server.part(CompassEndpoints.class).addCompass("高清盘", "3", "hd1", 0x00AA00, "高清罗盘介绍");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", "1");
        Activity list = Robolectric.buildActivity(ChooseCompassActivity.class, intent).setup().get();
        ServerTestBase.await(() -> list.findViewById(R.id.ItemHdCompass_ivHelp) != null);
        list.findViewById(R.id.ItemHdCompass_ivHelp).performClick();
        Intent introduce = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(HdCompassIntroduceActivity.class, introduce).setup().get();
        ServerTestBase.await(() -> shows(activity.getWindow().getDecorView(), "高清罗盘介绍"));
        // no video watched today: the button asks for the unlock
        activity.findViewById(R.id.HdCompassIntroduce_tvChange).performClick();
        assertEquals(10094, shadowOf(activity).getResultCode());
        // back on the list, the video is offered and watching it unlocks the dial
        View cell = cell(list.getWindow().getDecorView(), "高清盘");
        shadowOf(list).receiveResult(introduce, 10094, null);
        watch();
        await(() -> !cell.findViewById(R.id.ItemHdCompass_ivLockCover).isShown());
    }

    @Test
    public void lockedDialIsChosenAfterItsRewardedVideo() throws Exception {
        // the online ad config asks for rewarded videos on this list
        SPUtils.putString("onlineData", "{\"gm_ad_manager_config\":\"{\\\"compassUseReward\\\":true}\"}");
        forward(server);
        String img = server.part(CompassEndpoints.class).addCompass("朱砂盘", "1", "zhusha", 0xAA0000, "").get("img").getAsString();
        Activity list = open("1");
        View cell = cell(list.getWindow().getDecorView(), "朱砂盘");
        // the dial's picture is shown under its lock
        await(() -> ((android.widget.ImageView) ((ViewGroup) cell.findViewById(R.id.showWatchVideoCover).getParent()).getChildAt(0)).getDrawable() != null);
        cell.performClick();
        watch();
        await(() -> !cell.findViewById(R.id.showWatchVideoCover).isShown());
        cell.performClick();
        assertEquals(10091, shadowOf(list).getResultCode());
        assertEquals(img, CompassImgManager.Companion.getInstance().getImgUrl());
    }

    @Test
    public void lockedBackgroundIsAppliedAfterItsVideo() throws Exception {
        forward(server);
        String url = server.part(CompassEndpoints.class).addBackground(9, "金沙", 0xC9A227).get("url").getAsString();
        Activity list = open("2");
        View cell = cell(list.getWindow().getDecorView(), "金沙");
        // no ad to be had: it stays locked
        NoFill.always = true;
        cell.performClick();
        watch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cell.findViewById(R.id.ItemCompassBg_ivLockCover).isShown());
        NoFill.always = false;
        cell.performClick();
        watch();
        await(() -> !cell.findViewById(R.id.ItemCompassBg_ivLockCover).isShown());
        // downloaded, it is applied after the video that every switch of background asks for
        cell.performClick();
        await(() -> shows(cell, "使用"));
        cell.performClick();
        watch();
        await(list::isFinishing);
        assertEquals(10092, shadowOf(list).getResultCode());
        assertEquals(url, CompassImgManager.Companion.getInstance().getImageUrl());
    }

    /** The unlock dialog is shown again with its banner for the second video, and the banner goes with the screen. */
    @Test
    public void unlockDialogShowsItsBannerAgainAndGoesWithTheScreen() throws Exception {
        forward(server);
        server.part(CompassEndpoints.class).addBackground(5, "竹林", 0x558B2F);
        org.robolectric.android.controller.ActivityController<ChooseCompassActivity> screen = Robolectric.buildActivity(ChooseCompassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCompassActivity.class).putExtra("type", "2")).setup();
        View cell = cell(screen.get().getWindow().getDecorView(), "竹林");
        cell.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().findViewById(R.id.vDialogBannerL), "广告"));
        watch();
        await(() -> !cell.findViewById(R.id.ItemCompassBg_ivLockCover).isShown());
        cell.performClick();
        await(() -> shows(cell, "使用"));
        cell.performClick();
        View banner = ShadowDialog.getLatestDialog().findViewById(R.id.vDialogBannerL);
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(banner, "广告"));
        watch();
        await(screen.get()::isFinishing);
        assertTrue(holds(banner, "广告"));
        screen.pause().stop().destroy();
        assertFalse(holds(banner, "广告"));
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
