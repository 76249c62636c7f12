/*
 * Shows a nine-cell grid of directions for one selected year, with previous and next buttons that
 * move the year within the view model's minYear to maxYear range. The selected year lives in the
 * view model: selectYear stores it, retitles the screen, enables or disables the buttons and
 * refreshes the banner. The grid adapter reads that year on every getView to pick each cell's
 * colour, text and icon. Tapping a cell turns its position into a FangXiang value through
 * palaceOrder and opens the analysis screen for that direction and year.
 */
package oms.mmc.fortune.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.fengshui.pass.view.ResizableImageView

import kotlinx.android.synthetic.main.activity_liunian.*

import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.base.ext.getFormattedString
import oms.mmc.fortune.R
import oms.mmc.fortune.databinding.ActivityLiunianBinding
import oms.mmc.fortune.viewmodel.LiuNianViewModel

class LiuNianFsFragment : BaseFastFragment<ActivityLiunianBinding>() {
    private val viewModel by viewModels<LiuNianViewModel>()
    /**
     * Looked up in onViewCreated with an id from the com.velviria.fengshui resources, so it stays
     * null if the inflated layout has no such view; selectYear passes it to showBanner.
     */
    private var banner: ResizableImageView? = null

    override fun inflateBinding(): ActivityLiunianBinding {
        return ActivityLiunianBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        banner = view.findViewById(com.velviria.fengshui.R.id.fslp_liunian_banner)
        vLiuNianGridView.adapter = GridViewAdapter()
        vLiuNianGridView.setOnItemClickListener { parent, v, position, id ->
            val direction = CommonData.FangXiang.valueOf(viewModel.palaceOrder[position])
            IntentHelper.startLiunianAnalysis(context, direction, viewModel.getSelectedYear())
        }
        // Runs after the adapter is set; its first selectYear call checks the stored year against
        // the range and sets the title and button states.
        setupYearButtons(view)
    }

    override fun loadData() {
        // Gives the top bar a single entry that pairs the bazi label string with a listener
        // opening the main activity.
        vLiuNianTopBar.setItems(listOf(listOf(getString(R.string.fslp_liunian_bazi), View.OnClickListener {
            IntentHelper.startMainActivity(context)
        })))
    }

    private fun setupYearButtons(view: View) {
        selectYear(viewModel.getSelectedYear())

        val yearClickListener = MyOnClickListener()
        vLiuNianPreviousBtn.setOnClickListener(yearClickListener)
        vLiuNianNextBtn.setOnClickListener(yearClickListener)
    }

    /**
     * One listener serves both year buttons and tells them apart by comparing the clicked view
     * with each button.
     */
    inner class MyOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v) {
                vLiuNianPreviousBtn -> {
                    // The stepped year is passed to selectYear, which ignores it if out of range;
                    // the grid is redrawn either way so its cells follow the stored year.
                    selectYear(viewModel.stepYear(true))
                    (vLiuNianGridView.adapter as GridViewAdapter).notifyDataSetChanged()
                }
                vLiuNianNextBtn -> {
                    selectYear(viewModel.stepYear(false))
                    (vLiuNianGridView.adapter as GridViewAdapter).notifyDataSetChanged()
                }
            }

        }
    }

    private fun selectYear(year: Int) {
        // A year outside the range changes nothing: the stored year, title, buttons and banner are
        // all left as they were.
        if (year < viewModel.minYear || year > viewModel.maxYear) return
        viewModel.setSelectedYear(year)
        vLiuNianTitle.text = getFormattedString(R.string.fslp_ln_title, year)
        // At either end only the button leading further out is disabled; for example, with a range
        // of 2017 to 2022, year 2022 disables next, 2017 disables previous, and 2019 leaves both
        // enabled.
        if (year == viewModel.maxYear) {
            vLiuNianPreviousBtn.isEnabled = true
            vLiuNianNextBtn.isEnabled = false
        } else if (year >= viewModel.minYear + 1 && year < viewModel.maxYear) {
            vLiuNianPreviousBtn.isEnabled = true
            vLiuNianNextBtn.isEnabled = true
        } else if (year == viewModel.minYear) {
            vLiuNianPreviousBtn.isEnabled = false
            vLiuNianNextBtn.isEnabled = true
        }
        // 横幅

        viewModel.showBanner(_mActivity, banner)

    }

    /**
     * 流年适配器
     */
    private inner class GridViewAdapter : BaseAdapter() {

        /**
         * The grid always has nine cells, so every per-year array and directions must hold at
         * least nine entries, indexed by position.
         */
        override fun getCount(): Int = 9

        override fun getItem(position: Int): Any? = 1

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Reuses convertView and its ViewHolder when given one, so findViewById runs only once per
         * inflated cell.
         */
        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
            var view = convertView
            val holder: ViewHolder
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_liunian_gridview_item, null)
                holder = ViewHolder()
                holder.setDirection(view.findViewById<View>(R.id.fslp_liunian_direction) as TextView)
                holder.setInfo(view.findViewById<View>(R.id.fslp_liunian_info) as TextView)
                holder.setIcon(view.findViewById<View>(R.id.fslp_liunian_icon) as ImageView)
                holder.setCenter(view.findViewById<View>(R.id.fslp_liunian_center) as ImageView)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            holder.getDirection()?.text = viewModel.directions[position]
            var res = 0
            var colorRes = 0
            var info: String? = ""
            // Only the years 2017 to 2022 have data; any other year leaves colorRes and res at 0
            // and info empty. Each year reads its own colour, text and flag arrays, and a true
            // flag shows the ji drawable, otherwise the xiong one.
            when (viewModel.getSelectedYear()) {
                2017 -> {
                    colorRes = viewModel.palaceColorsDefault[position]
                    info = viewModel.infos2017[position]
                    res = if (viewModel.flagsOne[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong
                }
                2018 -> {
                    colorRes = viewModel.palaceColorsAlt1[position]
                    info = viewModel.infos2018[position]
                    res = if (viewModel.flagsTwo[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong

                }
                2019 -> {
                    colorRes = viewModel.palaceColorsAlt2[position]
                    info = viewModel.infos2019[position]
                    res = if (viewModel.flagsThree[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong

                }
                2020 -> {
                    colorRes = viewModel.palaceColorsAlt3[position]
                    info = viewModel.infos2020[position]
                    res = if (viewModel.flagsFour[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong

                }
                2021 -> {
                    colorRes = viewModel.palaceColorsAlt4[position]
                    info = viewModel.infos2021[position]
                    res = if (viewModel.flagsFive[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong

                }
                2022 -> {
                    colorRes = viewModel.palaceColorsAlt5[position]
                    info = viewModel.infos2022[position]
                    res = if (viewModel.flagsSix[position]) com.velviria.fengshui.R.drawable.fslp_liunian_ji else com.velviria.fengshui.R.drawable.fslp_liunian_xiong
                }
            }
            view?.setBackgroundResource(colorRes)
            holder.getInfo()?.text = info
            holder.getIcon()?.setImageResource(res)
            // Stores the cell's info text under its own tag key, separate from the plain tag that
            // holds the ViewHolder, so both can be read from the view later.
            view?.setTag(R.id.tag_liunian_gezi_title, holder.getInfo()!!.text.toString())
            return view!!
        }

    }

    /**
     * Keeps the four child views of one grid cell. center is only stored and has no getter.
     */
    private class ViewHolder {
        private var direction: TextView? = null
        private var info: TextView? = null
        private var icon: ImageView? = null
        private var center: ImageView? = null

        fun getDirection(): TextView? {
            return direction
        }

        fun setDirection(direction: TextView?) {
            this.direction = direction
        }

        fun getIcon(): ImageView? {
            return icon
        }

        fun setIcon(icon: ImageView?) {
            this.icon = icon
        }

        fun getInfo(): TextView? {
            return info
        }

        fun setInfo(info: TextView?) {
            this.info = info
        }

        fun setCenter(center: ImageView?) {
            this.center = center
        }

    }

}
