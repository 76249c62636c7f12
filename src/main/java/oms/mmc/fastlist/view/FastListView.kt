/*
 * Paged list widget that inflates a configured layout, wires a RecyclerView and
 * SmartRefreshLayout, and passes page requests to a loader supplied by the caller. applyConfig
 * must run first, because it fills the view fields and the config that the loading methods read.
 * reload or loadNextPage asks the loader for a page, and the loader answers with handleData or
 * handleLoadError. Those calls update items, the adapter, the refresh layout and the StatusView.
 * page and noMoreData are shared across these calls, and a 10-second timer started by reload shows
 * an error state if no answer arrives.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.config.FastListConfig

open class FastListView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object

    /**
     * These stay null until applyConfig finds them in the inflated layout, and the calls made
     * through them are skipped while they are null.
     */
    var vTopBarView: TopBarView? = null
    var vRecyclerView: RecyclerView? = null
    var vStatusView: StatusView? = null
    var vSmartRefresh: SmartRefreshLayout? = null

    var adapter = RAdapter()
    /**
     * Holds every row shown; later pages are appended here, and the adapter is given a copy.
     */
    var items = mutableListOf<Any>()

    private var config: FastListConfig? = null
    /**
     * The 1-based page last requested; loadNextPage raises it, and it is rolled back when that
     * page fails or comes back empty.
     */
    private var page = 1
    /**
     * handleData sets this when a page is shorter than the expected size; it blocks loadNextPage
     * until reload clears it.
     */
    private var noMoreData = false

    val isFirstPage get() = page == 1

    private var countDownTimer: CountDownTimer? = null
    /**
     * Minimum gap in milliseconds between pull-to-refresh reloads, taken from config.timeout and
     * compared with lastRefreshTime in onRefresh.
     */
    private var refreshInterval: Int = 0
    /**
     * Time of the last non-empty first page; at 0, the first pull always reloads.
     */
    private var lastRefreshTime: Long = 0

    fun applyConfig(config: FastListConfig) {
        // The layout is inflated straight into this view, so it must contain the four ids looked
        // up below.
        LayoutInflater.from(context).inflate(config.layout, this, true)

        vTopBarView = findViewById(R.id.vTopBarView)
        vRecyclerView = findViewById(R.id.vRecyclerView)
        vSmartRefresh = findViewById(R.id.vSmartRefresh)
        vStatusView = findViewById(R.id.vStatusView)

        val topBarView = vTopBarView
        val recyclerView = vRecyclerView
        val smartRefresh = vSmartRefresh
        val statusView = vStatusView

        // If any view is missing, the method returns before storing config, so later loads find no
        // loader, no layouts and no timeout value.
        if (topBarView == null || recyclerView == null || smartRefresh == null || statusView == null) return


        this.config = config

        // 是否显示顶部导航栏
        topBarView.visibility = if (config.isAutoLoad) View.GONE else View.VISIBLE
        // Together with the line above, this shows the bar only when isAutoLoad is false and
        // isAutoRefresh is true.
        if (!config.isAutoRefresh) topBarView.visibility = View.GONE

        config.key?.let { topBarView.setTitle(it) }
        config.titleColor?.let {
            topBarView.setTitleColor(it)
        }
        config.titleSize?.let { topBarView.setTitleSize(it) }
        if (config.isEnableStatus) topBarView.enableStatus()
        config.topBarBackground?.let { topBarView.setBackgroundResource(it) }
        config.backIconVisibility?.let { topBarView.setBackIconVisibility(it) }
        config.items?.let { topBarView.setItems(it) }
        config.footerItems?.let { topBarView.setFooterItems(it) }

        // 注册 Item
        config.itemRegisterListener?.registerItems(adapter)

        config.overScrollMode?.let { recyclerView.overScrollMode = it }

        // 如果不分页，禁止动画
        if (!config.isEnablePaging) {
            disableItemAnimations()
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = config.layoutManager

        refreshInterval = config.timeout
        with(smartRefresh) {
            setEnableRefresh(config.isRefreshEnabled)
            if (config.isRefreshEnabled) {
                setRefreshHeader(config.header)
                // A pull goes through onRefresh, which may skip the reload if the last one was
                // within refreshInterval.
                setOnRefreshListener { onRefresh(it) }
            }
            setEnableLoadMore(config.isLoadMoreEnabled)
            if (config.isLoadMoreEnabled) {
                setRefreshFooter(config.footer)
                setOnLoadMoreListener { onLoadMore(it) }
            }
        }
    }

    /**
     * Starts over from page 1: it clears noMoreData, asks the loader for the first page and arms
     * the 10-second timeout that handleData or handleLoadError cancels.
     */
    fun reload() {
        vSmartRefresh ?: return
        page = 1
        noMoreData = false
        config?.loadDataListener?.loadData(vSmartRefresh!!, page)
        startTimeoutTimer()
    }

    /**
     * The loader calls this with the page it fetched, and size is the expected page length. For
     * example, with size 10, a page of 7 items sets noMoreData and a page of 10 leaves more to
     * load; a size of 0 or less leaves noMoreData unchanged.
     */
    fun handleData(dataList: List<Any>?, size: Int = 10) {
        vSmartRefresh?.finishRefresh()

        if (dataList.isNullOrEmpty()) {
            if (isFirstPage) {
                // Old rows are cleared only when there are some, so an empty first page after
                // earlier content blanks the list.
                if (items.isNotEmpty()) {
                    items.clear()
                    adapter.swapData(emptyList())
                }
                // Shows the empty state with a retry that switches back to loading and refreshes;
                // that retry is still subject to the refreshInterval check in onRefresh.
                vStatusView?.setStatus(StatusView.STATUS_EMPTY, config?.emptyLayout ?: 0) {
                    vStatusView?.setStatus(StatusView.STATUS_NORMAL, config?.loadingLayout ?: 0)
                    onRefresh()
                }
            } else {
                // Undoes the increment from loadNextPage, so the next load-more asks for the same
                // page again.
                page--
                vSmartRefresh?.finishLoadMoreWithNoMoreData()
            }
        } else {
            if (isFirstPage) {
                items.clear()
                items.addAll(dataList)
                adapter.swapData(dataList)
                lastRefreshTime = System.currentTimeMillis()
                vStatusView?.setStatus(StatusView.STATUS_COMPLETE)
            } else {
                // Remembers the old last row so it can be redrawn after the append; for example,
                // 20 rows give index 19.
                val index = if (items.isEmpty()) -1 else items.size - 1
                items.addAll(dataList)
                // The adapter is handed a new list rather than items itself.
                val tempList = ArrayList<Any>()
                tempList.addAll(items)
                adapter.swapData(tempList)
                if (index != -1) adapter.notifyItemChanged(index)
            }

            if (size > 0) {
                noMoreData = dataList.size < size
            }
            if (noMoreData) {
                vSmartRefresh?.finishLoadMoreWithNoMoreData()
            } else {
                // Clears the footer's no-more-data flag before finishing, so a list that had
                // reached its end can load again.
                vSmartRefresh?.setNoMoreData(false)
                vSmartRefresh?.finishLoadMore(true)
            }
        }

        // An answer arrived, so the timeout must not turn the view into the error state.
        cancelTimer()
    }

    /**
     * Counterpart of handleData for failures. A failed first page shows the error state only when
     * no rows are displayed, so existing rows stay on screen. A failed later page rolls page back
     * and finishes load-more as failed.
     */
    fun handleLoadError() {
        vSmartRefresh?.finishRefresh()
        if (isFirstPage) {
            if (items.isEmpty()) {
                vStatusView?.setStatus(StatusView.STATUS_ERROR, config?.errorLayout ?: 0) {
                    vStatusView?.setStatus(StatusView.STATUS_NORMAL, config?.loadingLayout ?: 0)
                    onRefresh()
                }
            }
        } else {
            page--
            vSmartRefresh?.finishLoadMore(false)
        }
        cancelTimer()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    private fun startTimeoutTimer() {
        // Runs 10 seconds in total; ticks every 250 ms do nothing, and only onFinish acts.
        countDownTimer = object : CountDownTimer(10 * 1000, 250) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // Acts only while the loading state is still shown, meaning no answer has changed
                // it; it then shows the error state with a retry that refreshes.
                if (vStatusView?.currentStatus == StatusView.STATUS_NORMAL) {
                    vStatusView?.setStatus(
                        StatusView.STATUS_ERROR,
                        config?.errorLayout ?: 0
                    ) {
                        vStatusView?.setStatus(
                            StatusView.STATUS_NORMAL,
                            config?.loadingLayout ?: 0
                        )
                        onRefresh()
                    }
                }
            }

        }
        countDownTimer?.start()
    }

    /**
     * Moves to the next page and asks the loader for it. No timeout is armed here, and nothing
     * happens after the last page or before the views exist.
     */
    fun loadNextPage() {
        val smartRefresh = vSmartRefresh ?: return

        if (noMoreData) return
        page++
        config?.loadDataListener?.loadData(smartRefresh, page)
    }

    /**
     * Replaces all rows at once without touching page, noMoreData or the status view.
     */
    fun replaceItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the loading state first, so the timeout in reload can detect that no answer came.
     */
    fun showLoading() {
        vStatusView?.setStatus(StatusView.STATUS_NORMAL, config?.loadingLayout ?: 0)
        reload()
    }

    /**
     * Throttles pulls. With refreshInterval 3000 and a first page loaded 1000 ms ago, no reload
     * happens and the header closes after a 1200 ms delay; if the page was loaded 4000 ms ago, the
     * list reloads.
     */
    private fun onRefresh(refreshLayout: RefreshLayout? = null) {
        val timeout = System.currentTimeMillis() - lastRefreshTime
        if (timeout > refreshInterval) {
            reload()
        } else {
            vSmartRefresh?.finishRefresh(1200)
        }
    }

    /**
     * Reaching the end is reported to the footer instead of requesting another page.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            loadNextPage()
        }
    }

    /**
     * Runs only when paging is off; it zeroes every animator duration and turns off change
     * animations, so swapped rows appear without animation.
     */
    private fun disableItemAnimations() {
        val recyclerView = vRecyclerView ?: return
        recyclerView.itemAnimator?.addDuration = 0
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.itemAnimator?.moveDuration = 0
        recyclerView.itemAnimator?.removeDuration = 0
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
    }

}
