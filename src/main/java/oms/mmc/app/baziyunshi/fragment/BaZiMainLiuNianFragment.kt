/*
 * Shows two image buttons above a four-column grid of month entries. The buttons open
 * YunchengNextActivity and ShiNianDayunActivity. Tapping a month opens LiuyueYunchengActivity with
 * that month's zero-based position. onViewCreated wires the buttons and builds the grid with
 * MonthAdapter, which takes its labels from a string-array resource. MonthAdapter and
 * MonthViewHolder are inner classes, so they can reach the fragment's resources, context and
 * openLiuyueYuncheng. View lookups are handed to the AndroidExtensionsImpl delegate.
 */
package oms.mmc.app.baziyunshi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment

import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity

/**
 * BaZiMainLiuNianFragment - 流年页面
 *
 * 显示流年入口和月运列表
 */
class BaZiMainLiuNianFragment : FslpBaseFragment(), View.OnClickListener, AndroidExtensions {

    /**
     * Delegate that every findViewByIdCached call in this fragment forwards to.
     */
    private var androidExtensionsImpl = AndroidExtensionsImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called during onCreate, before the content view is built.
        setTopVisible(false)
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses a context-based inflater because the inflater parameter is nullable. The view is
        // not attached to the container here.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.bazi_fragment_main_liunian, container, false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two setups are independent; both need the view to exist for findViewByIdCached() to find their ids.
        setupYearButtons()
        setupMonthList()
    }

    /**
     * Both lookups use !!, so the layout must contain both ids or this throws a
     * NullPointerException.
     */
    private fun setupYearButtons() {
        // 当前年份卡片
        findViewByIdCached(this, R.id.LiuNian_ivCurYear, ImageView::class.java)!!.setOnClickListener(this)
        // 更多年份按钮
        findViewByIdCached(this, R.id.LiuNian_ivMoreYear, ImageView::class.java)!!.setOnClickListener(this)
    }

    /**
     * The same RecyclerView is looked up twice, once to set the layout manager and once to set the
     * adapter. With four columns the positions fill row by row. Example: position 5 lands in the
     * second row, second column.
     */
    private fun setupMonthList() {
        // 创建月运列表适配器
        val adapter = MonthAdapter()
        // 使用 GridLayoutManager 4列显示
        val layoutManager = GridLayoutManager(context, 4)
        findViewByIdCached(this, R.id.LiuNian_rvMonthList, RecyclerView::class.java)!!.layoutManager = layoutManager
        findViewByIdCached(this, R.id.LiuNian_rvMonthList, RecyclerView::class.java)!!.adapter = adapter
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // The when has no else, so a tap on any other view does nothing. Matching compares view
        // identity.
        when (v) {
            findViewByIdCached(this, R.id.LiuNian_ivCurYear, ImageView::class.java) -> openYunchengNext()
            findViewByIdCached(this, R.id.LiuNian_ivMoreYear, ImageView::class.java) -> openShiNianDayun()
        }
    }

    private fun openYunchengNext() {
        startActivity(Intent(context, YunchengNextActivity::class.java))
    }

    private fun openShiNianDayun() {
        startActivity(Intent(context, ShiNianDayunActivity::class.java))
    }

    /**
     * 打开流月运程页面
     */
    private fun openLiuyueYuncheng(selectMonth: Int) {
        val intent = Intent(context, LiuyueYunchengActivity::class.java)
        // The "selectMonth" extra carries the adapter position, which is zero-based, so the first
        // entry sends 0. The receiving activity has to read the same key.
        intent.putExtra("selectMonth", selectMonth)
        startActivity(intent)
    }

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return androidExtensionsImpl.findViewByIdCached(owner, id, viewClass)
    }

    /**
     * 月运列表适配器
     */
    inner class MonthAdapter : RecyclerView.Adapter<MonthViewHolder>() {
        /**
         * Read once, when setupMonthList constructs the adapter. Fragment resources throw
         * IllegalStateException if the fragment is not attached to a context.
         */
        private val months: Array<String> = resources.getStringArray(R.array.bazi_liunian_month_list)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.bazi_item_liunian_month, parent, false)
            return MonthViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
            // position indexes months directly. getItemCount returns the array size, so the index
            // stays in range.
            val monthName = months[position]
            holder.monthText.text = monthName

            // The listener is replaced on every bind, so a recycled item view opens the month at
            // its latest position.
            holder.itemView.setOnClickListener {
                openLiuyueYuncheng(position)
            }
        }

        /**
         * An empty string array gives an empty grid.
         */
        override fun getItemCount(): Int = months.size
    }

    /**
     * 月运列表项 ViewHolder
     */
    inner class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is found once, when the holder is created, so binding does not search the
         * item's view tree again.
         */
        val monthText: TextView = itemView.findViewById(R.id.ItemLiuNianMonth_tvMonth)
    }
}
