/*
 * Gates an activity on a server-side device check. It runs only when L.enabled is set and the
 * "isAdd" flag in the private "device" preferences is still false; it then sends the device id
 * from DeviceIDUtil in a GET request and acts on the reply. A reply whose code is 1 sets the flag,
 * so later calls return before any network work. Any other code, a network error or an unparsable
 * body ends with the activity finished, through a non-cancelable dialog or a toast.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

public class DevicePermissionsUtil {

    /**
     * 验证设备权限
     */
    public static void checkDeviceRegistration(final Activity activity) {
        // 验证设备权限
        if (L.enabled) {
            // Private preferences persist per app, so once the flag is set it holds across
            // launches until app data is cleared.
            final SharedPreferences devicePrefs = activity.getSharedPreferences("device", Context.MODE_PRIVATE);
            if (!devicePrefs.getBoolean("isAdd", false)) {// 如果已经验证过，就应该是true
                String url = "https://android.vendor.example/api/check";
                GetRequest request = MMCHttp.get(url);
                request.params("device", DeviceIDUtil.getDeviceId(activity), new boolean[0]);
                // The request is asynchronous: this method returns at once, and the activity keeps
                // running until one of the callbacks below finishes it.
                request.execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("请开启网络，或者接口访问失败啦，退出吧");
                        // Not cancelable, so a back press or an outside tap cannot dismiss it; the
                        // only way out is the exit button, which finishes the activity.
                        builder.setCancelable(false);
                        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The activity may be finishing or gone by the time the reply arrives, so
                        // the reply is dropped rather than shown on it; the flag stays false and
                        // the check repeats next time.
                        if (MMCUtil.isContextInvalid(activity)) {
                            return;
                        }
                        try {
                            // A body that is not JSON, or that lacks an integer "code", throws
                            // JSONException into the catch below, which shows a toast and finishes
                            // the activity.
                            JSONObject json = new JSONObject(response.body());
                            final String device = DeviceIDUtil.getDeviceId(activity);
                            // 1为正常，其余为异常
                            if (json.getInt("code") == 1) {
                                SharedPreferences.Editor edit = devicePrefs.edit();
                                edit.putBoolean("isAdd", true);
                                // commit writes synchronously; once it succeeds, every later call
                                // skips the request.
                                edit.commit();
                            } else {// 验证异常
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                // The device id is shown in the message and held as a final local,
                                // so the copy button puts the same string on the clipboard.
                                builder.setMessage("该设备号还没添加到Android平台，请前往添加\n" + device);
                                builder.setCancelable(false);
                                builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The label is null, so the clip holds only the plain
                                        // device id text.
                                        ClipData clipData = ClipData.newPlainText(null, device);
                                        clipboardManager.setPrimaryClip(clipData);
                                        Toast.makeText(activity, "已复制", Toast.LENGTH_LONG).show();
                                        activity.finish();
                                    }
                                });
                                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                });
                                builder.show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, "解析异常，请联系张三处理", Toast.LENGTH_LONG).show();
                            activity.finish();
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
