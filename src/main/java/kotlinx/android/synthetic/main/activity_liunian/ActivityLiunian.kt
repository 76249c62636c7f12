/*
 * Adds five typed view getters to any Fragment, and each read looks the id up again in
 * requireView(). A read throws IllegalStateException while the fragment has no view, and
 * NullPointerException when that view lacks the id.
 */
package kotlinx.android.synthetic.main.activity_liunian

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R
import oms.mmc.fortune.view.NestGridView

/** The views of layout activity_liunian, as the synthetic properties the code reads. */
val Fragment.vLiuNianTopBar: TopBarView get() = requireView().findViewById(R.id.vLiuNianTopBar)
val Fragment.vLiuNianTitle: TextView get() = requireView().findViewById(R.id.vLiuNianTitle)
val Fragment.vLiuNianPreviousBtn: Button get() = requireView().findViewById(R.id.vLiuNianPreviousBtn)
val Fragment.vLiuNianNextBtn: Button get() = requireView().findViewById(R.id.vLiuNianNextBtn)
val Fragment.vLiuNianGridView: NestGridView get() = requireView().findViewById(R.id.vLiuNianGridView)
