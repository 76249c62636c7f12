/*
 * Collects device, app, locale and network details into a DeviceModel, posts it as JSON to a
 * collection endpoint, and keeps the outcome in default SharedPreferences. UploadTask looks up the
 * IP address in the background. Back on the main thread it builds the model with buildDeviceModel
 * and sends it through MMCHttpClient, whose callbacks pass true or false to saveUploadInfo.
 * saveUploadInfo and readUploadInfo share one preference key and the same JSON field names, so a
 * failure can read the previous entry to count same-day failures.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oms.mmc.model.DeviceModel;
import oms.mmc.tools.Umeng;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInFoUploadUtil {

    /** 构建DeviceModel(设备信息实体类) */
    public static DeviceModel buildDeviceModel(Context context, String ipAddress) {
        // The model is returned in every case. With an invalid context it stays empty, and an
        // exception part way through keeps only the fields set before it.
        DeviceModel deviceModel = new DeviceModel();
        if (!MMCUtil.isContextInvalid(context)) {
            try {
                deviceModel.pluginId = context.getPackageName();
                deviceModel.udid = Util.getDeviceId(context);
                deviceModel.deviceId = Util.getDeviceId(context);
                deviceModel.umid = Umeng.getUmengAppKey(context);
                // 设备token
                String deviceToken;
                try {
                    // keeps the ClassNotFoundException handler below reachable
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    // Without the push SDK classes this throws NoClassDefFoundError, which is
                    // caught below. deviceToken is then null and the model's token is left unset.
                    deviceToken = PushAgent.getInstance(context).getRegistrationId();
                } catch (NoClassDefFoundError e) {
                    L.d("没有引入友盟PushSDK");
                    deviceToken = null;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    L.d("没有引入友盟PushSDK");
                    deviceToken = null;
                }
                if (!TextUtils.isEmpty(deviceToken)) {
                	deviceModel.deviceToken = deviceToken;
                }
                deviceModel.version = PackageUtil.getVersionName(context);
                deviceModel.module = Build.MODEL;
                Locale locale = context.getResources().getConfiguration().locale;
                // 语言
                deviceModel.language = locale.getLanguage();
                // 地区
                deviceModel.area = locale.getCountry();
                // 系统版本
                deviceModel.system = Build.VERSION.RELEASE;
                // 平台
                deviceModel.platform = 2;
                // 渠道号
                deviceModel.channel = Umeng.getUmengChannel(context);
                // 时区
                deviceModel.timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                // 网络类型
                deviceModel.netStatus = NetUtil.getNetworkType(context);
                deviceModel.ipAddress = ipAddress;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceModel;
    }

    /** 读取上传设备信息 */
    public static SPData readUploadInfo(Context context) {
        // Returns null for an invalid context, a missing or empty entry, or JSON lacking any of
        // the four fields. In that last case getBoolean, getInt or getString throws and the
        // exception is swallowed.
        if (MMCUtil.isContextInvalid(context)) {
            return null;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String jsonString = sp.getString("mmc_sdk_sp_upload_device_info", null);
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    SPData result = new SPData();
                    result.success = jsonObject.getBoolean("isuccess");
                    result.count = jsonObject.getInt("count");
                    result.date = jsonObject.getString("date");
                    result.version = jsonObject.getString("version");
                    return result;
                } catch (JSONException e) {
                }
            }

            return null;
        }
    }

    /**
     * Stored upload state: whether the last attempt succeeded, a count that success resets to 1
     * and same-day failures raise, the yyyyMMdd date, and the app version name.
     */
    public static class SPData {
        public boolean success;
        public int count;
        public String date;
        public String version;
    }

    /** 保存上传设备信息 成功 失败 */
    public static void saveUploadInfo(Context context, boolean success) {
        if (!MMCUtil.isContextInvalid(context)) {
            String nowDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            String version = PackageUtil.getVersionName(context);
            SPData spData;
            // A failure reads the previous entry. For example, a stored date equal to today with
            // count 2 becomes 3, while an older date or no entry starts again at 1.
            if (success) {
                spData = new SPData();
                spData.count = 1;
                spData.success = true;
                spData.date = nowDate; // 信息存储 时间
                spData.version = version; // 信息存储 版本号
            } else {
                spData = DeviceInFoUploadUtil.readUploadInfo(context);
                if (spData != null) {
                    if (!nowDate.equals(spData.date)) {
                        spData.count = 1;
                    } else {
                        spData.count++;
                    }
                } else {
                    spData = new SPData();
                    spData.count = 1;
                }

                spData.success = false;
                spData.date = nowDate; // 信息存储 时间
                spData.version = version; // 信息存储 版本号
            }
            // Keys must match those readUploadInfo reads, including isuccess. apply updates the
            // in-memory preferences at once and writes to disk in the background.
            JSONObject object = new JSONObject();
            try {
                object.put("isuccess", spData.success);
                object.put("count", spData.count);
                object.put("date", spData.date);
                object.put("version", spData.version);
                
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                sp.edit().putString("mmc_sdk_sp_upload_device_info", object.toString()).apply();
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        }
    }

    static class UploadTask
      extends AsyncTask<Void, Void, String>
    {
    	Context context;

      @Override
      protected String doInBackground(Void... params)
      {
          // Runs off the main thread, so the IP lookup does not block the UI; an invalid context
          // gives null.
          if (MMCUtil.isContextInvalid(this.context)) {
              return null;
          } else {
              return NetUtil.getIpAddress();
          }
      }

      @Override
      protected void onPostExecute(String result)
      {
          super.onPostExecute(result);
          if (MMCUtil.isContextInvalid(this.context)) {
              return;
          } else {
              // An empty or null address skips the upload, so no request is made and nothing is
              // saved.
              if (!TextUtils.isEmpty(result)) {
                  DeviceModel deviceModel = DeviceInFoUploadUtil.buildDeviceModel(this.context, result);
                  String dataStr = DeviceModel.toJson(deviceModel).toString();
                  HttpRequest request = new HttpRequest.Builder("http://datacenter.example/api/collect")
                          .setMethod(HttpRequest.POST)
                          .addParam("data", dataStr)
                          .build();
                  // Each callback checks the context again, since it may have become invalid while
                  // the request was in flight.
                  MMCHttpClient.getInstance(this.context).request(request, new DefaultHttpListener<String>() {
                          @Override
                          public void onError(HttpError e) {
                              if (MMCUtil.isContextInvalid(UploadTask.this.context)) {
                                  return;
                              }
                              DeviceInFoUploadUtil.saveUploadInfo(UploadTask.this.context, false);
                              L.log("[sdk] [upload]", "新接口上传设备信息失败!!!");
                          }

                          @Override
                          public void onSuccess(String json) {
                              if (MMCUtil.isContextInvalid(UploadTask.this.context)) {
                                  return;
                              }
                              DeviceInFoUploadUtil.saveUploadInfo(UploadTask.this.context, true);
                          }
                  }, this);
              }
          }
      }
    }
}
