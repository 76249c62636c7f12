/*
 * Base for the app's pay manager: it decides whether a lunar month chart is open, builds the two
 * purchase dialogs, and turns the user's choice into PayParams.Products handed to the subclass's
 * pay. onCreate sets the region flag that picks prices and price visibility in the multi-pay
 * dialog, so it must run before that dialog is shown. Item ids are fixed strings in this class.
 * Month purchases carry a "month" parameter of comma-separated yyyyMM values built by
 * buildMonthString. The static version string is overwritten by ZiWeiPluginHelper.setUpVersion.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.tools.DataGetHelper;
import oms.mmc.fortunetelling.independent.ziwei.util.AdShowUtil;
import oms.mmc.fortunetelling.independent.ziwei.view.LiuyuePayDialog;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.versionhelper.BasePayVersionManager;
import oms.mmc.widget.MultiPayDialog;

/**
 * 付费管理基类<br>
 * 接入方需继承该类并实现抽象方法{@link #pay(Person, List)}
 * <p/>
 * 可重写 {@link #onPayResult(int, int, Intent)} 处理付费结果
 */
public abstract class BaseZiWeiPayVersionManager extends BasePayVersionManager {

    /** 当前版本 */
    public static String version = "10202";
    /**
     * False until onCreate runs; when true, the multi-pay dialog uses CN prices and shows per-item
     * money, otherwise GM prices with money hidden.
     */
    private boolean chinaRegion;

    /**
     * Stored by setPayCallback for subclasses to use; null if never set.
     */
    protected OnPayCallback payCallback;
    /**
     * The person last shown in the multi-pay dialog; each call replaces it.
     */
    public Person person;


    public interface OnPayCallback {
        void onPaySuccess(String skuId);

        void onPayError();

        void onPayCancel();
    }

    public BaseZiWeiPayVersionManager() {
        chinaRegion = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Region counts as China only when the Application implements ZiWeiBaseInfoLisntener
            // and reports its info as not ready; a failed cast or any other exception falls back
            // to false.
            chinaRegion = !((ZiWeiBaseInfoLisntener) getActivity().getApplication()).isInfoReady();
        } catch (Exception e) {
            chinaRegion = false;
        }
    }

    /**
     * 获取流月盘的状态
     * 错误：-1 未付费：0 ，已付费：1
     */
    public int getPayStatus(Activity context, Person person, Calendar time) {
        //得到选中的时间的月份
        Lunar lunar = LunarCalendarConvert.solarToLunar(time);
        // A non-positive age for the selected lunar year shows an error dialog and returns -1
        // before any unlock check, so even the example person gets -1 here.
        int liushinian_age = DataGetHelper.getAge(person.getLunar(), lunar.getLunarYear());
        if (liushinian_age <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.ziwei_plug_tips);
            builder.setMessage(R.string.ziwei_plug_liunian_error_message);
            builder.setPositiveButton(R.string.ziwei_plug_dialog_confirm, null);
            builder.create().show();
            return -1;
        }

        if (person.isExample()) { // 默认例子是用户永久解锁
            return 1;
        }

        //获取选中的时间戳
        long selectTime = time.getTimeInMillis();
        //当前日期
        Calendar c = Calendar.getInstance();
        Lunar now = LunarCalendarConvert.solarToLunar(c);
        // Month values above 12 are folded back (16 becomes 4), so the current and selected months
        // compare on 1 to 12.
        int nowMonth = now.getLunarMonth() > 12 ? now.getLunarMonth() - 12 : now.getLunarMonth();
        int nowYear = now.getLunarYear();
        int selectMonth = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        int selectYear = lunar.getLunarYear();

        // An unlocked month returns 1 whatever its date, past or future.
        if (UnlockManager.get().canAccessMonth(person, selectMonth, selectYear)) {
            return 1;
        } else if (selectTime < c.getTime().getTime() && (selectYear < nowYear || selectMonth < nowMonth)) {
            return 0;
        } else {
            return -1;
        }

    }

    /**
     * 付费结果回调，默认不做处理
     */
    public void onPayResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 设置付费回调
     *
     * @param callback 付费回调
     */
    public void setPayCallback(OnPayCallback callback) {
        this.payCallback = callback;
    }

    /**
     * 发起支付
     *
     * @param person   命主
     * @param products 要购买的商品
     */
    public abstract void pay(Person person, List<PayParams.Products> products);

    /**
     * 显示一键支付Dialog
     *
     * @param context context
     * @param person  命主
     */
    public void showMultiPayDialog(final Activity context, final Person person) {
        person.getContactId();
        Objects.toString(this.person);
        // The confirm handler below pays for the final parameter captured at build time, not for
        // this field.
        this.person = person;
        final MultiPayDialog multiPayDialog = new MultiPayDialog(context, R.style.dialog, chinaRegion);
        multiPayDialog.setTitle(R.string.ziwei_plug_pay_dialog_title);
        String text = context.getString(R.string.ziwei_plug_pay_dialog_message, person.getName());
        SpannableString ss = new SpannableString(text);
        // Colors name.length() characters from a fixed offset of 16, so the formatted message must
        // place the name at that index. A span ending past the text makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.ziwei_pay_multi_dialog_color)), 16, 16 + person.getName().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder styledText = new SpannableStringBuilder();
        styledText.append(ss);
        multiPayDialog.setMessageText(styledText);
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.ziwei_plug_pay_item_title); // 获取Multi Dialog标题
        // 构造ListView数据
        String[] ids = {"102020019", "102020021", "102020022", "102020020", "102020023"};
        String[] keys = {"marriage", "cause", "fortune", "health", "master"};
        List<MultiPayDialog.MultiPayData> payKeyItems = new ArrayList<MultiPayDialog.MultiPayData>();
        // Index i pairs the title, price, unlock state, key and id arrays. For example, i = 1 is
        // cause with id 102020021 and CN price 40. The titles resource therefore needs at least
        // five entries.
        for (int i = 0; i < 5; i++) {
            String title = titles[i];
            // canAccessService marks items the person already owns, so the dialog can show them as
            // unlocked.
            MultiPayDialog.MultiPayData payData = new MultiPayDialog.MultiPayData(title, chinaRegion ? PayData.MINGPAN_PRICE_CN[i] : PayData.MINGPAN_PRICE_GM[i], UnlockManager.get().canAccessService(person, keys[i]), ids[i]);
            // Outside the China region, per-item prices are hidden and only the fixed total
            // remains.
            if (!chinaRegion) {
                payData.setMoneyVisible(false);
            }
            payKeyItems.add(payData);
        }
        multiPayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel is recorded through AdShowUtil against the hosting activity.
                AdShowUtil.setCancelPay(getActivity(), true);
            }
        });
        multiPayDialog.setLockDrawables(res.getDrawable(R.drawable.ziwei_plug_pay_lock), res.getDrawable(R.drawable.ziwei_plug_pay_unlock));
        multiPayDialog.setPayItems(payKeyItems);
        // Index 5 of each price table is the whole-bundle total (CN 223, GM 270), shown as a fixed
        // total rather than a sum of the chosen items.
        float price = chinaRegion ? PayData.MINGPAN_PRICE_CN[5] : PayData.MINGPAN_PRICE_GM[5]; // 获取Multi Dialog固定价格
        multiPayDialog.setFixedTotal(price);
        multiPayDialog.setConfirmText(res.getString(R.string.ziwei_plug_pay_button_multi_text));
        multiPayDialog.setItemPayFormat(res.getString(R.string.ziwei_plug_pay_money_item));
        // 设置购买弹窗确认按钮的监听事件
        multiPayDialog.setOnPayConfirmListener(new MultiPayDialog.OnPayConfirmListener() {
            @Override
            public void onConfirm(List<MultiPayDialog.MultiPayData> chooseItems) {
                // Confirming with nothing chosen returns without calling pay.
                if (chooseItems.isEmpty()) {
                    return;
                }
                List<PayParams.Products> products = new ArrayList<>(chooseItems.size());
                for (MultiPayDialog.MultiPayData item : chooseItems) {
                    PayParams.Products p = new PayParams.Products();
                    // The tag is the id string from the ids array, set when the MultiPayData was
                    // built.
                    p.setId((String) item.getTag());
                    products.add(p);
                }
                pay(person, products);
            }
        });
        multiPayDialog.show();
    }

    /**
     * @param context
     * @param person
     * @param calendar 需要购买的流月时间
     */
    public void showLiuyuePayDialog(final Activity context, final Person person,
                                    Calendar calendar) {
        //得到选中的时间的月份
        final Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        // A leap month (above 12) is bought under its month number, as getPayStatus reads it.
        final int lunarMonth = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        String text = context.getString(R.string.ziwei_plug_pay_liuyue_dialog_message, person.getName());
        // The name highlight starts one character after the search character. If the message lacks
        // that character, indexOf gives -1 and the highlight starts at 0.
        int start = text.indexOf(context.getString(R.string.ziwei_plug_pay_dialog_search_char)) + 1;
        SpannableString personInfo = new SpannableString(text);
        personInfo.setSpan(new ForegroundColorSpan(0xffff8d00), start, start + person.getName().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These range strings are for display only; each confirm handler rebuilds the months it
        // pays for.
        String oneMonth = DataGetHelper.getMonthRange(lunar, 1);
        String threeMonth = DataGetHelper.getMonthRange(lunar, 3);
        String sixMonth = DataGetHelper.getMonthRange(lunar, 6);

        String skuCN = context.getString(R.string.ziwei_plug_app_name)
                + context.getString(R.string.ziwei_plug_pay_liuyue_dialog_shop_name);
        String skuContent = context.getString(R.string.ziwei_plug_pay_liuyue_dialog_shop_content_head);

        final LiuyuePayDialog liuyuePayDialog = new LiuyuePayDialog(context);
        liuyuePayDialog.setCanceledOnTouchOutside(true);
        liuyuePayDialog.setPersonInfo(personInfo);
        liuyuePayDialog.setOneMonthDate("（" + oneMonth + "）");
        liuyuePayDialog.setThreeMonthDate("（" + threeMonth + "）");
        liuyuePayDialog.setSixMonthDate("（" + sixMonth + "）");
        // In this dialog prices are hidden for every region, unlike the multi-pay dialog.
        liuyuePayDialog.hideMoney();
        liuyuePayDialog.setConfirmListener(new LiuyuePayDialog.PayConfirmListener() {

            @Override
            public void onThreeMonthConfirm() {
                int year = lunar.getLunarYear();
                int startMonth = lunarMonth;
                int month = 3;
                String monthlist = getMonthList(BaseZiWeiPayVersionManager.this, year, startMonth, month);
                PayParams.Products product = new PayParams.Products();
                // The three- and six-month options share id 102020035 and differ only in the month
                // list. For example, year 2024 from month 11 gives 202411,202412,202501.
                product.setId("102020035");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("month", monthlist);
                product.setParameters(jsonObject);
                pay(person, Collections.singletonList(product));
            }


            @Override
            public void onOneMonthConfirm() {
                String newMonth;
                // Zero-pads the same way buildMonthString does; lunar 2024 month 3 becomes 202403
                // under id 102020034.
                if (lunarMonth < 10) {
                    newMonth = "0" + lunarMonth;
                } else {
                    newMonth = lunarMonth + "";
                }
                int year = lunar.getLunarYear();
                String monthlist = year + newMonth;
                PayParams.Products product = new PayParams.Products();
                product.setId("102020034");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("month", monthlist);
                product.setParameters(jsonObject);
                pay(person, Collections.singletonList(product));
            }

            @Override
            public void onSixMonthConfirm() {
                int year = lunar.getLunarYear();
                int startMonth = lunarMonth;
                // Six months from lunar 2024 month 10 give
                // 202410,202411,202412,202501,202502,202503.
                String monthlist = getMonthList(BaseZiWeiPayVersionManager.this, year, startMonth, 6);
                PayParams.Products product = new PayParams.Products();
                product.setId("102020035");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("month", monthlist);
                product.setParameters(jsonObject);
                pay(person, Collections.singletonList(product));
            }
        });
        liuyuePayDialog.show();
    }

    /**
     * 根据传入的参数，计算出月份集合，格式如：{@code 201806,201807,201808}
     *
     * @param baseZiWeiPayVersionManager 用于计算的管理类
     * @param year       年
     * @param startMonth 开始月份
     * @param monthCount 需要处理几个月
     * @return 逗号分隔的月份集合
     */
    static String getMonthList(BaseZiWeiPayVersionManager baseZiWeiPayVersionManager, int year, int startMonth, int monthCount) {
        // Static entry that builds the list through the given instance's private builder.
        return baseZiWeiPayVersionManager.buildMonthString(year, startMonth, monthCount);
    }

    private String buildMonthString(int year, int startMonth, int monthCount) {
        StringBuilder payLuncar = new StringBuilder();
        String newMonth;
        // Months below 10 get a leading zero, so each entry is year digits followed by two month
        // digits.
        if (startMonth < 10)
            newMonth = "0" + startMonth;
        else
            newMonth = startMonth + "";

        payLuncar.append(year).append(newMonth);
        // A count of 1 returns the single month; 0 or less also yields only the first month,
        // because the loop never runs.
        if (monthCount == 1) {
            return payLuncar.toString();
        } else {
            for (int i = 1; i < monthCount; i++) {
                payLuncar.append(",");
                // Only exactly 12 rolls over, to month 1 of the next year, so startMonth must
                // already be within 1 to 12.
                if (startMonth == 12) {
                    startMonth = 1;
                    year++;
                } else {
                    startMonth = startMonth + 1;
                }
                if (startMonth < 10)
                    newMonth = "0" + startMonth;
                else
                    newMonth = startMonth + "";
                payLuncar.append(year).append(newMonth);
            }
        }
        return payLuncar.toString();
    }

}
