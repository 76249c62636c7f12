/*
 * Shows a layout of five image cards and opens a different activity for whichever card is tapped.
 * After the view exists, onViewCreated registers this fragment as the click listener of each card.
 * onClick then compares the tapped view with each card lookup in turn to choose the activity
 * class. All view lookups go through findViewByIdCached, which hands them to the
 * AndroidExtensionsImpl delegate.
 */
package oms.mmc.app.baziyunshi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment

import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity

/**
 * BaZiMainAnalysisFragment - 分析页面
 *
 * 显示 5 个分析功能入口卡片
 */
class BaZiMainAnalysisFragment : FslpBaseFragment(), View.OnClickListener, AndroidExtensions {

    /**
     * Delegate that every findViewByIdCached() call forwards to; it resolves a view id against the given owner.
     */
    private var androidExtensionsImpl = AndroidExtensionsImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so it happens before createContentView builds the layout.
        setTopVisible(false)
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through LayoutInflater.from(context) instead of the nullable inflater
        // parameter. Passing attachToRoot false leaves attaching the view to the fragment
        // framework.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.bazi_fragment_main_analysis, container, false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, not in onCreate, because findViewByIdCached() can only find the card views
        // once the content view exists.
        setupClickListeners()
    }

    /**
     * Each lookup is force-unwrapped with !!, so the layout must contain all five ids or this
     * throws a NullPointerException when the view is created.
     */
    private fun setupClickListeners() {
        // 性格特征
        findViewByIdCached(this, R.id.Analysis_ivSelf, ImageView::class.java)!!.setOnClickListener(this)
        // 财运分析
        findViewByIdCached(this, R.id.Analysis_ivWealth, ImageView::class.java)!!.setOnClickListener(this)
        // 婚恋建议
        findViewByIdCached(this, R.id.Analysis_ivMarriage, ImageView::class.java)!!.setOnClickListener(this)
        // 事业分析
        findViewByIdCached(this, R.id.Analysis_ivCareer, ImageView::class.java)!!.setOnClickListener(this)
        // 健康养生
        findViewByIdCached(this, R.id.Analysis_ivHealth, ImageView::class.java)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view is ignored rather than matched against the cards.
        if (v == null) return
        // The cards are matched through View.equals, which compares identity, so only the exact
        // card instances count. Example: a tap on Analysis_ivWealth fails the first branch,
        // matches the second and yields CaiYunFenXiActivity.
        val targetActivity: Class<*>? = when (v) {
            findViewByIdCached(this, R.id.Analysis_ivSelf, ImageView::class.java) -> XingGeTeZhengActivity::class.java
            findViewByIdCached(this, R.id.Analysis_ivWealth, ImageView::class.java) -> CaiYunFenXiActivity::class.java
            findViewByIdCached(this, R.id.Analysis_ivMarriage, ImageView::class.java) -> HunLianJianYiActivity::class.java
            findViewByIdCached(this, R.id.Analysis_ivCareer, ImageView::class.java) -> ShiyeFenxiActivity::class.java
            findViewByIdCached(this, R.id.Analysis_ivHealth, ImageView::class.java) -> JiankangYangshengActivity::class.java
            else -> null
        }
        // A view that is not one of the five cards gives null, and then no activity is started.
        targetActivity?.let {
            startActivity(Intent(context, it))
        }
    }

    /**
     * This implements AndroidExtensions. Every call in this fragment passes this as the owner.
     */
    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return androidExtensionsImpl.findViewByIdCached(owner, id, viewClass)
    }
}
