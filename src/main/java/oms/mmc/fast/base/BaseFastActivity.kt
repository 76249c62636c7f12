/*
 * Builds an activity screen from a subclass-supplied binding. onCreate calls setUpContent, which
 * inflates the binding, applies the optional DataBindingConfig and sets the content view. It then
 * loads the root fragment, calls onContentReady and finally pads the root for the system bars. The
 * order matters: viewBinding must exist before binding and setContentView, and the fragment
 * container only exists after setContentView.
 */
package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.BR
import oms.mmc.fast.base.util.WindowEdgeInsetsUtil
import oms.mmc.fast.databinding.DataBindingConfig

abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {
    /**
     * Assigned in setUpContent; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: T
    protected lateinit var activity: AppCompatActivity
    protected lateinit var context: Context

    /** DataBinding配置 */
    protected open val dataBindingConfig: DataBindingConfig?
        get() = null

    /** 是否适配窗口边缘（状态栏、导航栏）全面屏，默认适配 */
    open val isFitWindowEdgeInsets: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpContent()
    }

    /** 加载主 Fragment，子类必须实现 */
    protected abstract fun loadRootFragment()

    /** 界面内容加载完成后回调 */
    protected open fun onContentReady() {}

    /** 填充布局 */
    protected abstract fun inflateBinding(): T

    /** DataBinding配置 */
    private fun bindDataBinding(config: DataBindingConfig) {
        (DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding).apply {
            // LiveData used in layout expressions is then observed against this activity's
            // lifecycle.
            setLifecycleOwner(this@BaseFastActivity)
            setVariable(BR.viewModel, config.viewModel)
            config.adapter?.also { setVariable(BR.adapter, it) }
            config.itemDecoration?.also { setVariable(BR.itemDecoration, it) }

            // Each key is used directly as a binding variable id, so any number of extra variables
            // can be bound beyond viewModel, adapter and itemDecoration.
            val array = config.bindingValues
            for (i in 0 until array.size()) {
                setVariable(array.keyAt(i), array.valueAt(i))
            }
        }
    }

    /**
     * 初始化界面：填充布局、绑定 DataBinding、加载主 Fragment，并按需适配窗口边缘
     */
    protected open fun setUpContent() {
        activity = this
        // Holds the wrapped base context, not the activity itself; the activity is in the activity
        // field.
        context = this.baseContext

        viewBinding = inflateBinding()

        dataBindingConfig?.also { bindDataBinding(it) }

        setContentView(viewBinding.root)

        // Runs after setContentView so that the container view for the fragment is already
        // attached.
        loadRootFragment()

        onContentReady()

        if (isFitWindowEdgeInsets) {
            // Applied last, after the fragment and onContentReady, and only when the subclass
            // keeps the default of true.
            WindowEdgeInsetsUtil.setupSystemBarsPadding(viewBinding.root)
        }
    }
}
