/*
 * Adds four typed view getters to any Activity. Each read calls findViewById again with no
 * caching. Because the result must be non-null, a read throws NullPointerException when the
 * current content view lacks the id.
 */
package kotlinx.android.synthetic.main.activity_fenxi_liunian

import android.app.Activity
import android.widget.TextView
import com.velviria.fengshui.pass.view.ResizableImageView
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R

/** The views of layout activity_fenxi_liunian, as the synthetic properties the code reads. */
val Activity.vLiuNianAnalysisTopBar: TopBarView get() = findViewById(R.id.vLiuNianAnalysisTopBar)
val Activity.vLiuNianMasterBanner: ResizableImageView get() = findViewById(R.id.vLiuNianMasterBanner)
val Activity.vLiuNianAnalysisPosition: TextView get() = findViewById(R.id.vLiuNianAnalysisPosition)
val Activity.vLiuNianAnalysisContent: TextView get() = findViewById(R.id.vLiuNianAnalysisContent)
