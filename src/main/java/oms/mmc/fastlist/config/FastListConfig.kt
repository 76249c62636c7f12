/*
 * Holds one list's settings, passed to FastListView.applyConfig. Each value starts from the shared
 * DefaultFastListConfig when one is set, else from a built-in default. Most setters are private,
 * so code outside can set only layout, the two listeners, key, isLoadMoreEnabled, isAutoRefresh
 * and isAutoLoad. The three status layouts resolve to the companion's app-wide overrides while
 * they still hold their built-in resources.
 */
package oms.mmc.fastlist.config

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import oms.mmc.fastlist.R
import oms.mmc.fastlist.listener.OnItemRegisterListener
import oms.mmc.fastlist.listener.OnLoadDataListener

/**
 * @Description:    列表配置类
 */
class FastListConfig(context: Context?) {
    /**
     * JvmField statics shared by every instance; the status layout getters below substitute them
     * when set.
     */
    companion object {
        @JvmField
        var defaultLoadingLayout: Int? = null
        @JvmField
        var defaultEmptyLayout: Int? = null
        @JvmField
        var defaultErrorLayout: Int? = null
        /**
         * While null, each property below falls back to its own literal default.
         */
        private var defaultConfig: DefaultFastListConfig? = null
    }

    /**
     * Always a LinearLayoutManager, built in init from the constructor context.
     */
    val layoutManager: RecyclerView.LayoutManager

    @LayoutRes
    var layout: Int = R.layout.fast_list_view
    var itemRegisterListener: OnItemRegisterListener? = null
    /**
     * Header, footer and flags are read at construction, so changing the shared defaults later
     * leaves existing configs unchanged.
     */
    var isRefreshEnabled: Boolean = defaultConfig?.isRefreshEnabled ?: true
        private set
    var header: RefreshHeader = defaultConfig?.header ?: ClassicsHeader(context)
        private set
    var isLoadMoreEnabled: Boolean = defaultConfig?.isLoadMoreEnabled ?: false
    var footer: RefreshFooter = defaultConfig?.footer ?: ClassicsFooter(context)
        private set
    var timeout: Int = defaultConfig?.timeout ?: 3000
        private set
    var isAutoRefresh: Boolean = true
    var isAutoLoad: Boolean = false
    var isEnableStatus: Boolean = true
        private set
    var isEnablePaging = true
        private set
    var loadDataListener: OnLoadDataListener? = null
    var key: String? = null
    var titleColor: Int? = null
        private set
    var titleSize: Float? = null
        private set
    var topBarBackground: Int? = null
        private set
    var backIconVisibility: Int? = null
        private set
    var items: List<List<*>>? = null
        private set
    var footerItems: List<List<*>>? = null
        private set
    var overScrollMode: Int? = null
        private set
    var loadingLayout: Int = R.layout.fast_list_loading_status_view
        get() {
            var tempField: Int = field
            if (tempField == R.layout.fast_list_loading_status_view) {
                defaultLoadingLayout?.let {
                    tempField = it
                }
            }
            return tempField
        }
        private set
    var emptyLayout: Int = R.layout.fast_list_empty_status_view
        get() {
            var tempField: Int = field
            if (tempField == R.layout.fast_list_empty_status_view) {
                defaultEmptyLayout?.let {
                    tempField = it
                }
            }
            return tempField
        }
        private set
    var errorLayout: Int = R.layout.fast_list_network_error_status_view
        get() {
            var tempField: Int = field
            if (tempField == R.layout.fast_list_network_error_status_view) {
                defaultErrorLayout?.let {
                    tempField = it
                }
            }
            return tempField
        }
        private set

    init {
        this.layoutManager = LinearLayoutManager(context)
    }
}
