// Stand-in for the app's ShanYan one-tap login wrapper (oms.mmc.shanyan, over the carrier SDK, not served):
// carrier one-tap login needs a SIM and the carrier's network, so every login answers unavailable.
package oms.mmc.shanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanLogin {
    private static final ShanYanLogin instance = new ShanYanLogin();
    private ShanYanCustomInterface otherLoginClickListener;

    public interface OnLoginCallback {
        void onSuccess(String loginToken);

        void onFailure(String errorMsg);
    }

    public static ShanYanLogin getInstance() {
        return instance;
    }

    public void setOtherLoginClickListener(ShanYanCustomInterface listener) {
        otherLoginClickListener = listener;
    }

    public void login(Activity activity, OnLoginCallback callback) {
        callback.onFailure("一键登录不可用，请使用其他方式登录");
    }
}
