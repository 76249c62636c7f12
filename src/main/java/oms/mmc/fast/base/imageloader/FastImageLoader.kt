/*
 * Holds one app-wide ImageLoaderInterface slot, null until assigned, reached through getInstance.
 */
package oms.mmc.fast.base.imageloader

class FastImageLoader {
    var imageLoader: ImageLoaderInterface? = null

    companion object {
        private val instance = FastImageLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
