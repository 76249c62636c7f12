package com.velviria.fengshui.pass.ui.fragment;

import com.talvavan.pay.coupon.PayCouponFragment;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.talvavan.login.core.LoginMsgHandler;

/**
 * The user's coupons ("我的优惠券", the module router's coupon module, opened signed in): the pay module's coupon list
 * for the signed-in user and this app. It is a list to look at, with no order to apply a coupon to.
 */
public class FslpCouponFragment extends PayCouponFragment {

    @Override
    protected void readArguments() {
        payParams = new PayParams();
        payParams.setUserId(LoginMsgHandler.getMsgHandler().getUserId());
        payParams.setCouponAppId(FslpApplication.APP_ID);
        currency = "";
        price = Float.MAX_VALUE;
    }

    @Override
    protected void finishWithCoupon(String couponId, String couponCode, String couponTitle, float price, CouponModel couponModel) {
    }
}
