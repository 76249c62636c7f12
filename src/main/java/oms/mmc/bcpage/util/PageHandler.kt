/*
 * Builds click listeners for ad page blocks that let a caller intercept a click, and otherwise
 * record analytics for it and pass it to a link opener. createPageListener captures the activity,
 * the event id and the two optional callbacks. Each click then runs handleBlockClick, which picks
 * the clicked model. It then runs onAdClicked, which tracks the click through trackClick and
 * sendTrackEvent before calling the opener.
 */
package oms.mmc.bcpage.util

import android.app.Activity
import android.text.TextUtils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import oms.mmc.bcpage.listener.BCPageListener
import oms.mmc.fastevent.core.EventHandle
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

object PageHandler {

    @JvmStatic
    @JvmOverloads
    fun createPageListener(
        ownerActivity: Activity?,
        eventId: String,
        handle: ((AdBlockModel, Int, AdContentModel?) -> Boolean)? = null,
        intentHandle: ((Activity?, AdClickModel?) -> Unit)? = null
    ): BCPageListener {
        return BCPageListener { block, position, multiImageBlock ->
            handleBlockClick(handle, ownerActivity, eventId, intentHandle, block, position, multiImageBlock)
        }
    }

    private fun trackClick(trackEvent: String, data: AdClickModel) {
        if (!TextUtils.isEmpty(trackEvent) && data.trackPoint != null) {
            sendTrackEvent(data.trackPoint!!, trackEvent)
        }
    }

    /**
     * Each click sends two events. The recorded event gets the track point with a leading
     * underscore, so track point "home" becomes "_home". An empty track point sends nothing.
     */
    private fun sendTrackEvent(trackPoint: String, trackEvent: String) {
        if (trackPoint.isNotEmpty()) {
            EventHandle.onEventWithParams(trackEvent, trackPoint)
            EventHandle.recordEvent(trackEvent, null, "_$trackPoint")
        }
    }

    private fun handleBlockClick(
        handle: ((AdBlockModel, Int, AdContentModel?) -> Boolean)?,
        ownerActivity: Activity?,
        eventId: String,
        openLink: ((Activity?, AdClickModel?) -> Unit)?,
        block: AdBlockModel,
        position: Int,
        multiImageBlock: AdContentModel?
    ) {
        // A handle that returns true consumes the click, so neither tracking nor the link opener
        // runs. A false result or a missing handle lets the click fall through.
        if (handle?.invoke(block, position, multiImageBlock) == true) return
        // Position -1 means the whole block was clicked, so the block itself is the click model.
        // Any other position uses the item inside the block, which may be null.
        when (position) {
            -1 -> onAdClicked(ownerActivity, eventId, block, openLink)
            else -> onAdClicked(ownerActivity, eventId, multiImageBlock, openLink)
        }
    }

    private fun onAdClicked(
        ownerActivity: Activity?,
        trackEvent: String,
        clickModel: AdClickModel?,
        openLink: ((Activity?, AdClickModel?) -> Unit)?
    ) {
        if (!TextUtils.isEmpty(trackEvent) && clickModel != null) {
            trackClick(trackEvent, clickModel)
        }
        // The opener is still called when clickModel is null, so it has to accept a null model.
        if (openLink != null) {
            openLink(ownerActivity, clickModel)
        }
    }

}
