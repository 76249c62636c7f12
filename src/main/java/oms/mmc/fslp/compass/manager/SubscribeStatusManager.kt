/*
 * Singleton with a private constructor, built lazily under synchronization so that concurrent
 * first access creates only one instance.
 */
package oms.mmc.fslp.compass.manager

class SubscribeStatusManager private constructor() {
    companion object {
        // 懒加载单例，同步安全
        private val instanceLazy: Lazy<SubscribeStatusManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        // 创建实例
        private fun createInstance(): SubscribeStatusManager {
            return SubscribeStatusManager()
        }


    }


}
