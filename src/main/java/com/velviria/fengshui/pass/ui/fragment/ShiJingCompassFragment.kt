/*
 * Compass screen that inflates its own layout, gives its banner container to the base class, and
 * on confirm opens the ShiJing screen with the current direction.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.utils.IntentHelper
import kotlinx.android.synthetic.main.fragment_compass_shijing.*

class ShiJingCompassFragment : BaseCompassFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_compass_shijing, container, false)
    }

    override fun initViews(view: View) {
        adContainer = Compass_bannerAd

        Compass_tvConfirm.setOnClickListener {
            // The screen is launched first, and the permission request tagged with the event key
            // comes after it.
            IntentHelper.startShiJing(activity, 10, currentDirection, null, false, "看风水")
            requestPermissions("V381_shiji_dingxiang")
        }
    }
}
