/*
 * Holds a callback type and a Runnable that, while the activity is still usable, passes data to
 * the callback and then stores date under daoliang_plug_date_key.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;

public class DaoLiangUtil {
    public interface OnDealResult {
        void onResult(Context context, String data);
    }

    static class DeliverResultTask
      implements Runnable
    {
      String date;
      Activity activity;
      String data;
      DaoLiangUtil.OnDealResult callback;

      @Override
      public void run()
      {
        if (MMCUtil.isContextInvalid(this.activity)) {
          return;
        }
        this.callback.onResult(this.activity, this.data);
        SPUtils.put(this.activity, "daoliang_plug_date_key", this.date);
      }
    }
}
