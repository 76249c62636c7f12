/*
 * Base fragment that turns orientation updates into a rotating compass dial plus direction and
 * location labels, with a lock button that freezes those updates. Subclasses bind the protected
 * views in initViews. onViewCreated calls it after the label arrays are loaded and before the
 * sizing, layout and listeners use those views. Dial layout is deferred with post so the container
 * has been measured, and it is repeated on resume. When the remote flag allows it, a banner ad is
 * loaded three seconds after the view is created, and onDestroy cancels a load that is still
 * pending.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui
import com.velviria.fengshui.pass.utils.DataUtilss
import com.velviria.fengshui.pass.utils.GeomancyUtils
import com.velviria.fengshui.pass.utils.ScreenUtils
import com.velviria.fengshui.pass.utils.SysUtil
import com.velviria.fengshui.pass.view.CompassView
import oms.mmc.util.ViewUtils

abstract class BaseCompassFragment : AbsOeientationPositionFragment() {

    protected var containerView: View? = null
    protected var compassView: CompassView? = null
    protected var locationText: TextView? = null
    protected var directionText: TextView? = null
    protected var lockButton: ImageView? = null
    protected var adContainer: RelativeLayout? = null

    /**
     * Toggled by the lock button; while it is true, onOrientationChanged returns at once, so the
     * dial, the labels and currentDirection keep their last values.
     */
    private var locked = false
    protected var currentDirection: Float = 0.0f
        private set
    protected var adjustHeight = true

    private lateinit var locationArray: Array<String>
    private lateinit var directionArray: Array<String>

    private val handler = Handler(Looper.getMainLooper())

    private val loadAdRunnable = Runnable {
        GMAdDataSourceManager.getInstance()
            .loadBannerAd(requireActivity()) { bannerAdView ->
                if (bannerAdView != null && adContainer != null) {
                    adContainer!!.visibility = View.VISIBLE
                    adContainer!!.addView(bannerAdView)
                    bannerAdView.inflateAd()
                }
            }
    }

    private fun loadStringArrays() {
        directionArray = resources.getStringArray(R.array.fslp_shijing_fangwei_1)
        locationArray = resources.getStringArray(R.array.fslp_shijing_fangwei_2)
    }

    override fun onOrientationChanged(direction: Float, pitch: Float, roll: Float) {
        if (locked) return
        currentDirection = direction
        val sinComponents = sinComponents(pitch, roll)
        compassView?.setDialAngles(direction, sinComponents)

        val fangXiang = BaZhaiFengShui.getFangXiang(direction).value
        // The value is used 1-based: a value of 3 reads directionArray[2]. INVALID values leave
        // the text unchanged.
        if (fangXiang != CommonData.FangXiang.INVALID.value) {
            val roundFloat = DataUtilss.roundFloat(direction, 2, false)
            directionText?.let { tv ->
                tv.text = "${directionArray[fangXiang - 1]}:$roundFloat"
            }
        }

        val sectorIndex = GeomancyUtils.getSectorIndex(direction)
        // Index 0 is skipped and keeps the previous label; index 5 reads locationArray[4].
        if (sectorIndex != 0) {
            val locDesc = locationArray[sectorIndex - 1]
            locationText?.text = LuoPanRecordHelper.normalizeFangWei(locDesc)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTopVisible(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(loadAdRunnable)
    }

    override fun onResume() {
        super.onResume()
        // After resume, the dial is laid out again only if it reports ready; posting waits for the
        // container's current size.
        if (compassView != null && compassView!!.isDialReady) {
            containerView?.let { root ->
                root.post {
                    compassView?.setupLayout(
                        root.width,
                        root.height,
                        ViewUtils.dpToPx(root.context, 20.0f),
                        root.bottom
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStringArrays()
        initViews(view)

        if (adjustHeight) {
            val lp = compassView?.layoutParams
            // The compass height is the screen height minus 1.5 action bars; for example, a 2000
            // px screen with a 112 px bar gives 2000 - 168 = 1832 px.
            val actionBarHeight = SysUtil.getActionBarHeight(context) * 1.5f
            lp?.height = (ScreenUtils.getScreenHeight(context) - actionBarHeight).toInt()
            compassView?.layoutParams = lp
        }

        containerView?.let { root ->
            root.post {
                val height = root.height
                val padding = ViewUtils.dpToPx(root.context, 20.0f)
                // Uses the compass's own bottom edge when it is available, whereas onResume passes
                // the container's bottom; padding is 20 dp on both paths.
                compassView?.setupLayout(
                    root.width,
                    height,
                    padding,
                    compassView?.bottom ?: root.bottom
                )
            }
        }

        lockButton?.setOnClickListener {
            locked = !locked
            if (locked) {
                // The locked state shows the fslp_unlock_btn image and the unlocked state shows
                // fslp_lock_btn.
                lockButton?.setImageResource(R.drawable.fslp_unlock_btn)
            } else {
                lockButton?.setImageResource(R.drawable.fslp_lock_btn)
            }
        }

        if (GMAdDataSourceManager.getInstance().isConfigEnabled("is_compass_banner_ad_show")) {
            // The banner load is delayed by 3000 ms; onDestroy removes this runnable if it has not
            // run yet.
            handler.postDelayed(loadAdRunnable, 3000L)
        }
    }

    abstract fun initViews(view: View)
}
