package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.huangli.AlmanacTestHost;
import com.velviria.huangli.R;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The wealth-position compass: it turns with the orientation sensor; 阳贵 is free, the other gods' directions send an unpaid user to the purchase page, which buys through the pay page; a test's own purchase unlocks them; a later opening shows the calibration guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LuoFeiActivityTest {

    @Test
    public void leftBeforeTheFirstGuideClosesQuietly() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        // the first opening brings its guide up after half a second, the second its calibration tip: the user is back before that
        for (int opening = 0; opening < 2; opening++) {
            Robolectric.buildActivity(LuoFeiActivity.class).setup().pause().stop().destroy();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void freeDirectionShownOthersLockedUntilBought() throws Exception {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        LuoFeiActivity activity = Robolectric.buildActivity(LuoFeiActivity.class).setup().get();
        // the phone turned to 90° faces east
        SensorEvent event = SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).setTimestamp(1).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertTrue(((TextView) activity.findViewById(R.id.alc_luopan_fangxiang)).getText().toString().startsWith("东 "));
        String[] analyses = activity.getResources().getStringArray(R.array.alc_luopan_fangwei_analysis);
        assertEquals(analyses[1], ((TextView) activity.findViewById(R.id.alc_luopan_fangwei_analysis)).getText().toString());

        // tapping the free god on the dial tells its direction of the day
        View dial = activity.findViewById(R.id.alc_luopan_compass);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        // (another dialog, e.g. the first-run guide's, may be up already: the god's is the one with a title)
        java.util.function.BooleanSupplier none = () -> ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text) == null;
        for (int x = 0; x < dial.getWidth() && none.getAsBoolean(); x += 20) {
            for (int y = 0; y < dial.getHeight() && none.getAsBoolean(); y += 20) {
                dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            }
        }
        String direction = AlmanacHelper.getAlmanacData(activity, Calendar.getInstance()).guishenfwStr;
        assertEquals("阳贵神：" + direction, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text)).getText().toString());

        activity.findViewById(R.id.alc_luopan_cai_rb).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyLuoPanActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the purchase page lists its items and buys the wealth-compass product through the pay page
        BuyLuoPanActivity buyActivity = Robolectric.buildActivity(BuyLuoPanActivity.class, buy).setup().get();
        RecyclerView items = buyActivity.findViewById(R.id.luopan_buy_list);
        assertEquals(activity.getResources().getStringArray(R.array.luopan_buy_title).length, items.getAdapter().getItemCount());
        buyActivity.findViewById(R.id.alc_luopan_buy).performClick();
        ReplacementServer server = ZeriPurchaseTest.startServer();
        try {
            ZeriPurchaseTest.payWithTestPurchase(server, buyActivity, "102020028", "fslp_caiwei");
            assertEquals(LuoFeiActivity.class.getName(), shadowOf(buyActivity).getNextStartedActivity().getComponent().getClassName());
            ServerTestBase.await(() -> new HuangliNewOrderHelper(activity).isJishenFlag());
            // bought: the wealth god's direction is chosen, no purchase page (which would close the compass)
            LuoFeiActivity paid = Robolectric.buildActivity(LuoFeiActivity.class).setup().get();
            // a later opening shows the calibration guide
            ServerTestBase.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alc_luopan_correct_chk) != null);
            paid.findViewById(R.id.alc_luopan_cai_rb).performClick();
            assertFalse(paid.isFinishing());
        } finally {
            server.stop();
            OrderDbCotroller.getInstance(activity).deleteByAppId("fengshui");
        }
    }
}
