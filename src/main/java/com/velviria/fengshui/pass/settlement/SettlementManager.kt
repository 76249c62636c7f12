/*
 * Singleton that tracks which paid services are unlocked. Order records load through
 * OrderRecordManager in three cases: remotely when observeNetwork is called, again on each
 * reconnect, or when localUnlock adds a service record. Each load passes notifyAllRecordChange as
 * its finish callback, which pushes the records to every cached settlement. Settlements are
 * created lazily per service id and cached in a concurrent map. One LoadRemoteRecordConfig is
 * shared across calls and rebuilt only when the activity changes.
 */
package com.velviria.fengshui.pass.settlement

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvavan.pay.model.RecordModel
import com.velviria.fengshui.pass.settlement.config.LoadRemoteRecordConfig
import com.velviria.fengshui.pass.settlement.impl.ISettlement
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import oms.mmc.network.NetworkMonitor
import oms.mmc.network.bean.NetworkState

/**
 * 功能订单结算
 */
class SettlementManager {

    /**
     * Synchronized on the manager, so concurrently finishing loads hand their records to the
     * settlements one batch at a time. Only settlements already in the map are checked.
     */
    @Synchronized
    private fun notifyAllRecordChange(records: List<RecordModel>) {
        settlements.values.forEach {
            it.checkRecords(records)
        }
    }

    /**
     * 结算服务工厂
     */
    val settlementFactory: SettlementFactory by lazy {
        SettlementFactory()
    }

    /**
     * 订单服务
     */
    private val orderRecordManager: OrderRecordManager by lazy {
        OrderRecordManager()
    }

    /**
     * 远程配置
     */
    private var remoteRecordConfig: LoadRemoteRecordConfig? = null

    /**
     * Held weakly so the cached config does not keep an activity alive. Once that activity is
     * collected, get() yields null, which never matches, so the next call rebuilds the config.
     */
    private var remoteRecordActivity: WeakReference<FragmentActivity>? = null

    /**
     * 网络检测
     */
    private var networkMonitor: NetworkMonitor? = null

    private fun getRemoteRecordConfig(activity: FragmentActivity, loadRemote: Boolean): LoadRemoteRecordConfig {
        val current = remoteRecordConfig
        if (current == null || remoteRecordActivity?.get() !== activity) {
            remoteRecordConfig = LoadRemoteRecordConfig(activity).apply {
                /**
                 * 标识为未加载远程订单
                 */
                isRemoteLoaded = current?.isRemoteLoaded ?: false
                // 设置标记是否需要立即加载远程订单
                isConfigLoaded = current?.isConfigLoaded ?: loadRemote
            }
            remoteRecordActivity = WeakReference(activity)
        }

        // The config is rebuilt for a new activity, keeping its loaded flags; the loadRemote flag
        // of later calls is ignored.
        return remoteRecordConfig!!
    }

    private fun getRemoteRecord(activity: FragmentActivity, configLoad: Boolean) {
        orderRecordManager.loadRecords(
            getRemoteRecordConfig(activity, configLoad),
            finishCallback = this::notifyAllRecordChange
        )
    }

    val settlements = ConcurrentHashMap<String, ISettlement>()

    companion object {
        /**
         * 获得单例
         */
        @JvmStatic
        val instance: SettlementManager = SettlementManager()

        // Only a transition to connected triggers a reload, passing false so the existing config
        // is reused rather than forcing an immediate load flag; the listener of a closed activity
        // loads nothing.
        private fun onNetworkStateChanged(
            settlementManager: SettlementManager,
            activity: FragmentActivity,
            state: NetworkState,
            isConnected: Boolean
        ) {
            if (isConnected && !activity.isFinishing && !activity.isDestroyed) {
                // 如果连接网络了触发远程加载操作
                settlementManager.getRemoteRecord(activity, false)
            }
        }
    }

    private fun getSettlement(serviceId: String): ISettlement? {
        // Two threads may both build a settlement, but putIfAbsent returns the one already stored,
        // so every caller shares the first instance. Returns null when the factory has none for
        // the id.
        return settlements[serviceId] ?: settlementFactory.createSettlement(serviceId)?.let {
            // 并发容器
            settlements.putIfAbsent(serviceId, it) ?: it
        }
    }

    /**
     * 检测是否已经解锁
     */
    fun isUnlocked(serviceId: String): Boolean {
        // Checks against the records OrderRecordManager currently holds. An id with no settlement
        // yields false, because null is not equal to true.
        return getSettlement(serviceId)?.isSettled(orderRecordManager.getRecords()) == true
    }

    /**
     * Passes true so that a newly built config asks for an immediate load.
     */
    fun observeNetwork(activity: FragmentActivity) {
        // 首次加载远程配置
        getRemoteRecord(activity, true)

        // 监听网络变化
        networkMonitor = NetworkMonitor(activity)
        networkMonitor?.registerStateListener { state, isConnected ->
            onNetworkStateChanged(this, activity, state, isConnected)
        }
    }

    /**
     * 添加一个订单结算的服务
     *
     * @param activity FragmentActivity
     * @param serviceId 服务的ID
     * @param forceUpdate 是否强制2次结算
     */
    @JvmOverloads
    fun localUnlock(activity: FragmentActivity, serviceId: String, forceUpdate: Boolean = false) {
        // Uses the shared config without requesting an immediate load. forceUpdate goes straight
        // to OrderRecordManager, and the same callback refreshes all settlements when it finishes.
        orderRecordManager.addServiceRecord(
            serviceId,
            forceUpdate,
            getRemoteRecordConfig(activity, false),
            finishCallback = this::notifyAllRecordChange
        )
    }

    /**
     * 观察解锁状态
     *
     * @param serviceId 服务的ID
     * @param lifecycleOwner 生命周期
     * @param observer 解锁状态的观察者
     */
    fun observeUnlockState(serviceId: String, lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        // When the factory has no settlement for the id, the observer is not registered.
        getSettlement(serviceId)?.observeResult(lifecycleOwner, observer)
    }
}
