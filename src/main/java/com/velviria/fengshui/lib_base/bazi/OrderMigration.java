/*
 * Converts a user's old purchase records into the pay library's upload models, and turns saved
 * person profiles into contact records. fetchOrderPage pulls one page of old orders through a
 * blocking POST built by buildOrderListRequest. convertOrder then decodes each order's Base64 JSON
 * service content and dispatches by import type to fillBaziOrder or fillZiweiOrder, which map the
 * server id to product ids and attach a contact entity. For combined feature orders, the server id
 * is looked up in a name table and its bit mask is read from a parallel table. The set nibbles in
 * BuyOperate or ZiweiBuyOperate then decide which products are added. startMigrationService
 * launches the service that drives these calls in the background.
 */
package com.velviria.fengshui.lib_base.bazi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.ModelConvert;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.fengshui.lib_base.core.BaseMarkData;
import com.velviria.fengshui.lib_base.core.UrlParams;
import com.velviria.fengshui.lib_base.core.ZiWeiBaseOrderMark;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.user.PersonMap;
import oms.mmc.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UrlParams to reach getAppApiBaseUrl. Instances hold no fields, so one instance can
 * convert any number of orders.
 */
public class OrderMigration extends UrlParams implements BaseMarkData {

    /**
     * Accumulates a long bit mask and tests it one hex nibble at a time: slot0 is bits 0-3, slot1
     * bits 4-7, slot3 bits 8-11, slot2 bits 12-15 and slot4 bits 16-19. For example, a mask of
     * 0x101 reports slot0 and slot3.
     */
    public static class ZiweiBuyOperate {
        private long flags = 0L;

        /**
         * ORs bits in, so repeated calls only add slots and never clear one.
         */
        public void addFlags(long i) {
            flags |= i;
        }

        public boolean hasSlot3() {
            return (flags & 0xF00) != 0;
        }

        public boolean hasSlot4() {
            return (flags & 0xF0000) != 0;
        }

        public boolean hasSlot0() {
            return (flags & 0xF) != 0;
        }

        public boolean hasSlot2() {
            return (flags & 0xF000) != 0;
        }

        public boolean hasSlot1() {
            return (flags & 0xF0) != 0;
        }
    }

    /**
     * Same nibble test on an int, but starting at bit 8: slot0 is 0x100, slot1 0x1000, slot2
     * 0x10000, slot3 0x1000000 and slot4 0x10000000, the positions used by featureFlags. Bits 0-7
     * and 20-23 are never read.
     */
    public static class BuyOperate {
        private int flags = 0;

        public void addFlags(int i) {
            flags |= i;
        }

        public boolean hasSlot4() {
            // 0xF0000000 is a negative int literal, but the AND is still nonzero exactly when any
            // of the top four bits is set, so a mask of 0x10000000 reports true.
            return (flags & 0xF0000000) != 0;
        }

        public boolean hasSlot3() {
            return (flags & 0xF000000) != 0;
        }

        public boolean hasSlot2() {
            return (flags & 0xF0000) != 0;
        }

        public boolean hasSlot1() {
            return (flags & 0xF000) != 0;
        }

        public boolean hasSlot0() {
            return (flags & 0xF00) != 0;
        }
    }

    /**
     * Server ids matched by fillBaziOrder's per-year branch; that branch compares only against
     * entries 0 and 2, and entry 1 equals entry 0.
     */
    public final static String baziLiunianIds[] = {
            "baziyunshi_liunian_single", "baziyunshi_liunian_single", "baziyunshi_liunian_double"
    };

    /**
     * Server ids of combined feature orders. The index of a match selects the mask at the same
     * index of featureFlags, and the hex value in each trailing comment is that mask. Reordering
     * either table without the other uploads the wrong products.
     */
    public final static String baziFeatureIds[] = {
            "bzpp_shiyefenxi",//事业 0x100
            "bzpp_jiankangfenxi",//健康 0x1000
            "bzpp_hunpeijianyi",//婚姻 0x10000
            "bzpp_shiyefenxi_jiankangfenxi",//事业,健康 0x1100
            "bzpp_shiyefenxi_hunpeijianyi",//事业,婚姻 0x10100
            "bzpp_jiankangfenxi_hunpeijianyi",//健康,婚姻 0x11000
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi",//事业,健康,婚姻 0x11100
            "caiyunfenxi",//财运 0x10000000
            "caiyunfenxi_shiyefenxi",//财运,事业 0x10000100
            "caiyunfenxi_jiankangfenxi",//财运,健康 0x10001000
            "caiyunfenxi_hunlianfenxi",//财运,婚恋 0x10010000
            "caiyunfenxi_shiyefenxi_jiankangfenxi",//财运,事业,健康 0x10001100
            "caiyunfenxi_shiyefenxi_hunlianfenxi",//财运,事业,婚恋,0x10010100
            "caiyunfenxi_jiankangfenxi_hunlianfenxi",//财运,健康,婚恋 0x10011000
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi",//财运,事业,婚恋,健康 0x10011100
            "bzpp_2015yuncheng",//2015运程 0x1000000
            "bzpp_shiyefenxi_2015yuncheng",//事业,2015运程 0x1000100
            "bzpp_jiankangfenxi_2015yuncheng",//健康,2015运程 0x1001000
            "bzpp_hunpeijianyi_2015yuncheng",//婚姻,2015运程 0x1010000
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng",//事业,健康,2015运程 0x1001100
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng",//事业,婚姻,2015运程 0x1010100
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng",//健康,婚姻,2015运程 0x1011000
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng",//事业,健康,婚姻,2015运程 0x1011100
            "caiyunfenxi_2015nianyuncheng",//财运,2015运程 0x11000000
            "caiyunfenxi_shiyefenxi_2015nianyuncheng",//财运,事业,2015运程 0x11000100
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng",//财运,婚恋,2015运程 0x11010000
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng",//财运,健康,2015运程 0x11001000
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng",//财运,事业,健康,2015运程 0x11001100
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng",//财运,事业,婚恋,2015运程 0x11010100
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",//财运,健康,婚恋,2015运程 0x11011000
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",//财运,事业,健康,婚恋,2015运程 0x11011100
    };

    //需要与baziFeatureIds 相对应
    public final static int featureFlags[] = {
            0x100,
            0x1000,
            0x10000,
            0x1100,
            0x10100,
            0x11000,
            0x11100,
            0x10000000,
            0x10000100,
            0x10001000,
            0x10010000,
            0x10001100,
            0x10010100,
            0x10011000,
            0x10011100,
            0x1000000,
            0x1000100,
            0x1001000,
            0x1010000,
            0x1001100,
            0x1010100,
            0x1011000,
            0x1011100,
            0x11000000,
            0x11000100,
            0x11010000,
            0x11001000,
            0x11001100,
            0x11010100,
            0x11011000,
            0x11011100,

    };


    public final static String productCodes[] = {
            "0701058", "0701024", "0701007",
            "0701008", "0701063", "0701042", "0701009", "0701009",
            "0701009", "0701009"
    };

    /**
     * Pads the month to two digits and appends it to the year, so month 7 becomes "07" and month
     * 11 stays "11". fillZiweiOrder uses the result as the month parameter of each month product.
     */
    private String formatYearMonth(int year, int month) {
        String strMonth;
        if (month >= 10) {
            strMonth = String.valueOf(month);
        } else {
            strMonth = '0' + String.valueOf(month);
        }
        return String.valueOf(year) + strMonth;
    }

    /**
     * Builds the key one character at a time from an int array of character codes.
     * buildOrderListRequest sends the result as the appkey parameter.
     */
    public static String getAppKey() {
        int k[] = {'Y', 'O', 'U', 'R', '_', 'A',
                'P', 'P', '_', 'K',
                'E', 'Y'};
        StringBuilder builder = new StringBuilder();
        for (int aK : k) {
            builder.append((char) aK);
        }
        return builder.toString();
    }

    /**
     * Builds, without sending, a POST for one page of the order list at the app API base URL. The
     * tag lets the service cancel it in onDestroy. userId and importtype are added only when
     * non-empty, so a signed-out user's request carries the device id but no userId. The type
     * parameter T lets the caller choose the converter.
     */
    public static <T> PostRequest<T> buildOrderListRequest(Context context, String tag, String importtype, int page) {
        String url = "/v2/Order_orderList";
        PostRequest<T> request = MMCHttp.post(UrlParams.getAppApiBaseUrl().concat(url));
        request.tag(tag);

        String userId = getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.params("userId", userId);
        }

        request.params("productid", "10202")
                .params("devicesn", Util.getDeviceId(context))
                .params("terminaltype", 1)
                .params("page", page)
                .params("type", "1")
                .params("appkey", getAppKey());

        if (!TextUtils.isEmpty(importtype)) {
            request.params("importtype", importtype);
        }
        return request;
    }

    private static String getUserId() {
        return LoginMsgHandler.getInstance().getUserId();
    }

    /**
     * Fills the order's contact entity from a JSON object with name, gender and date. Gender "1"
     * maps to male and any other value to female. The date is marked solar, with a non-default
     * hour, in the device's time-zone offset. getString throws JSONException for a missing key,
     * which convertOrder catches and turns into null.
     */
    private void fillContactFromJson(UploadOrderModel orderModel, JSONObject contentJson) throws JSONException {
        orderModel.setEntityName("contact");
        RecordModel recordModel = new RecordModel();
        recordModel.setName(contentJson.getString("name"));
        recordModel.setMale("1".equals(contentJson.getString("gender")));

        String date = contentJson.getString("date");
        // 去掉秒的值
        date = date.substring(0, date.length() - 2) + "00";

        recordModel.setBirthday(date);
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(PayHelper.getTimeZoneOffsetHours());
        orderModel.setEntityAttributes(recordModel);
    }

    /**
     * One product with the fixed id 102020028 and the year as a string parameter, used by
     * fillZiweiOrder's per-year branch.
     */
    private PayParams.Products buildYearProduct(int year) {
        PayParams.Products product;
        product = new PayParams.Products();
        product.setId("102020028");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("year", String.valueOf(year));
        product.setParameters(jsonObject);
        return product;
    }

    /**
     * Creates one product with id 102020034 per year-month string, in argument order, and replaces
     * any product list already on the order. With no arguments the list is empty.
     */
    private void setMonthProducts(UploadOrderModel orderModel, String... yearMonths) {
        List<PayParams.Products> contentList = new ArrayList<>();
        PayParams.Products product;
        JsonObject jsonObject;
        for (int i = 0; i < yearMonths.length; i++) {
            String month = yearMonths[i];
            product = new PayParams.Products();
            product.setId("102020034");
            jsonObject = new JsonObject();
            jsonObject.addProperty("month", month);
            product.setParameters(jsonObject);
            contentList.add(product);
        }

        orderModel.setProducts(contentList);
    }


    /**
     * Same contact layout as fillContactFromJson, but the birthday comes from a numeric field
     * instead of a date string.
     */
    private void fillContactFromTimestamp(UploadOrderModel orderModel, JSONObject contentJson) throws JSONException {
        orderModel.setEntityName("contact");
        RecordModel recordModel = new RecordModel();
        recordModel.setName(contentJson.getString("name"));
        recordModel.setMale("1".equals(contentJson.getString("gender")));

        // The birthday field holds Unix seconds; formatDateTime takes milliseconds.
        long date = contentJson.getLong("birthday") * 1000;   //秒转毫秒
        recordModel.setBirthday(PayHelper.formatDateTime(date));
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(PayHelper.getTimeZoneOffsetHours());
        orderModel.setEntityAttributes(recordModel);
    }

    /**
     * Starts OrderMigrationService. Any exception from startService, such as the
     * IllegalStateException Android raises when background starts are not allowed, is printed and
     * dropped.
     */
    public static void startMigrationService(Context content) {
        try {
            Intent intent = new Intent(content, OrderMigrationService.class);
            content.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on call.execute(), so it must run off the main thread, as it does in the service's
     * worker thread. ModelConvert parses the body into OrderModel. Any network or parse failure
     * returns null, which the service treats as a reason to stop the run.
     */
    public OrderModel fetchOrderPage(Context context, String tag, String importType, int page) {
        // The type of this variable binds the generic request built above to OrderModel.
        Request<OrderModel, ? extends Request> request = buildOrderListRequest(context, tag, importType, page);
        request.converter(new ModelConvert<>(OrderModel.class));
        Call<OrderModel> call = request.adapt();
        try {
            Response<OrderModel> response = call.execute();
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the order should be skipped, and false when uploadOrderModel has products
     * and a contact. servicecontent is Base64 of UTF-8 JSON whose content field is itself a JSON
     * string, hence the two parses.
     */
    private boolean fillBaziOrder(OrderModel.OrderList.OldOrderModel orderModel, UploadOrderModel uploadOrderModel) throws JSONException, IOException {
        uploadOrderModel.setModule("bazi");
        String servicecontent = orderModel.getServicecontent();
        String decodeBase64Str = new String(Base64.decode(servicecontent), "UTF-8");

        JSONObject serviceJson = new JSONObject(decodeBase64Str);

        String content = serviceJson.getString("content");
        JSONObject contentJson = new JSONObject(content);

        //=======设置产品信息
        String serverId = orderModel.getServerid();
        PayParams.Products product;

        // buyliunian_time is JSON array text of years. Each year becomes one product 100350016
        // with that year as its parameter, and an empty array gives an empty product list.
        if (baziLiunianIds[0].equals(serverId) || baziLiunianIds[2].equals(serverId)) {//流年运势
            List<PayParams.Products> contentList = new ArrayList<>();
            JSONArray liunianArray = new JSONArray(contentJson.getString("buyliunian_time"));
            int year;
            JsonObject jsonObject;
            for (int i = 0; i < liunianArray.length(); i++) {
                year = liunianArray.getInt(i);
                product = new PayParams.Products();
                product.setId("100350016");
                jsonObject = new JsonObject();
                jsonObject.addProperty("year", String.valueOf(year));
                product.setParameters(jsonObject);
                contentList.add(product);
            }
            uploadOrderModel.setProducts(contentList);
        } else if ("baziyunshi_liuyueyuncheng".equals(serverId)) {//流月运程
            product = new PayParams.Products();
            product.setId("100350021");
            JsonObject jsonObject = new JsonObject();
            String time = contentJson.getString("buyliuyue_time");
            // Expects a year and month separated by one hyphen; any other number of parts skips
            // the order. The month is padded to two digits and appended to the year part, so "Y-3"
            // becomes "Y03". A month that does not parse is written as 13.
            String[] array = time.split("[-]");
            if (array.length != 2) {
                return true;
            } else {
                String strMonth;
                int month;
                try {
                    month = Integer.parseInt(array[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    month = 13;
                }
                if (month >= 10) {
                    strMonth = String.valueOf(month);
                } else {
                    strMonth = '0' + String.valueOf(month);
                }
                jsonObject.addProperty("month", array[0] + strMonth);
                product.setParameters(jsonObject);
            }
            uploadOrderModel.setProduct(product);
        } else { //八字命盘
            // Stays true unless a feature id matches, and a true value skips the order.
            boolean quit = true;
            List<PayParams.Products> contentList;
            int j;
            for (j = 0; j < baziFeatureIds.length; j++) {
                if (baziFeatureIds[j].equals(serverId)) {
                    // featureFlags[j] is the mask for baziFeatureIds[j]. For example,
                    // bzpp_shiyefenxi_jiankangfenxi at index 3 gives 0x1100, which sets slot0 and
                    // slot1 and adds products 100350014 and 100350015.
                    int flagSet = featureFlags[j];
                    BuyOperate buyOperate = new BuyOperate();
                    buyOperate.addFlags(flagSet);
                    boolean has0 = buyOperate.hasSlot0();
                    boolean has1 = buyOperate.hasSlot1();
                    boolean has2 = buyOperate.hasSlot2();
                    boolean has3 = buyOperate.hasSlot3();
                    boolean has4 = buyOperate.hasSlot4();

                    contentList = new ArrayList<>();
                    if (has0) {
                        product = new PayParams.Products();
                        product.setId("100350014");
                        contentList.add(product);
                        quit = false;
                    }
                    if (has1) {
                        product = new PayParams.Products();
                        product.setId("100350015");
                        contentList.add(product);
                        quit = false;
                    }
                    // Products are added in slot order 0, 1, 4, 3, 2, and slot2 expands into four
                    // separate products.
                    if (has4) {
                        product = new PayParams.Products();
                        product.setId("100350013");
                        contentList.add(product);
                        quit = false;
                    }
                    if (has3) {
                        product = new PayParams.Products();
                        product.setId("100350012");
                        contentList.add(product);
                        quit = false;
                    }
                    if (has2) {
                        PayParams.Products product1 = new PayParams.Products();
                        product1.setId("100350017");
                        PayParams.Products product2 = new PayParams.Products();
                        product2.setId("100350018");
                        PayParams.Products product3 = new PayParams.Products();
                        product3.setId("100350019");
                        PayParams.Products product4 = new PayParams.Products();
                        product4.setId("100350020");

                        contentList.add(product1);
                        contentList.add(product2);
                        contentList.add(product3);
                        contentList.add(product4);
                        quit = false;
                    }
                    uploadOrderModel.setProducts(contentList);
                    quit = false;
                    break;
                }
            }
            if (quit) return true;
            fillContactFromJson(uploadOrderModel, contentJson);
            return false;
        }

        // Shared tail of the per-year and per-month branches, which always attach the contact once
        // products are set.
        fillContactFromJson(uploadOrderModel, contentJson);
        return false;
    }

    /**
     * 紫微斗数
     */
    private boolean fillZiweiOrder(OrderModel.OrderList.OldOrderModel orderModel, UploadOrderModel uploadOrderModel) throws JSONException, IOException {
        // Same contract as fillBaziOrder: a true result skips the order. Here the contact comes
        // from a birthday in Unix seconds through fillContactFromTimestamp.
        uploadOrderModel.setModule("ziwei");
        String servicecontent = orderModel.getServicecontent();
        String decodeBase64Str = new String(Base64.decode(servicecontent), "UTF-8");

        JSONObject serviceJson = new JSONObject(decodeBase64Str);

        String content = serviceJson.getString("content");
        JSONObject contentJson = new JSONObject(content);

        //=======设置产品信息
        String serverId = orderModel.getServerid();


        if (ZiWeiBaseOrderMark.liuyueDetailKeys[0].equals(serverId) || ZiWeiBaseOrderMark.liuyueDetailKeys[1].equals(serverId) || ZiWeiBaseOrderMark.liuyueDetailKeys[2].equals(serverId)) { // 流月
            // The two pay times are used directly as milliseconds and then mapped to a lunar year
            // and month.
            long time1 = contentJson.getLong("liuyue_pay_time1");
            long time2 = contentJson.getLong("liuyue_pay_time2");
            Calendar fromCal = Calendar.getInstance();
            fromCal.setTimeInMillis(time1);

            Calendar toCal = Calendar.getInstance();
            toCal.setTimeInMillis(time2);

            Lunar fromLunar = LunarCalendarConvert.solarToLunar(fromCal);
            Lunar toLunar = LunarCalendarConvert.solarToLunar(toCal);

            int startLunarYear = fromLunar.getLunarYear();
            int startLunarMonth = fromLunar.getLunarMonth();
            int endLunarYear = toLunar.getLunarYear();
            int endLunarMonth = toLunar.getLunarMonth();

            // Counts lunar months between the two dates, assuming they lie at most one lunar year
            // apart. For example, start month 11 and end month 2 of the next year give 12 - 11 + 2
            // = 3.
            int diffMonth;
            if (endLunarYear > startLunarYear) {
                diffMonth = 12 - startLunarMonth + endLunarMonth;
            } else {
                diffMonth = endLunarMonth - startLunarMonth;
            }

            // Only spans of 1, 3 or 6 months create products. Any other span leaves the order
            // without products, yet it still gets a contact and is converted.
            if (diffMonth == 1) {// 单个月
                setMonthProducts(uploadOrderModel, formatYearMonth(startLunarYear, startLunarMonth));
            } else if (diffMonth == 3) {// 三个月
                List<String> strings = new ArrayList<>(3);
                int nextMonth;
                for (int i = 0; i < 3; i++) {
                    nextMonth = startLunarMonth + i;
                    // Rolls past month 12 into the next year: start month 11 gives 11 and 12, then
                    // 13 % 12 = 1 with the year plus one.
                    if (nextMonth > 12) {
                        nextMonth %= 12;
                        strings.add(formatYearMonth(startLunarYear + 1, nextMonth));
                    } else {
                        strings.add(formatYearMonth(startLunarYear, nextMonth));
                    }
                }
                String[] array = strings.toArray(new String[3]);
                setMonthProducts(uploadOrderModel, array);
            } else if (diffMonth == 6) {// 半年
                List<String> strings = new ArrayList<>(6);
                int nextMonth;
                for (int i = 0; i < 6; i++) {
                    nextMonth = startLunarMonth + i;
                    if (nextMonth > 12) {
                        nextMonth %= 12;
                        strings.add(formatYearMonth(startLunarYear + 1, nextMonth));
                    } else {
                        strings.add(formatYearMonth(startLunarYear, nextMonth));
                    }
                }
                String[] array = strings.toArray(new String[6]);
                setMonthProducts(uploadOrderModel, array);
            }

        } else if (ZiWeiBaseOrderMark.getLiunianKeys().contains(serverId)) {//流年运势

            List<PayParams.Products> contentList;
            // optJSONArray yields null when the key is absent. The exception that length() then
            // throws propagates to convertOrder, which returns null.
            JSONArray liunianArray = contentJson.optJSONArray("ziwei_liunian_buy_year");
            contentList = new ArrayList<>();
            for (int i = 0; i < liunianArray.length(); i++) {
                contentList.add(buildYearProduct(liunianArray.optInt(i)));
            }
            uploadOrderModel.setProducts(contentList);
        } else {
            // The labeled block lets a match leave both the loop and the block at once. With no
            // match, quit stays true and the order is skipped. Masks come from
            // ZiWeiBaseOrderMark.bitMasks at the index of the matching comboTags entry.
            boolean quit = true;
            quit:
            {
                int j;
                for (j = 0; j < ZiWeiBaseOrderMark.comboTags.length; j++) {
                    if (ZiWeiBaseOrderMark.comboTags[j].equals(serverId)) {
                        long flagSet = ZiWeiBaseOrderMark.bitMasks[j];
                        ZiweiBuyOperate buyOperate = new ZiweiBuyOperate();
                        buyOperate.addFlags(flagSet);
                        boolean has0 = buyOperate.hasSlot0();
                        boolean has1 = buyOperate.hasSlot1();
                        boolean has2 = buyOperate.hasSlot2();
                        boolean has3 = buyOperate.hasSlot3();
                        boolean has4 = buyOperate.hasSlot4();

                        List<PayParams.Products> contentList;
                        PayParams.Products product;
                        contentList = new ArrayList<>();
                        // Each set nibble adds one product id, in nibble order from lowest: slot0,
                        // slot1, slot3, slot2, slot4.
                        if (has0) {
                            product = new PayParams.Products();
                            product.setId("102020019");
                            contentList.add(product);
                            quit = false;
                        }
                        if (has1) {
                            product = new PayParams.Products();
                            product.setId("102020021");
                            contentList.add(product);
                            quit = false;
                        }
                        if (has3) {
                            product = new PayParams.Products();
                            product.setId("102020022");
                            contentList.add(product);
                            quit = false;
                        }
                        if (has2) {
                            product = new PayParams.Products();
                            product.setId("102020020");
                            contentList.add(product);
                            quit = false;
                        }
                        if (has4) {
                            product = new PayParams.Products();
                            product.setId("102020023");
                            contentList.add(product);
                            quit = false;
                        }
                        uploadOrderModel.setProducts(contentList);
                        quit = false;
                        break quit;
                    }
                }
            }
            if (quit) return true;
            fillContactFromTimestamp(uploadOrderModel, contentJson);
            return false;
        }

        fillContactFromTimestamp(uploadOrderModel, contentJson);
        return false;
    }

    /**
     * Returns null for an unknown import type, a skipped order, or any exception while decoding,
     * parsing or formatting. uploadOrders drops these nulls.
     */
    public UploadOrderModel convertOrder(OrderModel.OrderList.OldOrderModel orderModel) {
        try {
            UploadOrderModel uploadOrderModel = new UploadOrderModel();
            uploadOrderModel.setOrderId(orderModel.getOrdersn());

            String importtype = orderModel.getImporttype();
            if ("bazipaipan".equals(importtype) || "baziyunshi".equals(importtype)) {
                if (fillBaziOrder(orderModel, uploadOrderModel)) return null;
            } else
            if ("ziwei".equals(importtype)) {
                if (fillZiweiOrder(orderModel, uploadOrderModel)) return null;
            } else {
                return null;
            }

            // The price text is parsed as a float, so a non-numeric price throws and the order is
            // dropped. Currency and paid status are the same fixed values for every migrated
            // order.
            uploadOrderModel.setAmount(Float.parseFloat(orderModel.getPrice()));
            uploadOrderModel.setCurrency("CNY");
            uploadOrderModel.setPayStatus("paid");
            uploadOrderModel.setSubject(orderModel.getProductcontent());
            uploadOrderModel.setDescription(orderModel.getProductcontent());
            uploadOrderModel.setChannel(orderModel.getChannel());
            long ordertime = orderModel.getOrdertime();
            long paytime = orderModel.getPaytime();
            // Order and pay times are Unix seconds, so they are scaled to milliseconds before
            // formatting.
            uploadOrderModel.setCreatedAt(PayHelper.formatDate("yyyy-MM-dd HH:mm:ss", ordertime * 1000));
            uploadOrderModel.setPaidAt(PayHelper.formatDate("yyyy-MM-dd HH:mm:ss", paytime * 1000));

            uploadOrderModel.setLocation(orderModel.getCountrycode());
            if (!TextUtils.isEmpty(getUserId()))
                uploadOrderModel.setUserId(getUserId());
            return uploadOrderModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a contact upload record from a saved person, mapping gender 1 to male. The birth time
     * is cut to the whole hour by zeroing minute, second and millisecond on the calendar the
     * person returns. The record is attached as a JSON string instead of an object.
     */
    public UpLoadRecordModel convertPersonRecord(PersonMap person) {
        UpLoadRecordModel model = new UpLoadRecordModel();
        model.setEntityName("contact");

        RecordModel recordModel = new RecordModel();
        recordModel.setName(person.getName());
        recordModel.setMale(person.getGender() == 1);
        Calendar calendar = person.getCalendar();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        recordModel.setBirthday(PayHelper.formatDateTime(calendar.getTimeInMillis()));
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(PayHelper.getTimeZoneOffsetHours());
        model.setRecord(GsonUtils.toJson(recordModel));
        return model;
    }

}
