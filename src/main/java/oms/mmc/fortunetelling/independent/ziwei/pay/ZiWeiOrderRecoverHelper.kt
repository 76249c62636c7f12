/*
 * Recovers past ziwei orders from the order-recovery service and re-uploads each one to the pay
 * backend, creating a contact record first when none matches. recover makes sure an installation
 * id exists, then recoverOrders requests the recovered data, and the companion callback hands it
 * to processOrderList. That method filters the entries; processOrderContent builds a RecordModel
 * from each entry's JSON and either matches or creates a record before createAndUploadOrder runs.
 * createAndUploadOrder maps the entry's serverId to product ids and attaches year or month
 * parameters taken from getLiuyueMonths or parseLiunianYears. A per-order boolean stored through
 * SPUtils, keyed by the raw order number, is set only after a successful upload, so orders that
 * failed or were skipped are tried again on a later recover call.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.PayHelper
import com.talvavan.pay.http.GsonUtils
import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.talvavan.pay.model.UploadOrderModel
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.ziweibazicommon.contact.ContactManager
import com.velviria.ziweibazicommon.contact.ContactRepository
import java.util.Calendar
import oms.mmc.fortunetelling.independent.ziwei.ext.formatCompactTime
import oms.mmc.fortunetelling.independent.ziwei.ext.formatDateTime
import oms.mmc.numerology.LunarCalendarConvert
import oms.mmc.pay.OrderAsync
import oms.mmc.tools.Umeng
import oms.mmc.util.DeviceIDUtil
import oms.mmc.util.L
import oms.mmc.util.SPUtils
import org.json.JSONObject

/**
 * 紫微斗数功能复原后续功能：
 *　１检测历史遗留订单，　并且将其的历史订单的订单详情上传；
 *  2创建档案
 */
class ZiWeiOrderRecoverHelper {
    private val TAG = ZiWeiOrderRecoverHelper::class.java!!.simpleName

    /**
     * 修复历史订单
     * 本地没有installId时，先向服务器获取installId
     */
    fun recover(context: Context) {
        // The installation id is read from the same SPUtils key that the upload step reads again
        // when it builds each UploadOrderModel, so it must be present before any order is
        // uploaded.
        val installId = SPUtils.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
        if (TextUtils.isEmpty(installId)) {
            // The callback ignores its argument and recovers orders whether or not the
            // installation request succeeded, so in the failure case the later upload carries
            // whatever installation id is stored, possibly an empty one.
            PayRequest.postInstallations(context, ZiWeiOrderRecoverHelper::class.java.simpleName) { _ ->
                recoverOrders(context)
            }
        } else {
            recoverOrders(context)
        }
    }

    private fun recoverOrders(context: Context) {
        // A logged-out user passes a null user id, so recovery then relies on the device id and
        // channel to find orders.
        val userId = if (LoginMsgHandler.getInstance().isLogin()) LoginMsgHandler.getInstance().getUserId() else null
        val deviceId = DeviceIDUtil.getDeviceId(context)
        val channel = Umeng.getUmengChannel(context)
        // The result is routed through the companion's onRecoverDataLoaded, which forwards it back
        // to this instance's processOrderList.
        OrderAsync.getInstance(context).recoverOrderAsync(userId, null, deviceId, "1003", channel) { data -> onRecoverDataLoaded(this@ZiWeiOrderRecoverHelper, data) }
    }

    private fun processOrderList(recoverData: OrderAsync.OrderRecoverData?) {
        // A null result, for example when recovery returns nothing, ends processing without any
        // upload.
        if (recoverData != null) {
            recoverData.orderContents.forEach {
                // Only entries whose importType is "ziwei" and whose service content version is 1
                // go on; all other entries are ignored.
                if (it.importType == "ziwei" && it.serviceContent.version == 1) {
                    processOrderContent(it)
                }
            }
        }
    }

    /**
     * 检查档案，没有则生成档案，有则创建订单
     */
    private fun processOrderContent(contentData: OrderAsync.OrderContentData) {
        val content = contentData.serviceContent.content
        // An invalid content string makes the JSONObject constructor throw, and nothing here
        // catches it, so it propagates out of the forEach loop in processOrderList.
        val jsonObject = JSONObject(content)
        val oName = jsonObject.optString("name")
        val oGen = jsonObject.optInt("gender")
        // The stored birthday is treated as seconds and scaled to milliseconds; a missing value
        // gives 0.
        val oBirth = jsonObject.optLong("birthday") * 1000
        val calendarType = jsonObject.optInt("datetype")
        val recordModel = RecordModel()
        recordModel.name = oName
        // Only 0 maps to female and every other value, including a missing field read as 0…
        // rather, any non-zero value maps to male; a missing field reads as 0 and so becomes
        // female.
        recordModel.gender = if (oGen == 0) "female" else "male"
        recordModel.birthday = formatCompactTime(oBirth)
        recordModel.timezone = PayHelper.getTimeZoneOffsetHours()
        // In the same way, datetype 0 or a missing datetype gives "solar" and any other value
        // gives "lunar".
        recordModel.calendarType = if (calendarType == 0) "solar" else "lunar"
        recordModel.isDefaultHour = false
        val manager = ContactManager.instance
        // On a match the upload proceeds with the RecordModel built above and does not create a
        // record.
        if (manager.matchContact(recordModel)) {
            createAndUploadOrder(recordModel, contentData)
        } else {
            // The record id is filled in only from this callback; an empty id drops this order
            // silently, and because no flag is saved it will be retried on the next recovery.
            ContactRepository.createRecord(recordModel) { id ->
                if (!TextUtils.isEmpty(id)) {
                    recordModel.id = id
                    createAndUploadOrder(recordModel, contentData)
                }
            }
        }
    }

    /**
     * 检查订单，没有则创建订单，有则不处理
     */
    private fun createAndUploadOrder(recordModel: RecordModel, contentData: OrderAsync.OrderContentData) {
        val orderId: String = contentData.orderSn
        // Orders already flagged as uploaded on this device stop here, so a repeated recovery does
        // not upload them twice.
        if (isOrderSaved(orderId)) return
        val services = recordModel.services ?: null
        // Collects the order ids of the services already attached to the record, so an order
        // already known to the backend is not uploaded again.
        val serviceSet: List<String>? = services?.list?.map { modelService -> modelService.orderId }
        var exitOrder = false
        if (services != null && serviceSet != null) {
            val isExit: Boolean = serviceSet.contains(orderId)
            if (isExit) {
                exitOrder = true
            }
        }
        if (!exitOrder) {
            // 没有历史服务列表时使用新的空列表
            val modelServiceSet: ResultModel<ServiceModel> = if (services == null || serviceSet == null) ResultModel() else services
            if (modelServiceSet.list == null) {
                modelServiceSet.list = ArrayList()
            }
            val serverId: String? = contentData.serverId
            var serverIds = arrayOf<String>()
            var strings = arrayOf<String>()
            var monthStrings = arrayOf<String>()
            // The serverId chooses the product ids to upload; an id not listed here leaves
            // serverIds empty, so nothing is uploaded and the flag stays unset.
            when (serverId) {
                "shiyefazhandadaishizengyan" -> serverIds = arrayOf("102020021", "102020023")
                "shiyefazhancaiyunzhuangkuang" -> serverIds = arrayOf("102020021", "102020022")
                "shiyefazhanjiankangzhuyi" -> serverIds = arrayOf("102020021", "102020020")
                "liuyue_detail_one_month" -> {
                    val content = contentData.serviceContent.content
                    // getLiuyueMonths returns a single comma-joined string, so only the first
                    // product receives a month parameter.
                    monthStrings = getLiuyueMonths(content, 1)
                    serverIds = arrayOf("102020034")
                }
                "shiyefazhan" -> serverIds = arrayOf("102020021")
                "shiyefazhanjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020021", "102020020", "102020023")
                "shiyefazhancaiyunzhuangkuangdadaishizengyan" -> serverIds = arrayOf("102020021", "102020022", "102020023")
                "hunyinganqingqingshiyefazhancaiyunzhuangkuang" -> serverIds = arrayOf("102020019", "102020021", "102020022")
                "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020019", "102020022", "102020020", "102020023")
                "liuyue_detail_six_month" -> {
                    val content = contentData.serviceContent.content
                    monthStrings = getLiuyueMonths(content, 6)
                    serverIds = arrayOf("102020035")
                }
                "jiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020020", "102020023")
                "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan" -> serverIds = arrayOf("102020019", "102020021", "102020022", "102020023")
                "hunyinganqingqing" -> serverIds = arrayOf("102020019")
                "caiyunzhuangkuangdadaishizengyan" -> serverIds = arrayOf("102020022", "102020023")
                "hunyinganqingqingshiyefazhanjiankangzhuyi" -> serverIds = arrayOf("102020019", "102020021", "102020020")
                "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan" -> serverIds = arrayOf("102020019", "102020022", "102020023")
                "hunyinganqingqingdadaishizengyan" -> serverIds = arrayOf("102020019", "102020023")
                "hunyinganqingqingjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020019", "102020020", "102020023")
                "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020019", "102020021", "102020022", "102020020", "102020023")
                "jiankangzhuyi" -> serverIds = arrayOf("102020020")
                "shiyefazhancaiyunzhuangkuangjiankangzhuyi" -> serverIds = arrayOf("102020021", "102020022", "102020020")
                "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi" -> serverIds = arrayOf("102020019", "102020021", "102020022", "102020020")
                "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020019", "102020021", "102020020", "102020023")
                "caiyunzhuangkuangjiankangzhuyi" -> serverIds = arrayOf("102020022", "102020020")
                "hunyinganqingqingcaiyunzhuangkuang" -> serverIds = arrayOf("102020019", "102020022")
                "hunyinganqingqingshiyefazhan" -> serverIds = arrayOf("102020019", "102020021")
                "hunyinganqingqingjiankangzhuyi" -> serverIds = arrayOf("102020019", "102020020")
                "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020021", "102020022", "102020020", "102020023")
                "liuyue_detail_three_month" -> {
                    val content = contentData.serviceContent.content
                    monthStrings = getLiuyueMonths(content, 3)
                    serverIds = arrayOf("102020035")
                }
                "dadaishizengyan" -> serverIds = arrayOf("102020023")
                "hunyinganqingqingshiyefazhandadaishizengyan" -> serverIds = arrayOf("102020019", "102020021", "102020023")
                "caiyunzhuangkuang" -> serverIds = arrayOf("102020022")
                "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi" -> serverIds = arrayOf("102020019", "102020022", "102020020")
                "caiyunzhuangkuangjiankangzhuyidadaishizengyan" -> serverIds = arrayOf("102020022", "102020020", "102020023")
                "liunian_future_year",
                "liunianyuncheng_single_year",
                "liunian_package_type1"
                -> {
                    val content = contentData.serviceContent.content
                    // One product per purchased year is created, all with the same id; for example
                    // two years in the array give two products, each later given its own "year".
                    strings = parseLiunianYears(content)
                    val liunian = "102020024"
                    serverIds = Array(strings.size) { liunian }
                }
            }
            // An empty list of product ids, which happens for an unknown serverId or after a parse
            // failure, skips the upload completely.
            if (serverIds.isNotEmpty()) {
                val products = mutableListOf<PayParams.Products>()
                serverIds.forEachIndexed { i, key ->
                    val product = PayParams.Products(key)
                    val jsonObject = JsonObject()
                    // 有流年时，加入商品参数里
                    if (strings.isNotEmpty() && strings.size > i) {
                        jsonObject.addProperty("year", strings[i])
                        product.parameters = jsonObject
                    }
                    // 流月时，加入商品参数里
                    if (monthStrings.isNotEmpty() && monthStrings.size > i) {
                        jsonObject.addProperty("month", monthStrings[i])
                        product.parameters = jsonObject
                    }
                    products.add(product)
                }
                val model = UploadOrderModel()
                // The uploaded order id is the recovered order number with a "ZWDS" prefix, while
                // the local flag is keyed by the number without the prefix.
                model.orderId = "ZWDS" + contentData.orderSn
                model.installationId = SPUtils.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
                model.products = products
                model.recordId = recordModel.id
                // Amount, currency and pay status are fixed for every recovered order rather than
                // read from the recovered data.
                model.amount = 100f
                model.currency = "CNY"
                model.module = "ziwei"
                model.payStatus = "paid"
                model.createdAt = formatDateTime(contentData.orderTime)
                if (LoginMsgHandler.getInstance().isLogin()) {
                    model.userId = LoginMsgHandler.getInstance().getUserId()
                }
                model.toString()
                GsonUtils.toJson(products)
                // Only a response of exactly "1" counts as success; any other response leaves the
                // flag unset, so the order is attempted again on a later recover call.
                PayRequest.uploadOrders(FslpBaseApplication.appContext, ZiWeiOrderRecoverHelper::class.java.simpleName, listOf(model)) { json ->
                    if ("1" == json) {
                        // Fetching the records again after the save refreshes the local contacts,
                        // so that the record's services list can include this order on later
                        // checks.
                        saveOrderFlag(orderId)
                        // 重新拉取档案
                        ContactRepository.fetchRecords { }
                    }
                }
            }
        }
    }

    // 根据liuyue_pay_time1的农历年月生成连续expectMonthCount个月的参数，例如："201912,202001"
    private fun getLiuyueMonths(jsonStr: String, expectMonthCount: Int): Array<String> {
        try {
            val jsonObject = JSONObject(jsonStr)
            // The pay time is used as milliseconds directly, with no scaling, and a missing key
            // gives 0.
            val liuyueTime = jsonObject.optLong("liuyue_pay_time1")
            val months = arrayOf("")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = liuyueTime
            val lunar = LunarCalendarConvert.solarToLunar(calendar)
            val monthSb = StringBuilder()
            var year = lunar.lunarYear
            // A leap month (above 12) is bought under its month number, as the pay dialog orders it.
            var month = if (lunar.lunarMonth > 12) lunar.lunarMonth - 12 else lunar.lunarMonth
            var monthStr = ""
            // Pads months below 10 with a leading zero, so year 2019 with month 3 gives "201903".
            monthStr = if (month < 10) {
                monthStr + "0"
            } else {
                monthStr + ""
            }
            monthStr += month
            monthSb.append(year).append(monthStr)
            if (expectMonthCount == 1) {
                months[0] = monthSb.toString()
                return months
            }
            // Adds expectMonthCount minus one further months and rolls over to January of the next
            // year after month 12; for example, starting at 2019 month 12 with a count of 3 gives
            // "201912,202001,202002".
            for (i in 1 until expectMonthCount) {
                monthSb.append(",")
                if (month == 12) {
                    year++
                    month = 1
                } else month++
                monthStr = ""
                monthStr = if (month < 10) {
                    monthStr + "0"
                } else {
                    monthStr + ""
                }
                monthStr += month
                monthSb.append(year).append(monthStr)
            }
            months[0] = monthSb.toString()
            return months
        } catch (e: Exception) {
            L.error("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }
        return arrayOf()
    }

    // 解析ziwei_liunian_buy_year中购买的流年年份
    private fun parseLiunianYears(jsonStr: String): Array<String> {
        try {
            val jsonObject = JSONObject(jsonStr)
            // A missing key yields a null array, and the call to length() then throws into the
            // catch, so the method returns an empty array and the caller uploads nothing.
            val array = jsonObject.optJSONArray("ziwei_liunian_buy_year")
            val years = Array(array.length()) { "" }
            for (g in years.indices) {
                years[g] = array.getString(g)
            }
            return years
        } catch (e: Exception) {
            L.error("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }
        return arrayOf()
    }

    private fun isOrderSaved(orderId: String): Boolean {
        // The default of false means an order never seen before counts as not yet uploaded.
        return SPUtils.get(FslpBaseApplication.appContext, orderId, false) as Boolean
    }

    private fun saveOrderFlag(orderId: String) {
        SPUtils.put(FslpBaseApplication.appContext, orderId, true)
    }

    companion object {
        /**
         * 处理恢复回来的历史订单
         */
        private fun onRecoverDataLoaded(helper: ZiWeiOrderRecoverHelper, recoverData: OrderAsync.OrderRecoverData?) {
            helper.processOrderList(recoverData)
        }

        /**
         * The SYNCHRONIZED lazy mode builds exactly one helper even when instance is first read
         * from several threads.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ZiWeiOrderRecoverHelper()
        }
        val instance: ZiWeiOrderRecoverHelper
            get() = lazyInstance.value
    }
}
