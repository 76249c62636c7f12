/*
 * Fragment base that inflates its binding in onCreateView, optionally binds a DataBindingConfig,
 * and triggers loading once per view lifetime. The loaded flag is shared by onResume,
 * onHiddenChanged and onDestroyView. Loading starts on the first resume while not hidden, or on
 * being shown while resumed, and destroying the view resets the flag. For example, a fragment
 * added hidden skips loading in onResume, loads when it is later shown, and does not load again on
 * further hide/show until its view is recreated.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.BR
import oms.mmc.fast.databinding.DataBindingConfig

/**
 * 这是一个Fragment带ViewBinding的基类
 */
abstract class BaseFastFragment<T : ViewBinding> : SupportFragment() {
    protected lateinit var hostFragment: Fragment
    protected open val dataBindingConfig: DataBindingConfig?
        get() = null
    /** 是否支持懒加载，默认支持 */
    protected open val isLazyLoad: Boolean
        get() = true
    lateinit var viewBinding: T

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment refers to itself here; subclasses read hostFragment after attach.
        hostFragment = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = inflateBinding()

        dataBindingConfig?.also { bindDataBinding(it) }

        return viewBinding.root
    }

    /**
     * True once dispatchLazyLoad has run for the current view; reset in onDestroyView.
     */
    private var loaded = false

    /**
     * 主要用于懒加载实现
     */
    override fun onResume() {
        super.onResume()
        // Hidden fragments skip loading until a later onResume finds them visible or until they
        // are shown again.
        if (!loaded && !isHidden) {
            dispatchLazyLoad()
            loaded = true
        }
    }

    /** 子 Fragment 栈中多于一个时，先行处理并消费该事件 */
    override fun onBackPressedSupport(): Boolean {
        // Only pops while more than one child entry exists, so the last child stays and the press
        // then goes to the default handling.
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
            return true
        }
        return super.onBackPressedSupport()
    }

    protected abstract fun inflateBinding(): T

    /**
     * 加载数据：懒加载时在首次可见时调用，否则在 onViewCreated 中调用
     */
    protected abstract fun loadData()

    protected open fun onLazyInitView() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view, for example after returning from the back stack, will load again on
        // its next visible resume.
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-lazy fragments load here at once; dispatchLazyLoad later calls only onLazyInitView
        // for them.
        if (!isLazyLoad) loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // A detached fragment skips both the superclass handling and loading.
        if (!isAdded) return
        super.onHiddenChanged(hidden)
        // isResumed defers a show that happens before the first resume to onResume, so loading
        // still runs only once.
        if (!hidden && !loaded && isResumed) {
            dispatchLazyLoad()
            loaded = true
        }
    }

    /** DataBinding配置 */
    private fun bindDataBinding(config: DataBindingConfig) {
        (DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding).apply {
            // The owner is the fragment, not its view lifecycle, so bound observers follow the
            // fragment's lifecycle.
            setLifecycleOwner(this@BaseFastFragment)
            setVariable(BR.viewModel, config.viewModel)
            config.adapter?.also { setVariable(BR.adapter, it) }
            config.itemDecoration?.also { setVariable(BR.itemDecoration, it) }

            val array = config.bindingValues
            for (i in 0 until array.size()) {
                setVariable(array.keyAt(i), array.valueAt(i))
            }
        }
    }

    private fun dispatchLazyLoad() {
        // Lazy fragments load here on first visibility. Otherwise loadData already ran in
        // onViewCreated, and only onLazyInitView runs.
        if (isLazyLoad) {
            loadData()
            onLazyInitView()
        } else {
            onLazyInitView()
        }
    }
}
