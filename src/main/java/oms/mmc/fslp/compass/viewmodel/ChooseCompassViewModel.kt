/*
 * Builds the item list for a compass picker by fetching normal compasses, HD compasses and
 * background images as needed. Which fetches run depends on `compassType`. Each callback-based
 * fetch from `CompassListManager` is wrapped as a suspend function, and all selected fetches are
 * started before any is awaited. The results become title and content beans in a fixed order: HD,
 * then normal, then background. The finished list goes to `listCallback`, and the normal compass
 * images are preloaded.
 */
package oms.mmc.fslp.compass.viewmodel

import android.app.Activity
import android.content.Context

import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.module.bean.CompassBackgroundImageBean
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.ui.viewmodel.CompassListManager

import kotlin.coroutines.resume

import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine

import oms.mmc.fast.base.ext.getString
import oms.mmc.fast.base.imageloader.FastImageLoader
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean
import oms.mmc.gmad.video.GoogleInterstitialVideoLifeCallback

class ChooseCompassViewModel : BaseViewModel() {
    /**
     * Receives the assembled picker list once all started fetches finish.
     */
    var listCallback: ((List<Any>) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var adLifeCallback: GoogleInterstitialVideoLifeCallback? = null

    var adId: String? = null
    var adTag: String? = null

    // "0": 全部, "1": 仅罗盘, "2": 仅背景图
    var compassType: String = "0"
    var autoLoad = true

    fun getData() {
        doUILaunch {
            val isCompass = compassType == "0" || compassType == "1"
            // Empty strings are passed for both constellation and width.
            val nAsync = if (isCompass) async { requestAdList("", "") } else null
            val hAsync = if (isCompass) async { getHDCompassList() } else null
            val bgAsync =
                if (compassType == "0" || compassType == "2") async { getBackgroundImageList() } else null
            // All needed fetches were started above before this first await, so they run
            // concurrently. A skipped fetch stays null, and its section is left out below.
            val normalList = nAsync?.await()
            val hdList = hAsync?.await()
            val bgList = bgAsync?.await()

            // For example, `compassType` "1" yields four entries: HD title, HD list, normal title,
            // normal list. Any value other than "0", "1" or "2" starts no fetch and delivers an
            // empty list.
            val list = arrayListOf<Any>()
            if (hdList != null) {
                list.add(CompassChooseTitleBean(getString(R.string.compass_choose_hd_title)))
                list.add(CompassChooseHdBean(hdList.toMutableList()))
            }
            if (normalList != null) {
                list.add(CompassChooseTitleBean(getString(R.string.compass_choose_normal_title)))
                list.add(CompassChooseNormalBean(normalList.toMutableList()))
                // Warms the image loader for every normal compass once the list is known.
                loadCompassImages(normalList)
            }
            if (bgList != null) {
                list.add(CompassChooseTitleBean(getString(R.string.compass_choose_bg_title)))
                list.add(CompassChooseBackgroundBean(bgList.toMutableList()))
            }

            // Invoked on the UI launch, so the receiver can update views directly.
            listCallback?.invoke(list)
        }
    }

    private fun loadCompassImages(list: List<CompassBean>) {
        list.forEach { bean ->
            val context = context
            // Loading is skipped entirely when the view model's context is not an Activity or is
            // finishing.
            if (context is Activity && !context.isFinishing) {
                FastImageLoader.getInstance().imageLoader?.loadImage(context, bean.img)
            }
        }
    }

    private suspend fun requestAdList(constellation: String, width: String) =
        suspendCancellableCoroutine<List<CompassBean>> { continuation ->
            CompassListManager.instance
                .getCompassList(constellation, width) {
                    continuation.resume(it)
                }
        }

    private suspend fun getBackgroundImageList() =
        suspendCancellableCoroutine<List<CompassBackgroundImageBean>> { continuation ->
            CompassListManager.instance.getCompassBgList {
                // Resuming a continuation that is no longer active (cancelled or already resumed)
                // is not allowed, so late or repeated callbacks are dropped.
                if (continuation.isActive) {
                    continuation.resume(it)
                }
            }
        }

    private suspend fun getHDCompassList() =
        suspendCancellableCoroutine<List<CompassBean>> { continuation ->
            CompassListManager.instance.getHDCompassList {
                // Same guard as the background fetch, against cancellation or a second callback.
                if (continuation.isActive) {
                    continuation.resume(it)
                }
            }
        }

    /**
     * True only when just the background section is requested.
     */
    fun isBackgroundOnly() = compassType == "2"


    /**
     * The click callback is forwarded to the full-screen ad manager as its Google callback.
     */
    fun showInterstitialAd(activity: Context, onClickCallback: (String) -> Unit) {
        GMAdDataSourceManager.getInstance()
            .showFullScreenWithLoading(activity, getGoogleCallback = onClickCallback)
    }
}
