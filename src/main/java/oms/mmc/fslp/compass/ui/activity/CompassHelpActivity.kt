/*
 * Shows the compass help screen, reached by router path, with layout inflated through view binding
 * and data bound to CompassHelpViewModel. The base class reads dataBindingConfig, which also hands
 * this activity to the view model as its context. The loadRootFragment hook then loads the ad
 * banner and asks the view model to refresh its images.
 */
package oms.mmc.fslp.compass.ui.activity

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.pass.view.AdConfigImageView
import kotlinx.android.synthetic.main.activity_compass_help.vHelpAdBanner
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.databinding.DataBindingConfig
import oms.mmc.fslp.compass.databinding.ActivityCompassHelpBinding
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel

@Route(path = "/compasss/help", name = "实用罗盘帮助")
class CompassHelpActivity : BaseFastActivity<ActivityCompassHelpBinding>(),
    AndroidExtensions by AndroidExtensionsImpl() {

    override fun inflateBinding() = ActivityCompassHelpBinding.inflate(layoutInflater)

    private val viewModel by viewModels<CompassHelpViewModel>()

    /**
     * The context is reassigned each time this getter is read, so the view model has it before any
     * binding uses it.
     */
    override val dataBindingConfig: DataBindingConfig?
        get() {
            viewModel.context = this
            return DataBindingConfig(viewModel)
        }

    /**
     * No fragment is attached here; the hook serves only as the startup point for loading content.
     */
    override fun loadRootFragment() {
        (vHelpAdBanner as AdConfigImageView?)?.loadBanner(this)
        viewModel.refreshImages()
    }
}
