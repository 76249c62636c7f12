/*
 * Shows the analysis for one direction and one year. Both values are read from the intent into the
 * view model, which then loads the data. The loaded result fills the position label and the
 * analysis text. The top bar holds one share item that hands off to the view model, and the view
 * model also sets up a banner.
 */
package oms.mmc.fortune.ui.activity

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.pass.module.bean.LiunianData
import kotlinx.android.synthetic.main.activity_fenxi_liunian.*
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fortune.databinding.ActivityFenxiLiunianBinding
import oms.mmc.fortune.viewmodel.LiuNianAnalysisViewModel
import oms.mmc.tools.UrlManagerFactory

/**
 * 流年风水分析页
 */
@Route(path = "/fortune/fengshui_liunian_fenxi")
class LiuNianAnalysisActivity : BaseFastActivity<ActivityFenxiLiunianBinding>() {
    private var urlManager: UrlManagerFactory? = null
    private val viewModel by viewModels<LiuNianAnalysisViewModel>()

    override fun inflateBinding(): ActivityFenxiLiunianBinding {
        return ActivityFenxiLiunianBinding.inflate(layoutInflater)
    }

    override fun loadRootFragment() {
        // Each inner list pairs a label with its click listener.
        vLiuNianAnalysisTopBar.setItems(
            listOf(
                listOf(
                    getString(R.string.fslp_share),
                    View.OnClickListener { onShareClicked(it) }
                )
            )
        )

        // Assigned before loadData, so the analysis text can be converted when the data arrives.
        urlManager = UrlManagerFactory.getInstance(this)
        // The cast is to a non-null type, so a missing "extra_data" throws here.
        viewModel.setFangXiang(intent.getSerializableExtra("extra_data") as CommonData.FangXiang)
        // Falls back to 2022 when the intent carries no year.
        viewModel.setYear(intent.getIntExtra("extra_data_2", 2022))

        viewModel.loadData(context,this::onDataLoaded)

        viewModel.showBanner(this,vLiuNianMasterBanner)
    }

    private fun onShareClicked(v: View) {
        viewModel.share(activity)
    }

    private fun onDataLoaded(data: LiunianData) {
        bindPosition(data)
        bindAnalysis(data)
    }

    private fun bindAnalysis(data: LiunianData) {
        // Makes the link spans in the converted text clickable.
        vLiuNianAnalysisContent.movementMethod = LinkMovementMethod.getInstance()
        // If urlManager is null, the text becomes null.
        vLiuNianAnalysisContent.text = urlManager?.toSpannable(data.fenxi)
    }

    private fun bindPosition(data: LiunianData) {
        vLiuNianAnalysisPosition.text = data.fangwei
    }
}
