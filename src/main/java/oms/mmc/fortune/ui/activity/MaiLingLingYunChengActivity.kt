/*
 * Shows one year's fortune content as a list. The year comes from the intent, with 2021 as the
 * default, and becomes part of the top bar title. An adapter is built with the view model's
 * language code. The view model's loaded content is then handed to that adapter.
 */
package oms.mmc.fortune.ui.activity

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.adapter.FslpMllUnlockContentAdapter
import com.velviria.fengshui.pass.module.bean.MllContentBean
import kotlinx.android.synthetic.main.activity_mai_ling_ling_yun_cheng.*
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.base.ext.getFormattedString
import oms.mmc.fortune.databinding.ActivityMaiLingLingYunChengBinding
import oms.mmc.fortune.viewmodel.MllFortuneViewModel

@Route(path = "/fortune/mll_fortune")
class MaiLingLingYunChengActivity : BaseFastActivity<ActivityMaiLingLingYunChengBinding>() {
    private var adapter: FslpMllUnlockContentAdapter? = null
    private val viewModel by viewModels<MllFortuneViewModel>()

    override fun inflateBinding(): ActivityMaiLingLingYunChengBinding {
        return ActivityMaiLingLingYunChengBinding.inflate(layoutInflater)
    }

    override fun loadRootFragment() {
        viewModel.setYear(intent.getIntExtra("extra_data", 2021))
        // Fills the title resource's placeholder with the year stored in the view model, such as
        // 2021.
        vMllFortuneTopBar.setTitle(getFormattedString(R.string.mll_yuncheng_title, viewModel.getYear()))
        // The adapter is created before the data request, so it already exists when content is
        // delivered.
        initRecyclerView()
        observeData()
    }

    private fun initRecyclerView() {
        adapter = FslpMllUnlockContentAdapter(viewModel.getLanguageCode())
        vMllFortuneContentRv.layoutManager = LinearLayoutManager(this)
        vMllFortuneContentRv.adapter = adapter
    }

    private fun observeData() {
        viewModel.loadData(context,this::onContentLoaded)
    }

    private fun onContentLoaded(content: MllContentBean) {
        // The safe call drops content that arrives while no adapter is set.
        adapter?.setData(content)
    }

}
