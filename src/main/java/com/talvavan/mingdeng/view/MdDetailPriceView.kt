/*
 * Vertical layout that offers pay options as a row of radio buttons, with a row of VIP price
 * labels beneath it. setupPayInfo rebuilds both rows from the given list, keeps a copy in payList
 * and checks the default option. The checked-change listener turns the checked button into its
 * child position in selectedIndex. getCurrentSelectedPayInfo maps that position back to a
 * LampDetailPay. Buttons, VIP labels and payList share positions, so all three are rebuilt
 * together.
 */
package com.talvavan.mingdeng.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talvavan.mingdeng.MDManager
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.LampDetailPay

class MdDetailPriceView : LinearLayout {
    private val priceGroup: RadioGroup
    private val vipPriceLayout: LinearLayout
    /**
     * Position into payList and priceGroup's children; it starts at 0 before any list is set.
     */
    private var selectedIndex = 0
    private val payList = ArrayList<LampDetailPay>()

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_price, this)
        orientation = VERTICAL
        priceGroup = findViewById(R.id.PriceDetail_rgPrice)
        vipPriceLayout = findViewById<LinearLayout>(R.id.PriceDetail_rgVipPrice)
        // The listener scans the children to turn a view id into a position; checking the third
        // button sets selectedIndex to 2.
        priceGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                val rbChild = group.getChildAt(i)
                if (rbChild.getId() == checkedId) {
                    selectedIndex = i
                    return@OnCheckedChangeListener
                }
            }
        })
    }

    fun hideVipPrice() {
        vipPriceLayout.visibility = GONE
    }

    fun getCurrentSelectedIndex(): Int {
        return selectedIndex
    }

    fun getCurrentSelectedPayInfo(): LampDetailPay? {
        // An out-of-range position, such as any position on an empty list, yields null instead of
        // throwing.
        return if (selectedIndex < 0 || selectedIndex >= payList.size) (null) else payList.get(
            selectedIndex
        )
    }

    fun setupPayInfo(payModels: List<LampDetailPay>) {
        val inflater = LayoutInflater.from(getContext())
        // When login is enabled, a button reads "explain ¥ price"; otherwise it shows only the
        // explain text.
        val isLoginView = MDManager.getInstance().isLoginEnabled
        // The list is replaced in the same pass as the views so that their positions stay aligned.
        payList.clear()
        payList.addAll(payModels)
        priceGroup.removeAllViews()
        vipPriceLayout.removeAllViews()
        // Zero width with weight 1 splits the row evenly, so each VIP label sits under its button.
        // One params object serves every child in both rows.
        val params = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
        for ((i, normalRb) in payModels.withIndex()) {
            // Inflated without a parent; the layout params come from the addView calls below.
            val itemView = inflater.inflate(R.layout.qfmd_view_detail_price_normal_rb, null)
                .let { it as RadioButton }
            val vipPriceView = inflater.inflate(R.layout.qfmd_view_detail_price_vip_price, null)
                .let { it as TextView }
            if (isLoginView) {
                itemView.text = normalRb.explain + " ¥ " + normalRb.price
            } else {
                itemView.text = normalRb.explain + " "
            }
            vipPriceView.text = "¥ " + normalRb.vip_price
            priceGroup.addView(itemView, params)
            vipPriceLayout.addView(vipPriceView, params)
            // The last option marked default_pay "true" wins; otherwise the previous selectedIndex
            // is kept while it is still in range.
            if ("true" == normalRb.default_pay) {
                selectedIndex = i
            }
        }
        // A stale larger index falls back to the first option; an empty list checks nothing.
        if (selectedIndex >= payModels.size) selectedIndex = 0
        val checkId = priceGroup.getChildAt(selectedIndex)?.id
        // check() also fires the listener, which writes the same position back to selectedIndex.
        if (checkId != null) priceGroup.check(checkId)
    }
}
