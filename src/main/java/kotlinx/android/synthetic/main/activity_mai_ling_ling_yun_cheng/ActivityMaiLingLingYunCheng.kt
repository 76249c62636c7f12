package kotlinx.android.synthetic.main.activity_mai_ling_ling_yun_cheng

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R

/** The views of layout activity_mai_ling_ling_yun_cheng, as the synthetic properties the code reads. */
val Activity.vMllFortuneTopBar: TopBarView get() = findViewById(R.id.vMllFortuneTopBar)
val Activity.vMllFortuneContentRv: RecyclerView get() = findViewById(R.id.vMllFortuneContentRv)
