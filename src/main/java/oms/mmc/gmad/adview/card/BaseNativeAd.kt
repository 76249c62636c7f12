/*
 * Holds load-state flags that ad card subclasses set from their SDK load callbacks and read to
 * decide whether to bind views. inflateAd and onDestroy are empty hooks for subclasses to
 * override.
 */
package oms.mmc.gmad.adview.card

import oms.mmc.gmad.base.BaseAdInfo

@Deprecated(message = "")
abstract class BaseNativeAd : BaseAdInfo() {
    private var justLoad = false
    private var stillLoading = false
    private var requested = false
    private var dataLoaded = false

    protected val isStillLoading: Boolean
        get() = stillLoading

    protected val isJustLoad: Boolean
        get() = justLoad

    protected val isRequested: Boolean
        get() = requested

    val isAdDataLoaded: Boolean
        get() = dataLoaded

    protected fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    protected fun setStillLoading(stillLoading: Boolean) {
        this.stillLoading = stillLoading
    }

    open fun inflateAd() {

    }

    fun setStillLoadingStatus() {
        stillLoading = true
    }

    /**
     * With justLoad true, a loaded ad is only reported and not bound, unless stillLoading has been
     * set.
     */
    fun setIsJustLoad(isJustLoad: Boolean) {
        justLoad = isJustLoad
    }

    override fun onDestroy() {

    }
}
