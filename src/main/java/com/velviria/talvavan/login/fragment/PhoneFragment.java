/*
 * Drives a screen that either binds a first phone number or changes an existing one, chosen by the
 * boolean "ext_data" argument read in onViewCreated. In change mode the user first re-enters the
 * old number, with an area code picked from a popup list, and onClick compares it with the stored
 * phone before revealing the new-number section; in bind mode that section is shown at once.
 * Confirming calls requestBindPhone, which sends the full number and SMS code. On success
 * returnResult saves the phone, hands it back as the activity result and finishes the activity.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.view.CountryListView;

/**
 * 绑定或更改手机 的界面
 */
public class PhoneFragment extends LoginCommonFragment {
    /**
     * Read from LoginMsgHandler when the view is created; it is the exact string the re-entered
     * old number must equal, and it is also formatted into the change-mode tip.
     */
    protected String currentPhone;
    protected EditText phoneEdit;
    protected Button areaButton;
    protected Button oldPhoneConfirmButton;
    protected LinearLayout newPhoneContainer;
    protected LinearLayout oldPhoneContainer;
    protected PopupWindow areaPopup;
    protected CountryListView oldCountryListView;
    protected TipUtils tipUtils = TipUtils.getInstance();

    protected View oldPhoneLayout;

    /**
     * Position picked in the old-number popup list; 0 counts as domestic, which skips the "00"
     * prefix and is passed to validation as the domestic flag.
     */
    protected int oldAreaIndex;
    /**
     * Dialing code matching oldAreaIndex, prefixed as "00" + code when checking a non-domestic old
     * number.
     */
    protected int oldAreaCode;

    /**
     * True when binding a first phone, false when changing one; it selects the title, which
     * container is visible, the confirm label and the success message.
     */
    protected boolean isBinding;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Also clears the keyboard from the old-number field's window, on top of whatever the
        // inherited call hides.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void confirmLogin() {
        // Binding and changing both end in the same bind request; only the messages differ.
        requestBindPhone();
    }

    @Override
    public int getSmsType() {
        return 4;
    }

    protected void requestBindPhone() {
        // Captured as final so onSuccess returns exactly the number that was sent, even if the
        // field is edited while the request runs.
        final String phone = getFullPhoneNumber();
        String smsCode = verifyCodeEdit.getText().toString().trim();
        loginUIHelper.showLoadingDialog(getActivity());
        LoginRequestManager.bindPhone(getActivity(), phone, smsCode,
            new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    // The loading dialog is dismissed on both paths so it never stays on screen.
                    loginUIHelper.dismissDialog();
                    tipUtils.showTip(getActivity(), HttpErrorUtil.parseError(response).getMessage());
                }

                @Override
                public void onSuccess(Response<String> response) {
                    loginUIHelper.dismissDialog();
                    if (isBinding) {
                        tipUtils.showTip(getActivity(), R.string.talvavan_login_hint_binding_succ);
                    } else {
                        tipUtils.showTip(getActivity(), R.string.talvavan_login_hint_change_succ);
                    }
                    returnResult(phone);
                }
            });
    }

    protected void returnResult(String phone) {
        // Saves the new number through JsonResolveUtil, returns it to the caller under "ext_data"
        // with RESULT_OK, and closes the host activity.
        JsonResolveUtil.updatePhone(getActivity(), phone);
        Intent data = new Intent();
        data.putExtra("ext_data", phone);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }


    /**
     * 更新title
     *
     * @param isBind true 绑定手机
     */
    protected void updateTitle(boolean isBind) {
        if (isBind) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == areaButton) {// 选择区号
            hideKeyboard();
            // Opens the area-code list over the bottom of scrollView; the popup's width and height
            // are set once in onViewCreated.
            areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (v == oldPhoneConfirmButton) {
            hideKeyboard();
            boolean isDomestic = (oldAreaIndex == 0);
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (!isDomestic) {
                // For example, index 3 with oldAreaCode 44 and the digits 7700900 becomes
                // "00447700900" before it is validated and compared.
                phoneNumber = "00" + oldAreaCode + phoneNumber;
            }
            if (VerifyUtil.validatePhoneNumber(getActivity(), oldAreaIndex == 0, phoneNumber)) {
                // The comparison is an exact string match, so the stored phone must use the same
                // "00" + code + digits form for non-domestic numbers, or the wrong-number tip is
                // shown.
                if (phoneNumber.equals(currentPhone)) {
                    oldPhoneContainer.setVisibility(View.GONE);
                    newPhoneContainer.setVisibility(View.VISIBLE);
                } else {
                    TipUtils.getInstance().showTip(getActivity(), "输入的原手机号码不对");
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null here; if the key is absent, getBoolean returns false and
        // the screen opens in change mode.
        isBinding = getArguments().getBoolean("ext_data");
        updateTitle(isBinding);
        oldPhoneContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        newPhoneContainer = view.findViewById(R.id.talvavan_login_binding_container);
        TextView phoneTipTv = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
        phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone_8);
        currentPhone = LoginMsgHandler.getInstance().getPhone();
        if (isBinding) {
            newPhoneContainer.setVisibility(View.VISIBLE);
            oldPhoneContainer.setVisibility(View.GONE);
            phoneTipTv.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            newPhoneContainer.setVisibility(View.GONE);
            oldPhoneContainer.setVisibility(View.VISIBLE);
            phoneTipTv.setText(getString(R.string.talvavan_login_hint_phone_11, currentPhone));
        }

        if (isBinding) {//绑定手机
            confirmButton.setText(R.string.talvavan_login_hint_phone_6);
        } else {//更改手机 执行添加旧手机的逻辑
            confirmButton.setText(R.string.talvavan_login_hint_phone_7);
        }
        oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
        phoneEdit = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone);
        areaButton = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton.setOnClickListener(this);
        oldPhoneConfirmButton = oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        oldPhoneConfirmButton.setOnClickListener(this);
        oldPhoneConfirmButton.setText("下一步");
        // The popup lives in a fragment field, so it is kept when the view is recreated; on a
        // 1920-pixel-tall screen its height is (int) (1920 * 0.5F) = 960.
        if (areaPopup == null) { // 区号选择框，只初始化一次
            areaPopup = new PopupWindow();
            areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//窗口宽度
            areaPopup.setHeight((int) (screenSize.y * 0.5F));//窗口高度
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));// 背景 全透
            areaPopup.setFocusable(true);//获取焦点
            areaPopup.setOutsideTouchable(true);//点击外部 关闭
        }
        // Reused the same way; only its listener and items are set again below, on each view
        // creation.
        if (oldCountryListView == null) {
            oldCountryListView = new CountryListView(getActivity());
        }
        // Resets to the domestic entry each time the view is created. The code is read from
        // areaIndex, not oldAreaIndex.
        oldAreaIndex = 0;
        oldAreaCode = countryCodes[areaIndex];
        oldCountryListView.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the index, code and button label in step, because oldPhoneConfirmButton relies on
                // all three.
                oldAreaIndex = position;
                oldAreaCode = countryCodes[position];
                areaButton.setText(countryDisplayNames[position]);
                areaPopup.dismiss();
            }
        });
        // The list is refilled and set as the popup content each time the view is created, so the
        // popup shows the list built for the current view.
        oldCountryListView.setItems(countryNames);
        areaPopup.setContentView(oldCountryListView);
    }
}
