/*
 * A guide that ties sensor listening to the animation lifecycle. On init it builds a helper bound
 * to the guide's context with itself as listener; pause unregisters it from every sensor, and
 * resume re-registers each sensor type recorded in the helper with its stored delay. The sensor
 * callbacks are empty here.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

public class SensorDrawGuide extends DrawGuide implements SensorEventListener {
    private static class SensorGuider {
        /**
         * Maps sensor type to sampling delay and holds only successful registrations;
         * unregisterAll leaves it intact so resume can restore the same set.
         */
        private SparseArray<Integer> registered = new SparseArray<Integer>();
        private Context context;
        private SensorEventListener listener;

        private void registerAll() {
            for (int i = 0; i < registered.size(); i++) {
                int key = registered.keyAt(i);
                registerSensor(key, registered.get(key));
            }
        }

        private void registerSensor(int sensorType, int delay) {
            SensorManager manager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager.getDefaultSensor(sensorType);
            // A registration is recorded only when registerListener reports success.
            if (manager
                    .registerListener(listener, sensor, delay)) {
                registered.put(sensorType, delay);
            }
        }

        private void unregisterAll() {
            SensorManager manager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            // Removes this listener from every sensor in one call.
            manager.unregisterListener(listener);
        }

        private SensorGuider(Context context, SensorEventListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    private SensorGuider guider;

    @Override
    protected void onInit() {
        super.onInit();
        // guider exists only after onInit, which must run before pause or resume use it.
        guider = new SensorGuider(getContext(), this);
    }

    @Override
    protected void onPause() {
        guider.unregisterAll();
    }

    @Override
    protected void onResume() {
        guider.registerAll();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }
}
