/*
 * Gives subclasses live compass readings from the orientation sensor. onActivityCreated decides
 * the path. With the sensor it builds a listener that normalizes azimuth and calls
 * onOrientationChanged, and it asks for camera permission; onResume and onPause then register and
 * unregister that listener. Without the sensor it schedules, unless turned off by
 * showNoLuopanDialog(false), a dialog whose button shares a cached screenshot, followed by a
 * network dialog when offline. hasSensor is the shared flag that keeps the resume and pause steps
 * from touching a listener that was never built.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import androidx.annotation.Nullable;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.PathUtils;
import com.velviria.push.core.util.UmengPushUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.permissionshelper.PermissionsUtils;
import oms.mmc.util.NetUtil;
import oms.mmc.widget.MMCAlertDialog;
import oms.mmc.widget.NetWordDialog;

/**
 * 描述: 包含传感的定位
 */
public abstract class AbsOeientationPositionFragment extends FslpBasePayableFragment {


    protected SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;
    private float azimuth = 0;
    /**
     * Set only in onActivityCreated. It guards listener registration in onResume and onPause,
     * since sensorListener stays null when there is no sensor.
     */
    protected boolean hasSensor = false;
    /** Whether a device without a compass gets the no-compass dialog. */
    private boolean noLuopanDialogEnabled = true;

    /**
     * Receives the permission results forwarded from onRequestPermissionsResult.
     */
    PermissionsUtils permissionsUtils = new PermissionsUtils();


    @Override
    protected void requestPermissions(String... permissions) {
        // Passes the permission names to BaseViewUtils.trackEvent; the superclass request is not
        // called here.
        BaseViewUtils.trackEvent(getActivity(), permissions);
    }

    protected double[] sinComponents(float xv, float yv) {
        // Angles are in degrees, and the outputs are swapped relative to the inputs: xv 30 and yv
        // 90 give {1.0, 0.5}.
        final double tX = Math.sin(Math.toRadians(yv));
        final double tY = Math.sin(Math.toRadians(xv));
        return new double[]{tX, tY};
    }


    /**
     * Runs only when no orientation sensor exists; after 1.5 s the dialog is shown on the main
     * thread, unless the fragment was detached in that time.
     */
    protected void scheduleNoLuopanCheck() {

        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // The TimerTask runs on the Timer's own thread, so the dialog is posted to the
                    // main thread.
                    UmengPushUtil.runOnMainThread(() -> showNoLuopanDialog());
                }
            }
        }, 1500);
    }

    /** Turns the no-compass dialog on or off for this page; set before the activity is created. */
    protected void showNoLuopanDialog(boolean enabled) {
        noLuopanDialogEnabled = enabled;
    }

    private void showNoLuopanDialog() {
        Activity mContext = getActivity();
        MMCAlertDialog mAlertDialog = new MMCAlertDialog(getActivity());
        mAlertDialog.setContentView(R.layout.layout_no_luopan_dialog);

        ImageButton closeButton = mAlertDialog.findViewById(R.id.fslp_no_luopan_dialog_comment_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        Button mBtnComentApp = mAlertDialog.findViewById(R.id.fslp_no_luopan_btn_comment);
        mBtnComentApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTask.ShareParams shareParams = new ShareTask.ShareParams();

                // The shared image is a cached screenshot named after MainActivity in the cache
                // directory. BitmapFactory.decodeFile returns null if that file is missing or
                // unreadable, and that null is passed on as is.
                File file = new File(PathUtils.getCacheDirectory(mContext) + File.separator + MainActivity.class
                        .getSimpleName() + ".shot");
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                shareParams.bitmap = bitmap;
                shareParams.title = getString(R.string.app_label);
                shareParams.content = " ";
                shareParams.from = ShareTask.ShareParams.From.FENGSHUI;
                new ShareTask(AbsOeientationPositionFragment.this.getActivity(), shareParams).startShare();

            }
        });
        mAlertDialog.show();

        // Checked after the compass dialog is shown, so when offline a network dialog opens over
        // it.
        if (!NetUtil.isNetworkAvailable(mContext, false)) {
            NetWordDialog dialog = new NetWordDialog(mContext, oms.mmc.R.style.OMSMMCDialog);
            dialog.show();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化传感
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        //检查是否存在Orientation 传感器
        List<Sensor> orientationSensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        // A null sensor list and an empty one both count as no compass.
        if ((orientationSensors != null) && (orientationSensors.size() != 0)) {
            hasSensor = true;
            sensorListener = (new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        // Azimuth is moved into 0 to 360 with one correction in each direction:
                        // -30 becomes 330 and 370 becomes 10, while exactly 360 is kept.
                        if (event.values[0] < 0) {
                            event.values[0] += 360;
                        }
                        if (event.values[0] > 360) {
                            event.values[0] -= 360;
                        }
                        // The normalized value is written back into event.values, so subclasses
                        // receive the corrected azimuth while pitch and roll pass through
                        // unchanged.
                        azimuth = event.values[0];
                        onOrientationChanged(event.values[0], event.values[1], event.values[2]);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            });
            // Camera permission is requested with code 100, and only on devices with the sensor.
            // Both callbacks are empty, so the outcome does not affect sensor handling here.
            permissionsUtils.setPermissionsListener(new PermissionsListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String[] permissions) {

                }
            }).setActivity(getActivity()).requestPermissions(this, 100, Manifest.permission.CAMERA);
        } else {
            hasSensor = false;
            //检查该设备是否是没有指南针的设备
            if (noLuopanDialogEnabled) {
                scheduleNoLuopanCheck();
            }
        }
    }

    /**
     * Called on the main thread for each orientation event, after azimuth normalization; all three
     * values are in degrees.
     */
    protected abstract void onOrientationChanged(float azimuth, float pitch, float roll);

    @Override
    public void onPause() {
        if(hasSensor) {
            // Unregistering on pause stops sensor updates while the page is not resumed; onResume
            // registers the listener again.
            sensorManager.unregisterListener(sensorListener);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that permissionsUtils can match request code 100 and call its listener.
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        if(hasSensor) {
            // SENSOR_DELAY_GAME delivers updates faster than the default UI rate.
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        }
        super.onResume();
    }

}
