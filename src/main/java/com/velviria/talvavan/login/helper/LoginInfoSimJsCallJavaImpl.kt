/*
 * Supplies a web page's JavaScript bridge with three JSON snapshots: app info, device info and the
 * current user. Each builder starts from a new JSONObject and catches its own exceptions, so a
 * failure only stops the filling and the partly built object is still returned. User info branches
 * on LoginMsgHandler's login state: a logged-in user gets profile fields, token and VIP dates,
 * while a visitor gets only two ids from LogPickSharePreManager.
 */
package com.velviria.talvavan.login.helper

import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.tools.Umeng
import oms.mmc.util.DeviceIDUtil
import oms.mmc.util.DeviceUtil
import oms.mmc.util.LtvUtil
import oms.mmc.util.PackageUtil
import oms.mmc.util.Util
import oms.mmc.web.jscall.BaseSimJsCallJavaImpl
import org.json.JSONException
import org.json.JSONObject

open class LoginInfoSimJsCallJavaImpl : BaseSimJsCallJavaImpl() {
    override fun buildAppInfo(): JSONObject {
        val obj = JSONObject()
        try {
            // pluginid joins intentParams.getImageUrl() and the package name with "@";
            // buildDeviceInfo writes the same value, so both objects carry it.
            obj.put("pluginid", intentParams.getImageUrl() + "@" + activity.packageName)
            obj.put("appname", PackageUtil.getAppName(activity))
            obj.put("appversion", PackageUtil.getVersionName(activity))
            obj.put("marketId", Umeng.getMarketId(activity))
            obj.put("ltvId", LtvUtil.getInstance().getLtvId(activity))
            obj.put("visitorId", LtvUtil.getInstance().getVisitorId(activity))
        } catch (e: JSONException) {
            // Keys already put stay in obj; the caller receives a partial object, never null.
            e.printStackTrace()
        }
        return obj
    }

    override fun buildDeviceInfo(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("pluginid", intentParams.getImageUrl() + "@" + activity.packageName)
            obj.put("udid", Util.getUdid(activity))
            obj.put("deviceid", DeviceUtil.getDeviceId(activity))
            // The key is named module but holds the device model string.
            obj.put("module", Build.MODEL)
            obj.put("language", DeviceUtil.getLanguage(activity))
            obj.put("area", DeviceUtil.getArea(activity))
            obj.put("systemversion", Build.VERSION.RELEASE)
            // Sent as a string, not a number.
            obj.put("platform", "2")
            obj.put("bigDataId", DeviceIDUtil.getDeviceId(activity))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return obj
    }

    override fun buildUserInfo(): JSONObject {
        val obj = JSONObject()
        val login = LoginMsgHandler.getInstance()
        // Only this branch writes userid, token and vip.
        if (login.isLogin()) {
            // 登陆
            val loginInfoEntity = login.getUserInFo()
            try {
                obj.put("userid", loginInfoEntity.getUserId())
                obj.put("username", loginInfoEntity.getAccount())
                obj.put("nickname", loginInfoEntity.getNickName())
                obj.put("birthday", loginInfoEntity.getBirthday())
                obj.put("country", loginInfoEntity.getArea())
                obj.put("email", loginInfoEntity.getEmail())
                obj.put("avatar", loginInfoEntity.getAvatar())
                obj.put("marriagestatus", loginInfoEntity.getMarried())
                obj.put("mobilephone", loginInfoEntity.getPhone())
                obj.put("score", loginInfoEntity.getScore())
                obj.put("sex", loginInfoEntity.getGender())
                obj.put("workstatus", loginInfoEntity.getWorkStatus())
                obj.put("token", login.getToken())
                obj.put("userCenterId", loginInfoEntity.getUserCenterId())

                // Here ltvId comes from LogPickSharePreManager, unlike buildAppInfo, which reads
                // it from LtvUtil.
                obj.put("ltvId", LogPickSharePreManager.getInstance().appLtvId)
                // vip holds JSON text as a string value, not a nested object; Gson skips null
                // fields by default, so a VIP with neither date set also yields "{}", like the
                // non-VIP branch.
                if (login.getUserInFo().isVip) {
                    val vipInfo = WebGetVipInfo()
                    vipInfo.vipStartDate = login.getUserInFo().vipStartDate
                    vipInfo.vipEndDate = login.getUserInFo().vipEndDate
                    obj.put("vip", Gson().toJson(vipInfo))
                } else {
                    obj.put("vip", "{}")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                // The visitorId value is the userCenterId stored by LogPickSharePreManager.
                obj.put("visitorId", LogPickSharePreManager.getInstance().userCenterId)
                obj.put("ltvId", LogPickSharePreManager.getInstance().appLtvId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return obj
    }

    // Serialized with Gson; the JSON keys are "a" and "b"
    class WebGetVipInfo {
        @SerializedName("a")
        var vipStartDate: String? = null
        @SerializedName("b")
        var vipEndDate: String? = null
    }
}
