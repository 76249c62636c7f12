/*
 * Full-screen one-tap login page built on the ShanYan SDK. It shows the app icon and a title and
 * description read as JSON from online config, and wires the privacy links and the login,
 * other-method and close buttons. It starts a login attempt as soon as the views are ready. Every
 * attempt goes through doLogin, which checks the privacy checkbox unless it is the first automatic
 * attempt, shows a progress dialog, registers the SDK's other-login callback and calls
 * ShanYanLogin.login. The permission result callback also starts an attempt, and Umeng events are
 * tracked on entry and on each button.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.shanyan.ShanYanLogin;
import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.OnNoDoubleClickListener;

import org.json.JSONObject;

/**
 * 一键登录
 */
public class QuickLoginFragment extends BaseLoginFragment
{

    /**
     * Assigned in initViews; doLogin reads it, so it must be set before any attempt that has
     * isFirst false.
     */
    private CheckBox privacyCheckBox;

    /**
     * Button path: isFirst is false, so the agreement checkbox must be ticked.
     */
    private void loginRequiringPrivacy() {
        loginWithFlag(false);
    }
    /**
     * isFirst is true only for the automatic attempt made from initViews.
     */
    private void loginWithFlag(boolean isFirst) {
        doLogin(isFirst);
    }
    /**
     * Same checked attempt as the button path, used from the permission callback.
     */
    private void loginAfterPermission() {
        doLogin(false);
    }
    private void doLogin(boolean isFirst) {
        // Short-circuits: with isFirst true the checkbox state does not stop the attempt.
        if (!privacyCheckBox.isChecked() && !isFirst) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // 创建进度 Dialog
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Cancelable, so the user can close it with back; otherwise it is only dismissed in one of
        // the callbacks below.
        progressDialog.setCancelable(true); // 可取消
        progressDialog.show();
        // 设置"其他方式"按钮点击监听
        ShanYanLogin.getInstance().setOtherLoginClickListener(new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                // 隐藏进度 Dialog
                progressDialog.dismiss();

                // Same event and label as the page's own other-method button, so both paths are
                // counted together.
                Umeng.trackEventWithLabel(
                    getActivity(),
                    "plug_login_btn",
                    "点击其他方式登录"
                );

                // 触发其他方式登录回调
                LoginMsgHandler.getInstance().getMsgClick().openLogin(getActivity());
                // 关闭当前 Activity
                getActivity().finish();
            }
        });

        // 调用 login() 拉起闪验授权页
        ShanYanLogin.getInstance().login(getActivity(), new ShanYanLogin.OnLoginCallback() {
            // Only the progress dialog is dismissed; the token is not used in this class.
            @Override
            public void onSuccess(String loginToken) {
                // 登录成功：隐藏进度 Dialog
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // 登录失败：隐藏进度 Dialog，Toast 提示错误信息
                progressDialog.dismiss();
                // The SDK's error text is shown to the user as is.
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initViews(View view)
    {
        // The title bar is hidden; this page draws its own header and close icon.
        getTitleBar().setVisibility(View.GONE);
        ImageView iconImage = view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager pm = getActivity().getPackageManager();
        if (pm == null) {
            iconImage.setVisibility(View.GONE);
        } else {
            try {
                // getApplicationIcon throws NameNotFoundException for an unknown package; it is
                // caught so the ImageView keeps its layout image.
                Drawable icon = pm.getApplicationIcon(getActivity().getPackageName());
                iconImage.setImageDrawable(icon);
            }catch (Exception e) {
                e.printStackTrace();
            }

            TextView tv1 = view.findViewById(R.id.talvavan_quick_title_tv);
            TextView tv2 = view.findViewById(R.id.talvavan_quick_des_tv);

            // With the empty default, nothing is parsed and both texts keep their layout values
            // when the key is not configured.
            String wordStr = OnlineData.getInstance().getStringCompat(
                getActivity(),
                "talvavan_login_quick_tip",
                ""
            );

            if (!TextUtils.isEmpty(wordStr)) {
                try {
                    // Expects an object such as {"title":"…","des":"…"}; optString returns "" for
                    // a missing key, so an absent field blanks that TextView, while malformed JSON
                    // is caught and leaves both as laid out.
                    JSONObject json = new JSONObject(wordStr);
                    tv1.setText(json.optString("title"));
                    tv2.setText(json.optString("des"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            privacyCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
            TextView pc1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView pc2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
            pc1.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 1);
                }
            });
            pc2.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    LoginMsgHandler.getInstance().getMsgClick().openPrivacy(getActivity(), 2);
                }
            });

            // First automatic attempt, made before any button press; it runs after privacyCheckBox
            // has been assigned above.
            loginWithFlag(true);

            view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    loginRequiringPrivacy();
                }
            });

            // Does the same as the SDK's other-login callback: track the click, open the regular
            // login, then finish this activity.
            view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new OnNoDoubleClickListener()   {

                @Override
                protected void onNoDoubleClick(View v) {
                    Umeng.trackEventWithLabel(
                        getActivity(),
                        "plug_login_btn",
                        "点击其他方式登录"
                    );
                    LoginMsgHandler.getInstance().getMsgClick().openLogin(getActivity());
                    getActivity().finish();
                }
            });

            view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // finish only schedules destruction, so getActivity still returns the activity
                    // for the tracking call that follows.
                    getActivity().finish();
                    Umeng.trackEventWithLabel(
                        getActivity(),
                        "plug_login_btn",
                        "关闭"
                    );
                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts a checked attempt on every permission result, whatever the requestCode and
        // whether or not access was granted.
        loginAfterPermission();
        Umeng.trackEventWithLabel(
            getActivity(),
            "plug_login_btn",
            "一键登录"
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here, so the automatic attempt repeats each time the view is created.
        initViews(view);
        Umeng.trackEvent(
            getActivity(),
            "plug_enter_one_login"
        );
    }

}
