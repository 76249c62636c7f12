/*
 * Checks the compass screen end to end with a fake orientation sensor registered in the shadow
 * SensorManager. Each turn pushes an event whose first value is the heading in degrees. After each
 * one the test reads the direction text ("name:degrees") and the sitting/facing text. Locking then
 * freezes them, and confirming starts JiaJvFengshuiActivity with the locked heading in the float
 * extra "dress".
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.velviria.fengshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The practical compass (TakeFangweiActivity with NormalCompassFragment) turns with the orientation sensor. */
@RunWith(RobolectricTestRunner.class)
public class PracticalCompassTest {

    /**
     * values[0] carries the heading and pitch and roll stay zero; the looper is idled afterwards
     * so UI updates posted by the listener run before the texts are read.
     */
    private static void turn(ShadowSensorManager sensors, Sensor sensor, float heading) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{heading, 0f, 0f}).build();
        sensors.sendSensorEventToListeners(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headingShowsDirectionDegreesAndMountains() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is added before the activity is built, so it already exists when the activity
        // registers for orientation events during setup.
        sensors.addSensor(sensor);
        TakeFangweiActivity activity = Robolectric.buildActivity(TakeFangweiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView direction = activity.findViewById(R.id.Compass_tvDirection);
        TextView mountains = activity.findViewById(R.id.Compass_tvLocation);

        // 0° gives north and the sitting/facing pair 午/子, with the degree printed with one decimal
        // as "0.0".
        turn(sensors, sensor, 0f);
        assertEquals("北:0.0", direction.getText().toString());
        assertEquals("坐午向子", mountains.getText().toString());

        // 185.5° still counts as south and keeps its fraction in the text; sitting and facing are
        // reversed from the 0° case.
        turn(sensors, sensor, 185.5f);
        assertEquals("南:185.5", direction.getText().toString());
        assertEquals("坐子向午", mountains.getText().toString());

        // 50° falls in the north-east sector, giving the pair 坤/艮.
        turn(sensors, sensor, 50f);
        assertEquals("东北:50.0", direction.getText().toString());
        assertEquals("坐坤向艮", mountains.getText().toString());

        // locked, the dial and texts keep the last reading
        activity.findViewById(R.id.Compass_ivLock).performClick();
        // 270° would read as west, so an unchanged "东北:50.0" shows the lock holds the old reading.
        turn(sensors, sensor, 270f);
        assertEquals("东北:50.0", direction.getText().toString());

        // confirming hands the locked heading to home furnishing
        activity.findViewById(R.id.Compass_tvConfirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiaJvFengshuiActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail, and delta 0 demands exactly the locked 50.
        assertEquals(50f, next.getFloatExtra("dress", -1f), 0f);
    }
}
