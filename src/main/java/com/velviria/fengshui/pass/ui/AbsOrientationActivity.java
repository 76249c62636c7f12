/*
 * Base for compass screens. It reads the orientation sensor while the activity is in the
 * foreground, keeps the latest azimuth and hands each reading to the subclass through
 * onOrientationChanged. onCreate decides once whether a sensor exists. With one, it builds the
 * listener and requests the camera permission; without one, it shows a no-compass dialog after a
 * delay. onResume registers the listener and onPause unregisters it, both only when hasSensor is
 * true. Permission results are passed to the same PermissionsUtils instance that made the request.
 */
package com.velviria.fengshui.pass.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.utils.PathUtils;

import java.io.File;
import java.util.List;

import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.permissionshelper.PermissionsUtils;
import oms.mmc.util.NetUtil;
import oms.mmc.widget.MMCAlertDialog;
import oms.mmc.widget.NetWordDialog;

/**
 * 指南针、罗盘容器
 */
public abstract class AbsOrientationActivity extends FslpBasePayableActivity {

    // sensor manger
    protected SensorManager sensorManager = null;

    // sensor listener
    private SensorEventListener sensorListener = null;

    // 磁场方向
    private float azimuth = 0f;

    // 是否有可用磁场感应器
    protected boolean hasSensor = false;

    /**
     * 获取罗盘当前方向角度，顺时针零度为北
     */
    protected float getAzimuth() {
        // Returns the value last stored by the listener. It is 0 until the first reading and stays
        // unchanged while the activity is paused.
        return azimuth;
    }

    /**
     * 方向改变时回调
     */
    protected abstract void onOrientationChanged(float azimuth, float pitch, float roll);



    /**
     * 启动时提示无罗盘
     */
    protected void showNoLuopanDialogDelayed() {
        // The dialog appears 1500 ms later, and runDelayedOnUi skips it if the activity is
        // finishing by then.
        runDelayedOnUi(new Runnable() {
            @Override
            public void run() {
                showNoLuopanDialog();
            }
        }, 1500);
    }

    /**
     * Builds the dialog from layout_no_luopan_dialog. The close button dismisses it, and the other
     * button shares the cached MainActivity screenshot with the app label as the title.
     */
    private void showNoLuopanDialog() {
        final MMCAlertDialog dialog = new MMCAlertDialog(this);
        dialog.setContentView(R.layout.layout_no_luopan_dialog);
        ImageButton button = dialog.findViewById(R.id.fslp_no_luopan_dialog_comment_cancel);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn = dialog.findViewById(R.id.fslp_no_luopan_btn_comment);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareTask.ShareParams params = new ShareTask.ShareParams();
                // Reads the file named after MainActivity's simple name plus ".shot" in the cache
                // directory. If it is missing or unreadable, decodeFile returns null and the share
                // starts without a picture.
                params.bitmap = BitmapFactory.decodeFile(new File(PathUtils.getCacheDirectory((Activity) AbsOrientationActivity.this) + File.separator + MainActivity.class.getSimpleName() + ".shot").getAbsolutePath());
                params.title = getString(R.string.app_label);
                params.content = " ";
                params.from = ShareTask.ShareParams.From.FENGSHUI;
                new ShareTask(getActivity(), params).startShare();
            }
        });

        dialog.show();
        // When the device is offline, a no-network dialog is shown as well.
        if (!NetUtil.isNetworkConnected(this, false)) {
            NetWordDialog mNetWordDialog = new NetWordDialog(this, oms.mmc.R.style.OMSMMCDialog);
            mNetWordDialog.show();
        }
    }

    /**
     * A single field is used by both the request in onCreate and onRequestPermissionsResult, so
     * the result reaches the helper that asked.
     */
    PermissionsUtils permissionsUtils = new PermissionsUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get sensor manager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // get orientation sensors
        final List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

        // With no orientation sensor, sensorListener stays null and hasSensor false, so onResume
        // and onPause never touch the listener.
        if (sensors == null || sensors.size() == 0) {
            hasSensor = false;
            showNoLuopanDialogDelayed();
        } else {
            hasSensor = true;

            sensorListener = new SensorEventListener() {

                @Override
                public void onAccuracyChanged(Sensor _sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        // Brings the heading into 0..360. For example, -10 becomes 350 and 370
                        // becomes 10, while exactly 360 is kept.
                        if (event.values[0] < 0)
                            event.values[0] += 360;
                        if (event.values[0] > 360)
                            event.values[0] -= 360;
                        // The adjusted heading is written back into event.values, so the stored
                        // azimuth and the subclass's first argument are the same. Pitch and roll
                        // are passed on unchanged.
                        azimuth = event.values[0];
                        onOrientationChanged(event.values[0], event.values[1], event.values[2]);
                    }
                }
            };
            // The camera permission is requested with request code 100. Both listener callbacks
            // are empty, so the outcome is not acted on here.
            permissionsUtils.setPermissionsListener(new PermissionsListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String[] permissions) {

                }
            }).setActivity(this).requestPermissions(this, 100, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering on pause stops sensor updates while the screen is not in the foreground.
        // onResume registers the listener again.
        if (hasSensor)
            sensorManager.unregisterListener(sensorListener);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 处理权限请求结果
         */
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        if (hasSensor) {
            // SENSOR_DELAY_GAME gives faster updates than the default UI rate, for smooth dial
            // movement.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
        super.onResume();
    }
}
