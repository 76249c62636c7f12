/*
 * Recovers orders that the order service knows about and re-uploads them to the pay backend as
 * paid orders tied to a contact record. recoverOrders makes sure an installation call has run,
 * then fetchOrders queries orders by user, device and channel and passes each qualifying entry to
 * createRecordFromOrder. That method builds a RecordModel from the order's JSON content, reuses a
 * matching contact or creates one, and hands both to uploadRecoveredOrder, which turns the
 * serverId into product codes and posts a single upload request. State shared across calls lives
 * in SharedPreferences: the stored installation id, and one boolean per order number that is set
 * after a successful upload so later runs skip that order. Callers reach the class through the
 * lazily created instance.
 */
package oms.mmc.app.baziyunshi.pay

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.PayHelper
import com.talvavan.pay.http.GsonUtils
import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.talvavan.pay.model.UploadOrderModel
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.ziweibazicommon.contact.ContactManager
import com.velviria.ziweibazicommon.contact.ContactRepository
import java.util.Arrays
import kotlin.LazyThreadSafetyMode
import oms.mmc.fortunetelling.independent.ziwei.ext.formatDateTime
import oms.mmc.fortunetelling.independent.ziwei.ext.normalizeToHour
import oms.mmc.pay.OrderAsync
import oms.mmc.tools.Umeng
import oms.mmc.util.DeviceIDUtil
import oms.mmc.util.L
import oms.mmc.util.SPUtils
import org.json.JSONArray
import org.json.JSONObject

class OrderRecoverHelper private constructor() {

    /**
     * The key is the order number itself with a default of false, so an order that has never been
     * flagged counts as not yet handled.
     */
    private fun isOrderHandled(orderSn: String): Boolean {
        return SPUtils.get(FslpBaseApplication.appContext, orderSn, false) as Boolean
    }

    /**
     * Called only from the upload success callback, after the server answers with jobs equal to
     * "1"; any failed or rejected upload leaves the order open for the next run.
     */
    private fun saveHandledFlag(orderSn: String) {
        SPUtils.put(FslpBaseApplication.appContext, orderSn, true)
    }

    /**
     * With no stored installation id, fetching waits for the installation call's callback;
     * otherwise orders are fetched at once.
     */
    fun recoverOrders(context: Context) {
        val id = SPUtils.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String

        if (TextUtils.isEmpty(id)) {
            PayRequest.postInstallations(context, OrderRecoverHelper::class.java.simpleName) { fetchOrders(context) }
        } else {
            fetchOrders(context)
        }
    }

    private fun fetchOrders(context: Context) {
        // When logged out the user id is null, so the lookup depends on the device id and channel
        // alone.
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null
        val deviceId = DeviceIDUtil.getDeviceId(context)
        val channel = Umeng.getUmengChannel(context)
        // The callback may receive null data, which ends the run; only entries whose importType is
        // "baziyunshi" and whose service content has version 1 are processed, and all others are
        // ignored.
        OrderAsync.getInstance(context)
                .recoverOrderAsync(
                        userId,
                        null,
                        deviceId,
                        "1003",
                        channel
                ) { data ->
                    data?.orderContents?.forEach { orderContent ->
                        if (("baziyunshi" == orderContent.importType) && orderContent.serviceContent.version == 1) {
                            createRecordFromOrder(orderContent)
                        }
                    }
                }
    }

    /**
     * The content JSON is read for name, gender, date and datetype. optString and optInt give ""
     * and 0 for missing keys, so a missing gender becomes "female" and a missing datetype becomes
     * "solar". Any gender or datetype other than 0 maps to "male" or "lunar".
     */
    private fun createRecordFromOrder(contentData: OrderAsync.OrderContentData) {
        val serviceContent = contentData.serviceContent

        val jsonStr = serviceContent.content

        val jsonObject = JSONObject(jsonStr)

        val name = jsonObject.optString("name")
        val gender = jsonObject.optInt("gender")
        val birthday = jsonObject.optString("date")
        val calendar = jsonObject.optInt("datetype")
        val recordModel = RecordModel()
        recordModel.name = name
        recordModel.gender = if (gender == 0) "female" else "male"
        // optString never returns null, so the not-null assertion cannot fail here; the date
        // string is normalized to hour precision before it is stored.
        recordModel.birthday = birthday!!.normalizeToHour()
        recordModel.calendarType = if (calendar == 0) "solar" else "lunar"
        recordModel.timezone = PayHelper.getTimeZoneOffsetHours()
        recordModel.defaultHour = false
        //存在匹配的命主数据
        if (ContactManager.instance.matchContact(recordModel)) {
            uploadRecoveredOrder(recordModel, contentData)
        } else {
            //不存在匹配的命主数据，则创建，然后执行上传数据操作
            ContactRepository.createRecord(recordModel) { id ->
                if (!TextUtils.isEmpty(id)) {
                    // Reached only when creation returned a non-empty id. With an empty id the
                    // order is neither uploaded nor flagged, so a later recoverOrders call tries
                    // it again.
                    recordModel.id = id
                    uploadRecoveredOrder(recordModel, contentData)
                }
            }
        }
    }

    /**
     * 上传支付恢复的订单
     */
    private fun uploadRecoveredOrder(recordModel: RecordModel, contentData: OrderAsync.OrderContentData) {
        // The not-null assertion throws if the order has no number. An order already flagged in
        // preferences returns before anything is sent.
        val orderSn = contentData.orderSn
        if (isOrderHandled(orderSn!!))
            return

        // Collects the order ids of the services already attached to the record. If one of them
        // equals this order number, nothing is uploaded.
        val serviceIds = recordModel.services?.list?.map { it.orderId }
        val matched = serviceIds?.contains(orderSn) ?: false

        // When the record has a service list, this is that same ResultModel; otherwise it is a
        // new, empty one. It is used only for the null-list fill below.
        val serviceList: ResultModel<ServiceModel> = if (serviceIds != null)
            recordModel.services ?: ResultModel()
        else
            ResultModel()

        val serverId = contentData.serverId

        if (!matched) {

            if (serviceList.list == null)
                serviceList.list = ArrayList<ServiceModel>()

            // products is assigned in every branch of the when. years and months stay empty unless
            // a time-based branch fills them.
            val products: Array<String>
            var years: Array<String> = emptyArray()
            var months: Array<String> = emptyArray()

            // Each serverId maps to a fixed list of product codes. The liuyue and liunian branches
            // instead repeat one code once per parsed time, so product i pairs with time i; a list
            // of three times gives three copies of the code. An unknown serverId gives no
            // products, so nothing is uploaded and the order stays unflagged.
            when (serverId) {
                "bzpp_liuyueyuncheng", "baziyunshi_liuyueyuncheng" -> {
                    //流月
                    val jsonStr = contentData.serviceContent.content
                    months = parseLiuyueTimes(jsonStr)

                    products = Array(months.size) { "102020018" }
                    Arrays.toString(months)
                }

                "bzpp_liunian_single", "baziyunshi_liunian_single" -> {
                    //流年 单人
                    val jsonStr = contentData.serviceContent.content
                    years = parseLiunianTimes(jsonStr)

                    products = Array(years.size) { "102020016" }
                    Arrays.toString(years)
                }

                "bzpp_liunian_double", "baziyunshi_liunian_double" -> {
                    //流年 双人
                    val jsonStr = contentData.serviceContent.content
                    // The double variant parses and maps exactly like the single one.
                    years = parseLiunianTimes(jsonStr)

                    products = Array(years.size) { "102020016" }
                    Arrays.toString(years)
                }

                "caiyunfenxi_jiankangfenxi" ->
                    products = arrayOf("102020013", "102020015")

                "bzpp_jiankangfenxi" ->
                    products = arrayOf("102020015")

                "caiyunfenxi_jiankangfenxi_hunlianfenxi" ->
                    products = arrayOf("102020013", "102020015", "102020017")

                "caiyunfenxi_shiyefenxi_hunlianfenxi" ->
                    products = arrayOf("102020013", "102020014", "102020017")

                "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020015", "102020017", "102020012")

                "bzpp_shiyefenxi_2015yuncheng" ->
                    products = arrayOf("102020014", "102020012")

                "caiyunfenxi_hunlianfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020017", "102020012")

                "caiyunfenxi_shiyefenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020014", "102020012")

                "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng" ->
                    products = arrayOf("102020014", "102020015", "102020017", "102020012")

                "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng" ->
                    products = arrayOf("102020014", "102020015", "102020012")

                "bzpp_jiankangfenxi_2015yuncheng" ->
                    products = arrayOf("102020015", "102020012")

                "caiyunfenxi_jiankangfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020015", "102020012")

                "bzpp_2015yuncheng" ->
                    products = arrayOf("102020012")

                "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi" ->
                    products = arrayOf("102020013", "102020014", "102020015", "102020017")

                "caiyunfenxi_shiyefenxi_jiankangfenxi" ->
                    products = arrayOf("102020013", "102020014", "102020015")

                "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020014", "102020015", "102020012")

                "caiyunfenxi" ->
                    products = arrayOf("102020013")

                "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020014", "102020015", "102020017", "102020012")

                "bzpp_shiyefenxi_jiankangfenxi" ->
                    products = arrayOf("102020014", "102020015")

                "bzpp_shiyefenxi_hunpeijianyi" ->
                    products = arrayOf("102020014", "102020017")

                "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020014", "102020017", "102020012")

                "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng" ->
                    products = arrayOf("102020014", "102020017", "102020012")

                "bzpp_shiyefenxi" ->
                    products = arrayOf("102020014")

                "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng" ->
                    products = arrayOf("102020015", "102020017", "102020012")

                "caiyunfenxi_hunlianfenxi" ->
                    products = arrayOf("102020013", "102020017")

                "caiyunfenxi_shiyefenxi" ->
                    products = arrayOf("102020013", "102020014")

                "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi" ->
                    products = arrayOf("102020014", "102020015", "102020017")

                "caiyunfenxi_2015nianyuncheng" ->
                    products = arrayOf("102020013", "102020012")

                "bzpp_jiankangfenxi_hunpeijianyi" ->
                    products = arrayOf("102020015", "102020017")

                "bzpp_hunpeijianyi" ->
                    products = arrayOf("102020017")

                "bzpp_hunpeijianyi_2015yuncheng" ->
                    products = arrayOf("102020017", "102020012")

                else -> products = emptyArray()
            }



            // With no product codes, no request is built.
            if (products.isNotEmpty()) {
                val newProducts = mutableListOf<com.talvavan.pay.model.PayParams.Products>()
                for (i in products.indices) {
                    val product = products[i]

                    val products1 = com.talvavan.pay.model.PayParams.Products(product)

                    // Each product gets its own JsonObject, and it is attached as parameters only
                    // when a year or month exists at the same index.
                    val jsonObject = JsonObject()


                    if (years.isNotEmpty() && years.size > i) {
                        val time = years[i]
                        jsonObject.addProperty("year", time)
                        products1.parameters = jsonObject
                    }

                    if (months.isNotEmpty() && months.size > i) {
                        // Hyphens are stripped from the month before it is sent.
                        jsonObject.addProperty("month", months[i].replace("-", ""))
                        products1.parameters = jsonObject
                    }

                    newProducts.add(products1)
                }


                //开始上传数据

                val uploadOrderModel = UploadOrderModel().apply {
                    // The order id is the order number with a "BZPP" prefix. The installation id
                    // is read again from preferences at upload time. Amount, currency and status
                    // are fixed at 100, "CNY" and "paid", and a user id is added only while logged
                    // in.
                    orderId = "BZPP" + contentData.orderSn
                    installationId = SPUtils.get(FslpBaseApplication.appContext, "talvavan_pay_installed_id", "") as String
                    this.products = newProducts
                    recordId = recordModel.id
                    amount = 100f
                    currency = "CNY"
                    module = "bazi"
                    payStatus = "paid"
                    createdAt = formatDateTime(contentData.orderTime)
                    if (LoginMsgHandler.getMsgHandler().isLogin()) {
                        userId = LoginMsgHandler.getMsgHandler().getUserId()
                    }
                }

                uploadOrderModel.toString()

                GsonUtils.toJson(newProducts)

                // The request carries this one order and sets the is_queue parameter to 0.
                val request = PayRequest.buildUploadOrdersRequest<String>(FslpBaseApplication.appContext, OrderRecoverHelper::class.java.simpleName, listOf(uploadOrderModel))
                        .apply {
                            params("is_queue", 0)
                        }

                request.execute(object : StringCallback() {

                    override fun onSuccess(response: Response<String>) {
                        // Nothing is done if the application context is reported as gone.
                        if (!PayHelper.isContextGone(FslpBaseApplication.appContext)) {
                            try {
                                // Success means the response body parses as JSON with jobs equal
                                // to "1"; the order is then flagged and the contact records are
                                // fetched again. A parse error is swallowed and leaves the order
                                // unflagged.
                                val obj = JSONObject(response.body())
                                val jobs = obj.optString("jobs")
                                val succ = "1" == jobs
                                if (succ) {
                                    saveHandledFlag(orderSn!!)

                                    ContactRepository.fetchRecords { }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                })


            }

        }
    }

    /**
     * buyliunian_time must hold a JSON array encoded as a string, and each element is read as a
     * string. Any failure is logged and yields an empty array, which means no products and no
     * upload for that order.
     */
    private fun parseLiunianTimes(jsonStr: String): Array<String> {
        try {
            val obj = JSONObject(jsonStr)

            val times = obj.optString("buyliunian_time")
            val jsonArr = JSONArray(times)
            return Array(jsonArr.length()) { jsonArr.getString(it) }
        } catch (e: Exception) {
            L.error("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }

        return emptyArray()
    }

    /**
     * The value is split on commas. A missing key gives "", which splits into one empty element,
     * so that order still gets one product with an empty month.
     */
    private fun parseLiuyueTimes(jsonStr: String): Array<String> {
        try {
            val obj = JSONObject(jsonStr)

            val times = obj.optString("buyliuyue_time")
            val split = times.split(",").toTypedArray()
            return split
        } catch (e: Exception) {
            L.error("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
        }

        return emptyArray()
    }

    companion object {

        /**
         * The instance is created on first access, and creation is synchronized across threads.
         */
        val instance: OrderRecoverHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OrderRecoverHelper() }
    }
}
