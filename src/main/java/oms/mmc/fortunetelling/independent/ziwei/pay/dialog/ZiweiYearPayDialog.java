/*
 * A MultiPayDialog that offers year rows for one person. The constructor reads the current year
 * from YearControlHelper, sets up the message, labels and icons, builds the rows, then binds the
 * confirm handler. setStartYear rebuilds the rows around another year. On confirm, submitPayment
 * turns the selected rows into products and service records and passes them to the ZiWeiPayManager
 * given by setPayManager; the host must forward its activity results through onActivityResult.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.fengshui.lib_base.utils.FslpBasePayManager;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiOrderMark;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiPayManager;

/**
 * 流年 - 购买弹窗
 *
 */
public class ZiweiYearPayDialog extends MultiPayDialog {

    public static float[] SHOP_PACKAGE_PRICES = new float[]{378, 340};//流年套餐（原价，折扣价）
    /**
     * Parallel with liuNianDiscountPrices. Index 1 feeds the current-year row and index 2 every
     * other year row; indexes 0 and 3 are not read in this class.
     */
    private float[] liuNianPrices = new float[]{75, 138, 168, 188};  //流年收费价
    private float[] liuNianDiscountPrices = new float[]{68, 124, 152, 170}; //流年打折价
    /**
     * Becomes the custom total when both year rows are shown with extras.
     */
    private float[] mingPanPrices = new float[]{276};//自定义总价

    private Activity ac;
    private ZiWeiPersonWrap person;
    private ZiWeiPayManager mPayManager;

    public int currentYear;
    private int baseYear;//默认本年
    private int startYear;//默认选中的流年

    /**
     * Nothing in this class changes this field. While it is true, buildItems adds no bundle row,
     * keeps the default selections and sets no custom total, and every row hides its price.
     */
    private boolean hideExtraItems = true;//是否隐藏特惠价格

    public ZiweiYearPayDialog(Context context, ZiWeiPersonWrap p) {
        super(context, R.style.dialog);
        currentYear = YearControlHelper.getInstance().getYear();
        startYear = currentYear;
        baseYear = YearControlHelper.getInstance().getYear();
        // The context must be an Activity because it is cast here and later used to start the
        // payment.
        ac = (Activity) context;
        person = p;

        setupMessageAndButtons();
        buildItems();
        bindConfirmListener();
    }

    /**
     * 设置提示信息和按钮样式
     */
    private void setupMessageAndButtons() {
        String msg = getContext().getString(R.string.ziwei_plug_pay_liunian_dialog_message, person.getName());
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The red span starts at character 10 and spans the name's length, so it only lands on the
        // name if the formatted message puts the name at that offset.
        spannableString.setSpan(span, 10, person.getName().length() + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setMessage(spannableString); //局部变色
        String itemPay = getContext().getResources().getString(R.string.ziwei_plug_pay_money_item);//单项支付收费
        setItemPriceFormat(itemPay);

        String multiPay = getContext().getResources().getString(R.string.ziwei_plug_pay_button_multi_text);//联合支付收费
        setConfirmText(multiPay);

        Drawable lock = ContextCompat.getDrawable(getContext(), R.drawable.ziwei_plug_pay_lock);
        Drawable unlock = ContextCompat.getDrawable(getContext(), R.drawable.ziwei_plug_pay_unlock);
        this.setIcons(lock, unlock);
    }

    /**
     * 构建Item
     */
    private void buildItems() {
        List<MultiPayDialog.MultiPayData> items = new ArrayList<MultiPayDialog.MultiPayData>();
        // A start year of this year or next gives a current-year row plus a next-year row, and a
        // bundle row when extras are shown. Every other start year gives one row for startYear
        // itself, since each remaining branch passes a year equal to startYear.
        if (startYear == currentYear || startYear == currentYear + 1) {
            //显示流年和明年流年
            MultiPayData hitem = buildCurrentYearItem(currentYear);
            if (!hideExtraItems) {
                hitem.setSelected(false);
            }
            items.add(hitem);

            MultiPayData nitem = buildLiuNianItem(currentYear + 1);
            if (!hideExtraItems) {
                // With extras shown, next year starts selected only when this year is already
                // paid.
                if (person.isPayLiuNian(currentYear)) {
                    nitem.setSelected(true);//已购本年流年则选中明年流年
                } else {
                    nitem.setSelected(false);
                }
            }
            items.add(nitem);

            if (!hideExtraItems) {
                MultiPayData pitem = buildPackageItem(baseYear);
                items.add(pitem);
                // If the bundle is already paid, it is unselected and next year is selected in its
                // place.
                if (pitem.disabled) {
                    pitem.selected = false;
                    nitem.selected = true;
                }
            }

            if (!hideExtraItems) {
                setCustomTotal(mingPanPrices[0]);
            }
        } else if (startYear == currentYear - 1) {
            MultiPayData hitem = buildLiuNianItem(currentYear - 1);
            items.add(hitem);
        } else if (startYear == currentYear - 2) {
            MultiPayData hitem = buildLiuNianItem(currentYear - 2);
            items.add(hitem);
        } else {
            MultiPayData hitem = buildLiuNianItem(startYear);
            items.add(hitem);
        }

        // setItems replaces the adapter, so a rebuild through setStartYear discards earlier rows
        // and selections.
        setItems(items);
    }

    /**
     * 绑定确定按钮
     */
    private void bindConfirmListener() {
        this.setOnPayConfirmListener(new MultiPayDialog.OnPayConfirmListener() {
            @Override
            public void onConfirm(List<MultiPayDialog.MultiPayData> data, float center) {
                // The dialog calls this only with a non-empty list; the check also covers any
                // other caller.
                if (data.isEmpty()) {
                    return;
                }
                submitPayment(data, center);
            }
        });
    }

    /**
     * 构建Item -- 流年
     */
    private MultiPayData buildLiuNianItem(int liuNian) {
        // Used for every year except the current-year row: price index 2 and product 102020033. A
        // paid year becomes a disabled row, which shows the unlock icon and cannot be selected.
        boolean isBuy;
        String currentYearItemTt = getContext().getString(R.string.ziwei_plug_pay_liunian_shop, String.valueOf(liuNian));
        float currentYearItemPrice = liuNianPrices[2];
        float discountCurrentYearPrice = liuNianDiscountPrices[2];
        isBuy = person.isPayLiuNian(liuNian);
        //-----------------------------------------------------------------
        ZiWeiPayPoint app = new ZiWeiPayPoint();
        app.productId = "102020033";
        app.liuNianYear = liuNian;
        MultiPayData item = new MultiPayData(currentYearItemTt, currentYearItemPrice, discountCurrentYearPrice, isBuy, app);
        item.setShowPrice(!hideExtraItems);
        return item;
    }

    /**
     * 构建Item - 套餐包 年
     */
    private MultiPayData buildPackageItem(int year) {
        // The bundle is disabled when the year or isPayMingPan() is paid. Its payload is a plain
        // string rather than a ZiWeiPayPoint, so it must go down the bundle path in submitPayment.
        // useDiscount makes computeTotal charge 340 instead of 378.
        boolean paied_c = false;
        boolean paied_m = false;
        String itemTt = getContext().getString(R.string.ziwei_plug_pay_liunian_package_shopName, String.valueOf(year));
        float price = SHOP_PACKAGE_PRICES[0];
        float price_discount = SHOP_PACKAGE_PRICES[1];
        paied_c = person.isPayLiuNian(year);
        paied_m = person.isPayMingPan();
        //-----------------------------------------------------------------
        MultiPayData item = new MultiPayData(itemTt, price, price_discount, paied_c || paied_m, "000000000");
        item.setShowPrice(!hideExtraItems);
        item.useDiscount = true;
        item.bundle = true;
        return item;
    }


    /**
     * 构建Item - 本年流年
     */
    private MultiPayData buildCurrentYearItem(int year) {
        // The current-year row uses price index 1 (138, discount 124) and product 102020024.
        boolean paied = false;
        String nextYearItemTt = getContext().getString(R.string.ziwei_plug_pay_liunian_shop, String.valueOf(year));
        float nextYearItemPrice = liuNianPrices[1];
        float discountNextYearPrice = liuNianDiscountPrices[1];
        paied = person.isPayLiuNian(year);
        //-----------------------------------------------------------------
        ZiWeiPayPoint app = new ZiWeiPayPoint();
        app.productId = "102020024";
        app.liuNianYear = year;
        MultiPayData item = new MultiPayData(nextYearItemTt, nextYearItemPrice, discountNextYearPrice, paied, app);
        item.setShowPrice(!hideExtraItems);
        return item;
    }


    /**
     * 提交支付
     *
     * @param data
     * @param memberPrice
     */
    private void submitPayment(List<MultiPayData> data, float memberPrice) {
        // 1 构建记录参数
        boolean isLaunianPackage = false;
        // A lone bundle row expands to every PRODUCT_IDS_FULL product with baseYear. Otherwise
        // each row's ZiWeiPayPoint gives one product and one year service, and both share the same
        // JSON object. The per-row path casts every payload to ZiWeiPayPoint, so it relies on
        // changeItem never leaving a bundle selected together with single rows.
        if (data.size() == 1) {
            MultiPayData oneData = data.get(0);
            isLaunianPackage = oneData.isBundle();
        }
        List<PayParams.Products> products = new ArrayList<>();
        List<ServiceModel> serviceModels = new ArrayList<>();

        if (isLaunianPackage) {
            ZiWeiOrderMark.addProducts(products, baseYear);
            ZiWeiOrderMark.addServiceModels(serviceModels, products, baseYear);
        } else {
            for (int i = 0; i < data.size(); i++) {
                MultiPayData mpd = data.get(i);
                ZiWeiPayPoint p = (ZiWeiPayPoint) mpd.getPayload();
                PayParams.Products pro = new PayParams.Products();
                pro.setId(p.productId);
                JsonObject jsonObject = ZiWeiOrderMark.buildYearParams(p.liuNianYear);
                pro.setParameters(jsonObject);
                products.add(pro);
                ServiceModel sm = new ServiceModel();
                sm.setName("ziwei_year");
                sm.setParams(jsonObject);
                serviceModels.add(sm);
            }
        }
        PayParams payParams = FslpBasePayManager.createPayParams(ac, person.getContactId(), products);
        // The member price replaces the amount only for VIP users, and only when refreshPrices
        // produced a non-zero value.
        if (memberPrice != 0 && LoginMsgHandler.getInstance().getUserInfo() != null && LoginMsgHandler.getInstance().getUserInfo().isVip()) {
            payParams.setCustomAmount(memberPrice);
        }
        // A single row names the order after its title; several rows keep the default subject.
        if (data.size() == 1) {
            payParams.setSubject(data.get(0).getTitle());
        }
        // 开始支付
        mPayManager.startPay(ac, payParams, serviceModels);
    }





    /**
     * 支付回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must call this from its own result handler so the pay manager can
        // report the outcome.
        if (mPayManager != null) {
            mPayManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置开始年份
     */
    public void setStartYear(@NonNull int year) {
        // This can only run after construction, so the first build always uses the current year
        // before this rebuild.
        startYear = year;
        buildItems();
    }

    public void setPayManager(ZiWeiPayManager p) {
        mPayManager = p;
    }
}
