/*
 * Shows a centered popup that asks the user to confirm using a compass image, displays a banner
 * ad, and passes the image URL back through callback when the button is tapped. onCreate fills the
 * title and button text, loads the image if imgUrl was already set, and starts the banner load;
 * the banner it returns is kept so that onDestroy can release it. setImgAndShow records the URL
 * and shows the popup through XPopup. title and des are read only in onCreate, so they must be set
 * before the views are built.
 */
package oms.mmc.fslp.compass.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import mmc.image.MMCImageLoader
import oms.mmc.fast.base.ext.getString
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fslp.compass.R
import oms.mmc.gmad.ad.view.banner.BannerAdView

@SuppressLint("ViewConstructor")
class UseCompassAdDialog(
    context: Context,
    var des: String,
    var callback: (String) -> Unit
) : CenterPopupView(context) {

    /**
     * Applied once in onCreate; changing it after that does not update the visible title.
     */
    var title: String = getString(R.string.compass_confirm_to_use)
    private var compassImage: ImageView? = null
    /**
     * Set asynchronously by the banner-load callback; it stays null until an ad returns, and in
     * that case onDestroy has nothing to destroy.
     */
    private var bannerAdView: BannerAdView? = null
    /**
     * Empty until setImgAndShow runs; while empty, onCreate skips the image load.
     */
    private var imgUrl = ""

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.vDialogTitle)
        val tvBtn = findViewById<Button>(R.id.vDialogBtn)
        compassImage = findViewById(R.id.vDialogCompass)
        val linearLayout = findViewById<FrameLayout>(R.id.vDialogBannerL)
        tvTitle.text = title

        //显示罗盘图
        if (imgUrl.isNotEmpty()) MMCImageLoader.getInstance().loadImage(
            context as Activity?,
            imgUrl,
            compassImage,
            0
        )

        // 加载广告
        GMAdDataSourceManager.getInstance().loadBanner(context, linearLayout, callback = { bannerAd ->
            bannerAdView = bannerAd
        })

        tvBtn.text = des
        // dismiss() runs before the callback, and the callback always receives the current imgUrl, even
        // when it is empty.
        tvBtn.setClickAction {
            dismiss()
            callback(imgUrl)
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_use_compass_ad

    override fun onDestroy() {
        super.onDestroy()
        // Frees the banner only if its load callback had already run.
        bannerAdView?.destroy()
    }

    /**
     * The URL is stored before showing so that onCreate() can load it if it runs afterwards. While isCreated
     * holds, the image is loaded straight into compassImage instead.
     */
    fun setImgAndShow(img: String) {
        this.imgUrl = img
        if (isCreated) {
            //显示罗盘图
            MMCImageLoader.getInstance().loadImage(
                context as Activity?,
                img,
                compassImage,
                0
            )
        }
        showDialog()
    }

    override fun showDialog() {
        // Each call builds a new XPopup builder around this same view instance.
        XPopup.Builder(context).asCustom(this).show()
    }
}
