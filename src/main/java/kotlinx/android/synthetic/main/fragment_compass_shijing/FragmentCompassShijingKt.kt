package kotlinx.android.synthetic.main.fragment_compass_shijing

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velviria.fengshui.R

/** The views of layout fragment_compass_shijing, as the synthetic properties the code reads. */
val Fragment.Compass_bannerAd: RelativeLayout get() = requireView().findViewById(R.id.Compass_bannerAd)
val Fragment.Compass_tvConfirm: TextView get() = requireView().findViewById(R.id.Compass_tvConfirm)
