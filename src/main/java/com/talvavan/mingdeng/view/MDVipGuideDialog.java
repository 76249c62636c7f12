/*
 * Static helpers for the VIP follow-up after a purchase. checkAndShowReward asks the server
 * whether a logged-in VIP earned a first-order reward; if so, it claims a coupon and passes the
 * parsed model to the caller's CallBack. showByType then shows a coupon dialog for type 1, a VIP
 * promotion dialog for type 2, or otherwise finishes the activity. The coupon handed to the
 * callback is the one showByType expects for type 1.
 */
package com.talvavan.mingdeng.view;

import oms.mmc.fortunetelling.independent.ziwei.view.BaseDialog;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.mingdeng.util.UmengUtils;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.CouponModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import oms.mmc.tools.Umeng;

import org.json.JSONObject;

public class MDVipGuideDialog {
    /**
     * Called only when the claim response parses to a non-null coupon.
     */
    public interface CallBack {
        void onReceive(CouponModel coupon);
    }

    public static void checkAndShowReward(final Activity activity, final CallBack callBack) {
        // Users who are not logged in, or not VIP, get no request and no callback.
        if (!LoginMsgHandler.getMsgHandler().isLogin() || !LoginMsgHandler.getMsgHandler().getUserInfo().isVip()) {
            return;
        }
        HttpManager.getFirstVipOrder(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A missing "reward" key reads as false. Any parse error is caught and
                    // printed, so no claim is made.
                    JSONObject object = new JSONObject(response.body());
                    if (object.optBoolean("reward")) {
                        // The coupon id is fixed. The claim callback overrides only onSuccess.
                        HttpManager.claimCoupon("55",  new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                CouponModel couponModel = GsonUtils.fromJson(response.body(), CouponModel.class);
                                if (couponModel != null) {
                                    callBack.onReceive(couponModel);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //"1"："会员-送优惠券";"2"："非会员-引导购买";其他：不显示弹窗，结束页面
    public static void showByType(Activity activity, int type, CouponModel coupon) {
        // Type 1 with a null coupon falls to the else branch and finishes the activity.
        if (type == 1 && coupon != null) {
            Umeng.trackEventWithLabel(activity, "v10.0.6_vip_first_dialog_show", "会员首单赠送优惠券弹窗显示:明灯");

            Dialog dialog = new BaseDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.mingdeng_vip_get_coupon_dialog, null, false);
            TextView title = view.findViewById(R.id.tv_title);
            TextView num = view.findViewById(R.id.tv_num);
            TextView zhe = view.findViewById(R.id.tv_zhe);
            // Splits the formatted value into number and unit: "8.5折" gives "8.5" and 折. An empty
            // value (unknown type) gives "" and 折, since it contains no 元.
            num.setText(formatValue(coupon).replace("元", "").replace("折", ""));
            zhe.setText(formatValue(coupon).contains("元") ? "元" : "折");
            TextView time = view.findViewById(R.id.tv_time);
            TextView ok = view.findViewById(R.id.tv_ok);
            title.setText(coupon.getName());
            // Assumes expiredAt starts "yyyy-MM-dd", so characters 5–6 are the month and 8–9 the
            // day.
            time.setText("有效期至:" + coupon.getExpiredAt().substring(5, 7)
                    + "月" + coupon.getExpiredAt().substring(8, 10) + "日");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Umeng.trackEventWithLabel(activity, "v10.0.6_vip_first_dialog_click", "会员首单赠送优惠券弹窗点击：明灯");

                    // Without an extend type or action, the handler opens a fixed share key
                    // instead.
                    if (coupon.getExtend().getType() == null || coupon.getExtend().getAction() == null) {
                        MDManager.getInstance().getClickHandler().openShare(activity, "LJMS_NEW_GiftAndCouponCro", "");
                        return;
                    }

                    if ("url".equals(coupon.getExtend().getType())) {
                        String action = coupon.getExtend().getAction();
                        // The code is appended with & when a query already exists, and with ?
                        // otherwise: "page?a=1" becomes "page?a=1&code=X".
                        if (action.contains("?")) {
                            action = action + "&code=" + coupon.getCode();
                        } else {
                            action = action + "?code=" + coupon.getCode();
                        }


                        MDManager.getInstance().getClickHandler().openWebPage(activity, action);

                    } else if ("module".equals(coupon.getExtend().getType())) {
                        MDManager.getInstance().getClickHandler().openShare(activity, coupon.getExtend().getAction(), coupon.getExtend().getData());
                    }

                }
            });

            dialog.setContentView(view);
            dialog.show();

        } else if (type == 2) {
            Umeng.trackEventWithLabel(activity, "v10.0.6_guide_vip_dialog_show", "引导会员弹窗显示：明灯");
            Dialog dialog = new BaseDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.mingdeng_no_vip_guide_dialog, null, false);

            view.findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtils.recordEvent(activity,"明灯_首页_返回弹窗_成为会员：v1024_qfmd_sy_back_vip" );
                    Umeng.trackEventWithLabel(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击购买：明灯");

                    // Both buttons open the same key; the buy button passes "1", while learn-more
                    // passes "".
                    MDManager.getInstance().getClickHandler().openShare(activity, "ljvip", "1");
                }
            });
            view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UmengUtils.recordEvent(activity,"明灯_首页_返回弹窗_了解会员：v1024_qfmd_sy_back_vipkonw" );
                    Umeng.trackEventWithLabel(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击了解：明灯");

                    MDManager.getInstance().getClickHandler().openShare(activity, "ljvip", "");
                }
            });

            dialog.setContentView(view);
            dialog.show();
        } else {
            // Any type other than 1 and 2 closes the activity without a dialog.
            activity.finish();
        }
    }

    /**
     * Unlike CouponItemView.formatValue, it has no zero-discount case, so a discount of 0 gives
     * "0折".
     */
    private static String formatValue(CouponModel couponModel) {
        String type = couponModel.getType();
        NumberFormat nf = new DecimalFormat("0.##");
        if ("random".equals(type)) {
            return nf.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";

        } else if ("discount".equals(type)) {
            return nf.format(couponModel.getDiscount() != 0 ? couponModel.getDiscount() / 10 : 0) + "折";

        } else if ("save".equals(type)) {
            return nf.format(Math.min(couponModel.getSave().floatValue(), couponModel.getMaxSave().floatValue())) + "元";
        }
        return "";
    }
}
