/*
 * Offers to switch on Wi-Fi or mobile data from a dialog whose width is 80% of the screen. Message
 * 1 on the handler closes it with a toast and reports code 1 to ResultCallBack. It is posted six
 * seconds after the Wi-Fi toggle, six seconds after a successful reflective mobile-data call, or
 * 1.5 seconds after focus returns with mobile data connected. When the reflective call fails, the
 * user is sent to system settings and waitingForNetwork is set. onWindowFocusChanged uses that
 * flag to check the connection when the dialog regains focus.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;

public class NetWordDialog extends Dialog {

    private ImageView wifiToggle, wifiAnimView, gprsToggle, gprsAnimView;
    private Activity activity;
    private AnimationDrawable wifiAnim, gprsAnim;
    private ResultCallBack callback;
    /**
     * Bound to the looper of the thread that constructs the dialog. Message 1 is the only one
     * acted on: it shows a toast, dismisses and calls the callback with 1 when one is set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(activity, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
                NetWordDialog.this.dismiss();
                if (callback != null) {
                    callback.onResult(1);
                }
            }
            super.handleMessage(msg);
        }
    };

    private boolean waitingForNetwork = false;

    /**
     * 检测该设备移动数据网络是否连通
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return false;
        }
        NetworkInfo.State gprs = info.getState();
        return (NetworkInfo.State.CONNECTED == gprs);
    }

    private void setMobileData(Context pContext, boolean pBoolean) {
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {

            // Looks up a non-public method on the runtime class of the service by name. Any
            // exception from lookup or invocation falls through to the settings fallback.
            Method method = connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled",
                    Boolean.TYPE);
            method.invoke(connectivityManager, pBoolean);
            // Posted before the animation starts, and the dialog closes after six seconds without
            // checking whether data actually came on.
            handler.sendEmptyMessageDelayed(1, 6000);
            showGprsOpening();
        } catch (Exception e) {
            Toast.makeText(pContext, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
            pContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
            // Lets onWindowFocusChanged know to test the connection when the user comes back from
            // settings.
            waitingForNetwork = true;
            e.printStackTrace();
        }
    }

    /**
     * Swaps the toggle to its pressed image and runs the mobile-data animation; gprsAnim must
     * already be assigned by onCreate.
     */
    protected void showGprsOpening() {
        gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
        gprsAnim.start();
    }

    public NetWordDialog(Activity activity, int themeResId) {
        this(activity, themeResId, null);
    }

    public NetWordDialog(Activity activity, int themeResId, ResultCallBack callback) {
        super(activity, themeResId);
        this.activity = activity;
        this.callback = callback;
        // Logs an analytics event each time a dialog is constructed, whether or not it is shown.
        MobclickAgent.onEvent(activity, "no_ internet_pop-up_number");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives a 864-pixel dialog width; the height wraps
        // content.
        int width = (int) (dm.widthPixels * 0.8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.oms_mmc_network_dialog, null);
        wifiToggle = view.findViewById(R.id.oms_mmc_toggle_wifi);
        wifiAnimView = (ImageView) view.findViewById(R.id.iv_network_wifi_anim);
        gprsToggle = (ImageView) view.findViewById(R.id.oms_mmc_toggle_gprs);
        gprsAnimView = (ImageView) view.findViewById(R.id.iv_network_gprs_anim);
        // The cast requires the layout's image drawables to be AnimationDrawables. They are
        // stopped so both views start idle.
        wifiAnim = (AnimationDrawable) wifiAnimView.getDrawable();
        wifiAnim.stop();
        gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
        gprsAnim.stop();
        wifiToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "click_WiFi_switch_number");
                Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                wifiToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
                wifiAnim.start();
                // Scheduled without checking setWifiEnabled's result, so the dialog closes with
                // the "opened" toast after six seconds either way.
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        });
        gprsToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "click_network_switch_number");
                Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                setMobileData(activity, true);

            }
        });
        TextView tvClose = view.findViewById(R.id.tvclose);
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "close_network_button");
                NetWordDialog.this.dismiss();

            }
        });
        setContentView(view, lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only while waiting on the settings fallback, and only when focus is gained.
        if (hasFocus && waitingForNetwork) {
            if (isNetworkConnected(getContext())) {
                gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                gprsAnimView.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
                // A shorter delay than the toggles because the connection is already confirmed.
                handler.sendEmptyMessageDelayed(1, 1500);
            } else {
                gprsToggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
                gprsAnimView.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
                // Re-fetched because setImageDrawable replaced the drawable, so the old gprsAnim
                // no longer drives the visible view.
                gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
                gprsAnim.stop();
            }
        }
    }

    public interface ResultCallBack {
        /**
         * Only code 1, meaning the dialog closed after a connect attempt, is sent by the shown
         * code.
         */
        void onResult(int code);
    }
}
