/*
 * A RecyclerView adapter that shows one styled pay button per payment channel and reports the
 * tapped channel's id and mark to the listener. setData replaces the whole list and redraws every
 * row. Until setData is called, the list is null and the adapter reports zero items.
 */
package com.velviria.fengshui.pass.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavan.pay.model.PayChannelModel
import com.velviria.huangli.R

class JiajvPayBtnListAdapter : RecyclerView.Adapter<JiajvPayBtnListAdapter.Jpba>() {

    private var payChannels: List<PayChannelModel>? = null
    var onPayBtnClickListener: OnClickPayBtn? = null

    fun setData(channels: List<PayChannelModel>) {
        payChannels = channels
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        payChannels?.apply {
            return size
        }
        return 0
    }

    override fun onBindViewHolder(holder: Jpba, position: Int) {
        // getItemCount returns 0 until setData is called, so rows are bound only after payChannels
        // has been set.
        payChannels!![position].apply {
            // Style depends on substrings of mark. A mark containing alipay wins over wechat. A
            // mark with neither keeps whatever background and colour the recycled view last had.
            if (mark.contains("alipay")) {
                holder.button.setBackgroundResource(R.mipmap.dialog_ali)
                holder.button.setTextColor(Color.parseColor("#715543"))
            } else if (mark.contains("wechat")) {
                holder.button.setBackgroundResource(R.mipmap.dialog_wechat)
                holder.button.setTextColor(Color.parseColor("#FFFBF8"))
            }
            holder.button.text = name
            holder.itemView.setOnClickListener {
                onPayBtnClickListener?.onClick(id, mark)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):Jpba =
        Jpba(
            LayoutInflater.from(parent.context).inflate(
            com.velviria.fengshui.R.layout.item_paybtn,
            parent,
            false
        )
        )

    class Jpba internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val button: TextView = itemView.findViewById(com.velviria.fengshui.R.id.jiajvPayBtn)
    }

    interface OnClickPayBtn {
        fun onClick(channelId: String, channelMark: String)
    }
}
