/*
 * Panel that shows a lamp's profile, description, effect and target text plus its image. It takes
 * either a single-lamp model or a group-lamp model. The constructor inflates the child layout into
 * itself, applies a background and equal padding, and looks up the child views. The setters store
 * the model but render it only once onFinishInflate has set inflated. Data set before that point
 * is drawn when onFinishInflate runs.
 */
package com.talvavan.mingdeng.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import mmc.image.MMCImageLoader
import oms.mmc.util.ViewUtils

class MdDetailGxIntroduceView : ConstraintLayout {
    private val lampImage: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val functionView: TextView
    private val adaptView: TextView
    /**
     * Gate that keeps the setters from rendering before inflation finishes.
     */
    private var inflated = false
    private var lampData: LampDetailData? = null
    private var groupLampData: GroupLampDetailData? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_gx_layout, this, true)
        setBackgroundResource(R.drawable.qfmd_detail_gx_content_bg)
        // 30dp is converted to pixels and used on all four sides.
        val padding = ViewUtils.dipToPx(context, 30f)
        setPadding(padding, padding, padding, padding)
        lampImage = findViewById(R.id.MdDetail_tvGxLampImg)
        titleView = findViewById(R.id.MdDetail_tvGxTitle)
        descriptionView = findViewById(R.id.MdDetail_tvGxDescriptionValue)
        functionView = findViewById(R.id.MdDetail_tvGxFunctionValue)
        adaptView = findViewById(R.id.MdDetail_tvGxAdaptValue)
    }

    /**
     * Both models are checked in turn and each non-null one writes to the same views. If both are
     * set, the group values are written last and stay on screen.
     */
    private fun refreshViews() {
        if (lampData != null) {
            val lampDetailData = lampData
            titleView.text = lampDetailData?.profile
            descriptionView.text = lampDetailData?.desc
            functionView.text = lampDetailData?.effect
            adaptView.text = lampDetailData?.target
            // The context is cast to Activity for the loader, so this view also needs an Activity
            // context.
            MMCImageLoader.getInstance().displayImage(
                context as Activity,
                lampDetailData?.image,
                lampImage,
                R.drawable.qifu_lamp_default
            )
        }
        if (groupLampData != null) {
            val groupLampDetailData = groupLampData
            titleView.text = groupLampDetailData?.profile
            descriptionView.text = groupLampDetailData?.desc
            functionView.text = groupLampDetailData?.effect
            adaptView.text = groupLampDetailData?.target
            MMCImageLoader.getInstance().displayImage(
                context as Activity,
                groupLampDetailData?.image,
                lampImage,
                R.drawable.qifu_lamp_default
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set before refreshing, so setter calls after this point render immediately.
        inflated = true
        refreshViews()
    }

    fun setupGroupLampData(lampDetailData: GroupLampDetailData) {
        groupLampData = lampDetailData
        if (inflated) {
            refreshViews()
        }
    }

    fun setupLampData(lampDetailData: LampDetailData) {
        lampData = lampDetailData
        if (inflated) {
            refreshViews()
        }
    }
}
