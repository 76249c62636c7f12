package kotlinx.android.synthetic.main.activity_compass_help

import android.app.Activity
import com.velviria.fengshui.pass.view.AdConfigImageView
import oms.mmc.fslp.compass.R

/** The views of layout activity_compass_help, as the synthetic properties the code reads. */
val Activity.vHelpAdBanner: AdConfigImageView get() = findViewById(R.id.vHelpAdBanner)
