/*
 * Holds default refresh and load-more settings that FastListConfig reads in place of its built-in
 * values when an instance is present.
 */
package oms.mmc.fastlist.config

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader

class DefaultFastListConfig {
    var isRefreshEnabled = false
        private set
    lateinit var header: RefreshHeader
        private set
    var isLoadMoreEnabled = false
        private set
    lateinit var footer: RefreshFooter
        private set
    var timeout: Int? = null
        private set


}
