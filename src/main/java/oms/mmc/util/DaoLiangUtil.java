package oms.mmc.util;

import android.content.Context;

public class DaoLiangUtil {
    /**
     * Receives the activity and the configured URL once the conditions are met.
     */
    public interface OnDealResult {
        void onResult(Context context, String data);
    }
}
