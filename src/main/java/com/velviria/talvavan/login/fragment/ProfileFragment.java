/*
 * Shows the signed-in user's profile and lets them edit it field by field. onCreate builds the
 * avatar and UI helpers, then onViewCreated reads the write-mode flag, builds the rows, and
 * renders any user info cached in LoginMsgHandler. It fetches from the server unless it is in
 * write mode and a cached copy exists. Each edit changes the shared userInfo and sends the whole
 * object through saveUserInfo, with this fragment as the listener, so results come back through
 * onUserInfoLoaded or onUserInfoFailed. Broadcasts go out on exit in write mode and on destroy
 * when the profile differs from the copy taken at open.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.AvatarUtil;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.view.EditNickNameView;

import java.io.File;
import java.util.Calendar;

import mmc.image.MMCImageLoader;

import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseLoginFragment implements LoginUIHelper.IGetUserData, View.OnClickListener,
    LunarDateTimeView.OnDateSetListener, AvatarUtil.IReceivedChangedImg {
    //write mode
    protected boolean isWriteMode;

    protected ImageView iconImage;
    protected TextView nickNameValue;
    protected TextView birthdayValue;
    protected TextView sexValue;
    protected TextView workValue;
    protected TextView marryValue;
    protected TextView phoneValue;
    protected TextView passwordValueTv;
    protected LunarDataTimePopupWindow birthdayPopup;
    protected Button quitButton;

    protected View workLayout;
    protected View birthdayLayout;
    protected View sexLayout;
    protected View marryLayout;
    protected View phoneLayout;
    protected View passwordLayout;
    /**
     * Holds the unmasked phone number for the cancellation flow, while phoneValue may show a
     * masked form; onUserInfoLoaded and onActivityResult set it.
     */
    private String phone;
    protected LinearLayout iconLayout;
    protected View nickNameLayout;

    protected TextView marryTitle;
    protected TextView sexTitle;
    protected TextView phoneTitle;
    protected TextView workTitle;
    protected TextView birthdayTitle;
    protected TextView nickNameTitle;

    protected TextView passwordTitle;

    /**
     * Suffix appended to the formatted birth hour in birthdayValue.
     */
    protected String hourUnit;
    /**
     * Snapshot of the nickname taken before each save, so that onUserInfoFailed can undo a
     * rejected nickname change.
     */
    private String tempNickName;

    /**
     * Clone taken when the view opens; onDestroy compares it with userInfo. It stays null if
     * nothing was cached or cloning failed, and then no change broadcast is sent.
     */
    protected TalvavanUserInFo originalUserInfo;
    /**
     * onUserInfoLoaded can run several times (for the cached copy and for each fetch or update
     * that reports to this listener), so this flag limits sendPhoneBroadcast to once per fragment
     * instance.
     */
    private boolean broadcastSent = false;
    /**
     * Passed as is to openCancellationConfirm together with confirmFragment.
     */
    CancellationConfirmAgreementFragment agreementFragment;
    CancellationConfirmFragment confirmFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // msgClick must be set before any click arrives, because the password, phone and
        // cancellation branches of onClick go through it.
        msgClick = LoginMsgHandler.getInstance().getMsgClick();
        // getArguments() must be non-null here; Bundle.getBoolean returns false when the
        // "ext_data" key is absent, so a missing flag means view mode.
        isWriteMode = getArguments().getBoolean("ext_data");
        setupTitle(isWriteMode);

        // initViews reads isWriteMode to pick the quit button text and to hide the cancellation
        // row, so the flag has to be set before this call.
        initViews(view);

        TalvavanUserInFo local = LoginMsgHandler.getInstance().getUserInfo();
        if (local != null) {
            try {
                // The clone is the baseline for the change check in onDestroy; a clone failure is
                // only logged, which leaves originalUserInfo null.
                originalUserInfo = local.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // The cached object itself, not the clone, becomes userInfo, so later edits change
            // LoginMsgHandler's copy while the clone keeps the values from when the view opened.
            onUserInfoLoaded(local);
        }
        // Taken together, the two checks fetch in view mode every time and in write mode only when
        // nothing was cached.
        if (!isWriteMode) {
            loadUserInfo();
        }
        if (isWriteMode && local == null) {
            loadUserInfo();
        }
    }

    @Override
    public boolean handleBackPressed() {
        return exitProfile();
    }

    /**
     * Always returns true, so the back press is always consumed. With no user loaded the activity
     * closes at once. An incomplete profile shows a tip and keeps the screen open. In write mode
     * the type-4 login broadcast goes out before the activity finishes.
     */
    protected boolean exitProfile() {
        if (userInfo == null) {
            getActivity().finish();
            return true;
        }

        if (LoginCoreUtil.isUserInfoIncomplete(userInfo)) {
            TipUtils.getInstance().showTip(getActivity(), R.string.talvavan_login_change_info_tip);
            return true;
        }
        if (isWriteMode) {
            sendLoginBroadcast();
        }
        getActivity().finish();
        return true;
    }

    /**
     * Shares its action with sendPhoneBroadcast and differs only by type 4 and the lack of a phone
     * extra; setPackage limits delivery to this app's own package.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 4);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    protected ILoginMsgClick msgClick;
    protected LoginUIHelper uiHelper;
    protected TalvavanUserInFo userInfo;
    protected AvatarUtil avatarUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so avatarUtil and uiHelper exist before any view or
        // click uses them. The fragment reference lets avatarUtil start flows whose results return
        // through onActivityResult and onRequestPermissionsResult below.
        avatarUtil = new AvatarUtil(getActivity());
        avatarUtil.setFragment(this);
        avatarUtil.setImgListener(this);
        uiHelper = new LoginUIHelper();
    }

    @Override
    public void onImageChanged(final String imgPath) {
        String phoneNumber = userInfo.getPhone();
        if (userInfo != null) {
            if (!LoginCoreUtil.isInvalidString(phoneNumber)) {
                if (phoneNumber.startsWith("00")) {
                }
            }
        }
        // The loading dialog is dismissed first in both the error and the success callback.
        this.uiHelper.showLoadingDialog(getActivity());
        uiHelper.uploadAvatar(getActivity(), new File(imgPath), new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                uiHelper.dismissDialog();
                ToastUtil.showTextToast(getActivity(), HttpErrorUtil.parseError(response).getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                uiHelper.dismissDialog();
                try {
                    // The response's "data" field is read as a string and parsed as a user, and
                    // only its avatar is copied into userInfo; the other fields of userInfo stay
                    // as they are.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String data1 = jsonObject.getString("data");
                    TalvavanUserInFo data = JsonResolveUtil.parseUserInfo(data1);
                    if (data != null) {
                        userInfo.setAvatar(data.getAvatar());
                        // The new avatar is shown only when parseUserInfo returned a user.
                        MMCImageLoader.getInstance()
                            .loadUrlImage(getActivity(), data.getAvatar(), iconImage, R.drawable.talvavan_login_user_img);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // When the response is not valid JSON, the picked local file is decoded and
                    // shown instead, and userInfo's avatar is left unchanged.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    if (bitmap != null) {
                        iconImage.setImageBitmap(bitmap);
                    }
                }

                // Switches to write mode, then refetches with a listener whose two methods are
                // empty, so this refetch updates neither userInfo nor the views.
                isWriteMode = true;
                uiHelper.fetchUserInfo(getActivity(), new LoginUIHelper.IGetUserData() {
                    @Override
                    public void onUserInfoLoaded(TalvavanUserInFo talvavanUserInFo) {

                    }

                    @Override
                    public void onUserInfoFailed() {

                    }
                });
            }
        });
    }

    /**
     * Called when a fetch or update fails: the nickname is restored from tempNickName, which each
     * load and the edit paths capture before saving. Nothing is restored while no user is loaded.
     */
    @Override
    public void onUserInfoFailed() {
        if (userInfo != null) {
            userInfo.setNickName(tempNickName);
        }
    }

    @Override
    public void onUserInfoLoaded(TalvavanUserInFo info) {
        if (info == null) {
            return;
        }
        userInfo = info;
        tempNickName = info.getNickName();

        // The phone broadcast reads userInfo, so it can only run after the assignment above.
        if (isWriteMode && !broadcastSent) {
            sendPhoneBroadcast();
            broadcastSent = true;
        }

        String avatarUrl = info.getAvatar();
        // An empty avatar leaves whatever image iconImage already shows.
        if (!TextUtils.isEmpty(avatarUrl)) {
            MMCImageLoader.getInstance().loadUrlImage(getActivity(), avatarUrl, iconImage, R.drawable.talvavan_login_user_img);
        }

        //设置昵称
        String nickName = info.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            nickNameValue.setText(nickName);
        } else {
            // In write mode an empty nickname also adds the red required suffix to the row title;
            // in view mode only the value text changes.
            if (isWriteMode) {
                nickNameTitle.setText(buildColoredHint(R.string.talvavan_profile_avatar_text2, "(必填)"));
            }
            nickNameValue.setText("点击填写昵称");
        }

        String phone = info.getPhone();
        if (!LoginCoreUtil.isInvalidString(phone)) {
            String maskedPhone;
            // Keeps the first three and last four characters, for example "12345678901" becomes
            // "123XXXX8901"; the unmasked number is kept in the phone field.
            maskedPhone = phone.substring(0, 3) + "XXXX" + phone.substring(phone.length() - 4);
            phoneValue.setText(maskedPhone);
            this.phone = phone;
            info.getEmail();
        } else {
            // With no usable phone, the row shows the hint string in the content colour.
            int talvavan_login_profile_content_color = getResources().getColor(R.color.talvavan_login_profile_content_color);
            phoneValue.setTextColor(talvavan_login_profile_content_color);
            phoneValue.setText(R.string.talvavan_login_hint_phone_9);
        }

        // The birthday is stored in seconds (see onDateSet) and 0 means unset; formatHour runs
        // before the check but its result is only shown for a non-zero value.
        long birthDay = info.getBirthday();
        String hourTime = LoginCoreUtil.formatHour(birthDay, info.getTimezone());
        if (birthDay != 0) {
            birthdayValue.setText(hourTime + hourUnit);
        } else {
            if (isWriteMode) {
                birthdayTitle.setText(buildColoredHint(R.string.talvavan_profile_avatar_text3, "(必选)"));
            }
            birthdayValue.setText("点击选择");
        }

        int gender = info.getGender();
        // Gender is used directly as an index into the sex array, for example 1 shows sexs[1]; the
        // value 2 and any out-of-range value both show the unset text and, in write mode, the red
        // marker.
        if (gender != 2) {
            String[] sexs = getResources().getStringArray(R.array.talvavan_login_sex_array);
            if (gender >= 0 && gender < sexs.length) {
                sexValue.setText(sexs[gender]);
            } else {
                if (isWriteMode) {
                    sexTitle.setText(buildColoredHint(R.string.talvavan_profile_avatar_text4, "(必选)"));
                }
                sexValue.setText("点击选择");
            }
        } else {
            if (isWriteMode) {
                sexTitle.setText(buildColoredHint(R.string.talvavan_profile_avatar_text4, "(必选)"));
            }
            sexValue.setText("点击选择");
        }

        int workStatus = info.getWorkStatus();
        // Work status is 1-based with 0 as unset, for example 3 shows works[2]; showOptionDialog
        // stores which + 1 to match.
        if (workStatus != 0) {
            String[] works = getResources().getStringArray(R.array.talvavan_login_work_array);
            if (workStatus > 0 && workStatus <= works.length) {
                workValue.setText(works[workStatus - 1]);
            } else {
                workValue.setText("点击选择");
            }
        } else {
            workValue.setText("点击选择");
        }

        int married = info.getMarried();
        // Marital status indexes the array from 0 and uses 3 as unset; out-of-range values show
        // the unset text without a title marker.
        if (married != 3) {
            String[] mars = getResources().getStringArray(R.array.talvavan_login_marry_array);
            if (married >= 0 && married < mars.length) {
                marryValue.setText(mars[married]);
            } else {
                marryValue.setText("点击选择");
            }
        } else {
            marryValue.setText("点击选择");
        }

        info.getPasswordState();
    }

    /**
     * Appends requiredText to the title and colours only the appended part. For example, a title
     * of length 2 and a suffix of length 4 give a span over indexes 2 to 6.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
     */
    public SpannableStringBuilder buildColoredHint(int titleResId, String requiredText) {
        String title = getString(titleResId);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.append(requiredText);
        // 红色
        int red = 0xFFFF0000;
        builder.setSpan(
            new ForegroundColorSpan(red),
            builder.length() - requiredText.length(),
            builder.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until some user info has loaded, because most branches read or change
        // userInfo.
        if (userInfo == null) {
            return;
        }
        if (v == nickNameLayout) {
            showNickNameDialog();
        } else if (v == birthdayLayout) {
            // Anchored to the bottom of the window's decor view; the chosen date returns through
            // onDateSet.
            birthdayPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) {
            String[] sexs = getResources().getStringArray(R.array.talvavan_login_sex_array);
            // The type code 0, 1 or 2 tells showOptionDialog which field to preselect from and
            // which to write back.
            showOptionDialog(sexs, 0);
        } else if (v == workLayout) {
            String[] works = getResources().getStringArray(R.array.talvavan_login_work_array);
            showOptionDialog(works, 1);
        } else if (v == marryLayout) {
            String[] mars = getResources().getStringArray(R.array.talvavan_login_marry_array);
            showOptionDialog(mars, 2);
        } else if (v == passwordLayout) {
            //修改密码
            if (msgClick != null) {
                msgClick.openModifyPassword(getActivity());
            }
        } else if (v == iconLayout) {
            avatarUtil.showChooseDialog();
        } else if (v == quitButton) {
            // In write mode this works as a save-and-exit, which exitProfile may refuse while the
            // profile is incomplete; otherwise it logs out and closes.
            if (isWriteMode) {
                //保存
                exitProfile();
            } else {
                //退出登录
                Umeng.trackEvent(getActivity(), "plug_login_exit");
                LoginMsgHandler.getInstance().logout(getActivity());
                getActivity().finish();
            }

        } else if (v == phoneLayout) {
            // A bound phone opens the user center page; otherwise phone login starts with request
            // code 45678, which onActivityResult handles.
            if (!LoginCoreUtil.isInvalidString(userInfo.getPhone())) {
                openUserCenter();
            } else {
                if (msgClick != null) {
                    msgClick.openPhoneLogin(getActivity(), true, 45678);
                }
            }
        } else if (v.getId() == R.id.talvavan_profile_logout_btn) {
            if (!LoginCoreUtil.isInvalidString(phone)) {

                // Needs the unmasked phone; request code 20000 makes onActivityResult close the
                // activity when the flow returns RESULT_OK.
                msgClick.openCancellationConfirm(
                    getActivity(),
                    phone,
                    20000,
                    agreementFragment,
                    confirmFragment
                );
            } else {
                ToastUtil.showResToast(getActivity(), R.string.lingji_get_account_failed_tips);
            }
        }
    }

    // 跳转用户中心

    private void openUserCenter() {
        // The address carries the current token and a fixed channel. The sandbox flag swaps in a
        // different host and debug builds append isDebug=true.
        String realNameUrl = "https://user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getToken() +
                "&channel=" + "user_app";
        if (LoginRequestManager.sSandbox) {
            realNameUrl = "https://sandbox-user-center.example/#/user/login?token=" + LoginMsgHandler.getInstance().getToken() +
                    "&channel=" + "user_app";
        }
        if (L.isDebug) {
            realNameUrl += "&isDebug=true";
        }
        LoginMsgHandler.getInstance().getMsgClick().openWebPage(getActivity(), realNameUrl);

    }

    @Override
    public void onDateSet(LunarDateTimeView view, int l, int year, int month, int day, int hour, String lunarYear) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, 0);
        long time = c.getTimeInMillis() / 1000;
        long cunTime = c.getTimeInMillis();
        long interval = cunTime - System.currentTimeMillis();
        // A future moment is rejected with a toast before userInfo is touched.
        if (interval > 0) {
            Toast.makeText(getActivity(), "出生日期要早于当前日期哦", Toast.LENGTH_LONG).show();
            return;
        }
        // Stored in seconds, together with the device's timezone offset in hours, which
        // onUserInfoLoaded passes to formatHour.
        userInfo.setBirthday(time);
        userInfo.setTimezone(LoginCoreUtil.getTimeZoneHours());
        // Captured before saving so that onUserInfoFailed restores the current nickname rather
        // than an older one.
        tempNickName = userInfo.getNickName();
        saveUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful phone login puts the returned number into the row as is, unmasked, unlike
        // onUserInfoLoaded. A cancellation result of RESULT_OK closes the activity. Every other
        // request code goes to avatarUtil.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(phone)) {
                userInfo.setPhone(phone);
                phoneValue.setText(phone);
                this.phone = phone;
            }
        }else if (requestCode == 20000 && resultCode== Activity.RESULT_OK) {
            getActivity().finish();
        } else {
            avatarUtil.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so that avatarUtil's permission helper can continue a
        // pending avatar choice.
        avatarUtil.getPermissionsUtils().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on TalvavanUserInFo.equals to detect edits; the login broadcast is sent only when
        // the profile differs from the copy taken at open.
        if (originalUserInfo != null && userInfo != null && !originalUserInfo.equals(userInfo))
            sendLoginBroadcast();
    }

    /**
     * The parameter hides the field of the same name, but the back handler reads
     * ProfileFragment.this.isWriteMode at click time. A later switch to write mode, such as after
     * an avatar upload, therefore changes back behaviour too.
     */
    protected void setupTitle(boolean isWriteMode) {
        if (isWriteMode) {
            getTitleBar().setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_login_user_profile);
        }
        getTitleBar().getLeftBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileFragment.this.isWriteMode) {
                    exitProfile();
                } else {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Each detail row reuses the same left-title and right-content ids, so lookups run on the row
     * layout rather than on the whole view. Titles start as plain strings, and onUserInfoLoaded
     * may replace them with red-marked versions.
     */
    protected void initViews(View view) {
        hourUnit = getString(oms.mmc.R.string.oms_mmc_hour);
        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);

        iconLayout = view.findViewById(R.id.talvavan_profile_icon_layout);
        iconLayout.setOnClickListener(this);
        iconImage = view.findViewById(R.id.talvavan_profile_icon_iv);

        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickNameTitle = view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickNameTitle.setText(R.string.talvavan_profile_avatar_text2);
        nickNameValue = view.findViewById(R.id.talvavan_profile_nick_name_tv);

        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        birthdayTitle = birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitle.setText(R.string.talvavan_profile_avatar_text3);
        birthdayValue = birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitle = sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitle.setText(R.string.talvavan_profile_avatar_text4);
        sexValue = sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        workTitle = workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        workTitle.setText(R.string.talvavan_profile_avatar_text5);
        workValue = workLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        marryTitle = marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        marryTitle.setText(R.string.talvavan_profile_avatar_text6);
        marryValue = marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTitle = phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        phoneTitle.setText(R.string.talvavan_profile_avatar_text7);
        phoneValue = phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        phoneValue.setText(R.string.talvavan_login_hint_phone_9);

        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        passwordTitle = passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        passwordTitle.setText(R.string.talvavan_profile_avatar_text8);
        passwordValueTv = passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        passwordValueTv.setText("");

        quitButton = view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);
        if (isWriteMode) {
            quitButton.setText(R.string.talvavan_login_login_save);
            //隐藏注销按钮
            View logoutLayout = view.findViewById(R.id.talvavan_profile_logout_layout);
            // Write mode hides the whole cancellation layout, so its button cannot be clicked
            // there.
            logoutLayout.setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }

        // Created once with this fragment as its OnDateSetListener.
        birthdayPopup = new LunarDataTimePopupWindow(getActivity(), this);

    }

    /**
     * Preselects the current value, mapping each field's unset code to index 0. Out-of-range
     * values fall back to index 2 for gender, 0 for work and 3 for marriage; these bounds are
     * fixed numbers, not the array lengths. For example, workStatus 4 preselects index 3.
     */
    protected void showOptionDialog(String[] options, final int type) {
        int choiceIndex = 0;
        switch (type) {
            case 0:
                choiceIndex = (userInfo.getGender() == 2 ? 0 : userInfo.getGender());
                if (choiceIndex > 2 || choiceIndex < 0) {
                    choiceIndex = 2;
                }
                break;
            case 1:
                choiceIndex = (userInfo.getWorkStatus() == 0 ? 0 : userInfo.getWorkStatus() - 1);
                if (choiceIndex > 7 || choiceIndex < 0) {
                    choiceIndex = 0;
                }
                break;
            case 2:
                choiceIndex = (userInfo.getMarried() == 3 ? 0 : userInfo.getMarried());
                if (choiceIndex > 3 || choiceIndex < 0) {
                    choiceIndex = 3;
                }
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(
            options,
            choiceIndex,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (type) {
                        case 0:
                            // Gender and marriage store which directly and work stores which + 1,
                            // matching how onUserInfoLoaded decodes them. Each choice is saved at
                            // once, before the dialog closes.
                            userInfo.setGender(which);
                            tempNickName = userInfo.getNickName();
                            saveUserInfo();
                            Umeng.trackEventWithLabel(
                                getActivity(),
                                "plug_change_userInfo",
                                "修改性别"
                            );
                            break;
                        case 1:
                            userInfo.setWorkStatus(which + 1);
                            tempNickName = userInfo.getNickName();
                            saveUserInfo();
                            Umeng.trackEventWithLabel(
                                getActivity(),
                                "plug_change_userInfo",
                                "修改工作状态"
                            );
                            break;
                        case 2:
                            userInfo.setMarried(which);
                            tempNickName = userInfo.getNickName();
                            saveUserInfo();
                            Umeng.trackEventWithLabel(
                                getActivity(),
                                "plug_change_userInfo",
                                "修改婚姻状态"
                            );
                            break;
                    }
                    dialog.dismiss();
                }
            }
        );
        builder.create().show();
    }

    protected void showNickNameDialog() {
        final EditNickNameView editNickNameView = new EditNickNameView(getActivity());
        // Taken before the dialog opens so that a failed save restores the name as it was.
        tempNickName = userInfo.getNickName();
        editNickNameView.setName(userInfo.getNickName());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.talvavan_profile_nick_name_hint2);
        dialogBuilder.setView(editNickNameView);
        dialogBuilder.setPositiveButton(
            oms.mmc.R.string.oms_mmc_confirm,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = editNickNameView.getName();
                    // An invalid name shows a tip and returns before changing userInfo or saving,
                    // so the nickname stays as it was.
                    if (!LoginCoreUtil.isValidInput(name)) {
                        TipUtils.getInstance()
                            .showTip(getActivity(), R.string.talvavan_profile_nick_name_hint3);
                        return;
                    } else {
                        // userInfo is changed before the request; if the update fails,
                        // onUserInfoFailed puts tempNickName back.
                        userInfo.setNickName(name);
                    }
                    saveUserInfo();
                    dialog.dismiss();
                    editNickNameView.hideKeyboard();
                    Umeng.trackEventWithLabel(
                        getActivity(),
                        "plug_change_userInfo",
                        "修改昵称"
                    );
                }
            }
        );
        dialogBuilder.setNegativeButton(
            oms.mmc.R.string.oms_mmc_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editNickNameView.hideKeyboard();
                    dialog.dismiss();
                }
            }
        );
        dialogBuilder.create().show();

    }

    protected void saveUserInfo() {
        // Sends the whole userInfo rather than only the changed field; this fragment receives the
        // result as the listener.
        uiHelper.updateUserInfo(getActivity(), userInfo, this);
    }

    protected void loadUserInfo() {
        uiHelper.fetchUserInfo(getActivity(), this);
    }

    /**
     * Type 3 carries the user's phone; it reads userInfo, so it must not run before a user has
     * been loaded.
     */
    protected void sendPhoneBroadcast() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        intent.putExtra("phone", userInfo.getPhone());
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }
}
