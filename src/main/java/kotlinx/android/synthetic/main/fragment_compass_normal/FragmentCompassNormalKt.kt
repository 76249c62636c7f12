package kotlinx.android.synthetic.main.fragment_compass_normal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.view.CompassView

/** The views of layout fragment_compass_normal, as the synthetic properties the code reads. */
val Fragment.Compass_compassView: CompassView get() = requireView().findViewById(R.id.Compass_compassView)
val Fragment.Compass_compassHelper: View get() = requireView().findViewById(R.id.Compass_compassHelper)
val Fragment.Compass_tvLocation: TextView get() = requireView().findViewById(R.id.Compass_tvLocation)
val Fragment.Compass_tvDirection: TextView get() = requireView().findViewById(R.id.Compass_tvDirection)
val Fragment.Compass_ivLock: ImageView get() = requireView().findViewById(R.id.Compass_ivLock)
val Fragment.Compass_bannerAd: RelativeLayout get() = requireView().findViewById(R.id.Compass_bannerAd)
val Fragment.Compass_tvChange: TextView get() = requireView().findViewById(R.id.Compass_tvChange)
val Fragment.Background_tvChange: TextView get() = requireView().findViewById(R.id.Background_tvChange)
val Fragment.Tuijian_tvCalravio: TextView get() = requireView().findViewById(R.id.Tuijian_tvCalravio)
val Fragment.More_tvTools: TextView get() = requireView().findViewById(R.id.More_tvTools)
val Fragment.Compass_tvConfirm: TextView get() = requireView().findViewById(R.id.Compass_tvConfirm)
val Fragment.Compass_tvExitFullScreen: TextView get() = requireView().findViewById(R.id.Compass_tvExitFullScreen)
val Fragment.Compass_View_Bg: AppCompatImageView get() = requireView().findViewById(R.id.Compass_View_Bg)
