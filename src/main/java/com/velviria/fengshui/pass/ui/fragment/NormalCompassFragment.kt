/*
 * Drives the standard compass screen. It points the base-class view fields at this layout's views
 * and wires the buttons to routes or to the house-layout activity. It switches between a
 * full-screen and a normal control set through CompassView's scale callback. The dial image is
 * loaded once each time the view is created, and the background is reloaded on resume only when
 * the stored path has changed.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.router.Router
import com.velviria.fengshui.pass.MobileStorage
import com.velviria.fengshui.pass.repository.CompassListManager
import com.velviria.fengshui.pass.ui.JiaJvFengshuiActivity
import com.velviria.fengshui.pass.utils.TextUtil
import com.velviria.fengshui.pass.view.CompassView
import kotlinx.android.synthetic.main.fragment_compass_normal.*
import mmc.image.MMCImageLoader

class NormalCompassFragment : BaseCompassFragment(), CompassView.OnFullScreenListener {

    /**
     * Path of the background currently displayed. Because it starts empty, the first non-empty
     * stored background is always shown.
     */
    private var currentBgPath: String = ""

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_compass_normal, container, false)
    }

    override fun initViews(view: View) {
        // These base-class fields are aimed at this layout's views so that shared compass logic
        // drives them.
        compassView = Compass_compassView
        containerView = Compass_compassHelper
        locationText = Compass_tvLocation
        directionText = Compass_tvDirection
        lockButton = Compass_ivLock
        adContainer = Compass_bannerAd

        // Registers this fragment for the compass's full-screen, zoom and scroll callbacks below.
        compassView?.setOnFullScreenListener(this)

        // Bind buttons
        Compass_tvChange.setOnClickListener { onChangeCompassClick(it) }
        Background_tvChange.setOnClickListener { onChangeBackgroundClick(it) }
        Tuijian_tvCalravio.setOnClickListener { onRecommendCalravioClick(it) }
        More_tvTools.setOnClickListener { onMoreToolsClick(it) }
        Compass_tvConfirm.setOnClickListener { onConfirmClick(it) }
        Compass_tvExitFullScreen.setOnClickListener { onExitFullScreenClick(it) }
    }

    override fun onScaleChanged(isFullScreen: Boolean) {
        // Full screen hides every control except the exit button. Normal mode restores them, but
        // leaves the recommendation button hidden in both states.
        if (isFullScreen) {
            // Full Screen Mode
            Compass_tvExitFullScreen.visibility = View.VISIBLE
            adContainer?.visibility = View.GONE
            Compass_tvChange.visibility = View.GONE
            Background_tvChange.visibility = View.GONE
            Tuijian_tvCalravio.visibility = View.GONE
            More_tvTools.visibility = View.GONE
            Compass_tvConfirm.visibility = View.GONE
        } else {
            // Normal Mode
            Compass_tvExitFullScreen.visibility = View.GONE
            adContainer?.visibility = View.VISIBLE
            Compass_tvChange.visibility = View.VISIBLE
            Background_tvChange.visibility = View.VISIBLE
            Tuijian_tvCalravio.visibility = View.GONE
            More_tvTools.visibility = View.VISIBLE
            Compass_tvConfirm.visibility = View.VISIBLE
        }
    }

    /**
     * Zoom and scroll starts need no reaction here.
     */
    override fun onZoomStart() {
    }

    override fun onScrollStart() {
    }

    private fun onChangeCompassClick(view: View) {
        val bundle = Bundle().apply {
            putString("type", "1")
        }
        // Both change buttons open the same route with request code 10090. Only the "type" extra
        // differs: "1" from this button and "2" from the background button.
        Router.navigateForResult(activity, "/compass/my_compasses", 10090, bundle)
    }

    private fun onChangeBackgroundClick(view: View) {
        val bundle = Bundle().apply {
            putString("type", "2")
        }
        Router.navigateForResult(activity, "/compass/my_compasses", 10090, bundle)
    }

    private fun onRecommendCalravioClick(view: View) {
        Router.navigateTo("/mobile/recommend_calravio")
    }

    private fun onMoreToolsClick(view: View) {
        Router.navigateTo("/mobile/more_tools")
    }

    private fun onConfirmClick(view: View) {
        val intent = Intent(activity, JiaJvFengshuiActivity::class.java).apply {
            // SINGLE_TOP reuses an instance already at the top of the stack, which then gets the
            // intent through onNewIntent instead of being recreated. currentDirection travels
            // under the key "dress".
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("dress", currentDirection)
        }
        startActivity(intent)
        trackEvent("V381kanfengshui_quedingzuoxiang")
    }

    private fun onExitFullScreenClick(view: View) {
        // The dial is reset first; then the normal control set is restored by hand, since this
        // path does not rely on a scale callback.
        compassView?.resetDial()
        onScaleChanged(false)
    }

    fun loadDishImage() {
        val imgDialUrl = MobileStorage.getInstance().getDefaultPicture()
        // The bitmap arrives asynchronously in the callback. The drawable resource is passed along
        // with it to setDialImage.
        CompassListManager.loadCompassDish(this, imgDialUrl) { dishBitmap ->
            compassView?.setDialImage(dishBitmap, R.drawable.fslp_fangxiang_dish, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Update Background
        val bg = MobileStorage.getInstance().getSelectedBackground()
        // For example, a stored "a.jpg" against the current "" loads the image, and the next
        // resume with "a.jpg" again skips the reload.
        if (!TextUtil.isEmpty(bg) && currentBgPath != bg) {
            currentBgPath = bg
            MMCImageLoader.getInstance().displayImage(
                activity,
                bg,
                Compass_View_Bg,
                0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dial loads here rather than in onResume, so returning to the fragment does not
        // reload it.
        loadDishImage()
    }
}
