package oms.mmc.util;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

class DateUtil$1 extends DefaultHttpListener<String>
{
	/**
	 * The listener is always called exactly once: with the server time or with defaultTime.
	 */
	DateUtil.TimeInterface listener;
	long defaultTime;
	
  @Override
  public void onError(HttpError error)
  {
      listener.onTimeReady(defaultTime);
  }

  @Override
  public void onSuccess(String result)
  {
      try {
          JSONObject jsonObject = new JSONObject(result);
          long timeStamp = jsonObject.optLong("timestamp");
          // The server timestamp is in seconds and is converted to milliseconds; a missing or zero
          // value falls back to defaultTime.
          if(timeStamp > 0){
              listener.onTimeReady(timeStamp * 1000);
          }else{
              listener.onTimeReady(defaultTime);
          }
      } catch (JSONException e) {
          listener.onTimeReady(defaultTime);
          e.printStackTrace();
      }
  }
}
