package oms.mmc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import oms.mmc.model.DeviceModel;

/**
 * Looks up the IP address off the main thread, then uploads device info and records the outcome.
 */
class DeviceInFoUploadUtil$1
  extends AsyncTask<Void, Void, String>
{
	Context context;
	
  @Override
  protected String doInBackground(Void... params)
  {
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
          // With no IP address found, nothing is uploaded and nothing is recorded.
          if (!TextUtils.isEmpty(result)) {
              DeviceModel deviceModel = DeviceInFoUploadUtil.buildDeviceModel(this.context, result);
              String dataStr = DeviceModel.toJson(deviceModel).toString();
              HttpRequest request = new HttpRequest.Builder("http://datacenter.example/api/collect")
                      .setMethod(1)
                      .addParam("data", dataStr)
                      .build();
              MMCHttpClient.getInstance(this.context).request(request, new DefaultHttpListener<String>() {
                      @Override
                      public void onError(HttpError e) {
                          // The context may become unusable before the response comes back, so no
                          // upload state is saved then.
                          if (MMCUtil.isContextInvalid(DeviceInFoUploadUtil$1.this.context)) {
                              return;
                          }
                          DeviceInFoUploadUtil.saveUploadInfo(DeviceInFoUploadUtil$1.this.context, false);
                          L.log("[sdk] [upload]", "新接口上传设备信息失败!!!");
                      }

                      @Override
                      public void onSuccess(String json) {
                          if (MMCUtil.isContextInvalid(DeviceInFoUploadUtil$1.this.context)) {
                              return;
                          }
                          DeviceInFoUploadUtil.saveUploadInfo(DeviceInFoUploadUtil$1.this.context, true);
                      }
              }, this);
          }
      }
  }
}
