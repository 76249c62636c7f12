@file:JvmName("BasePopupViewKtxKt")

package oms.mmc.fastdialog.ktx

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.BasePopupView
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/**
 * Inflates the binding class given as the first type argument of the popup's superclass
 * through its static inflate(LayoutInflater, ViewGroup, boolean) method.
 */
fun <VB:ViewBinding> BasePopupView.inflateViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): VB? {
    var viewBinding: VB? = null
    // This only works when the popup's direct superclass is parameterized with the binding class
    // first; otherwise the cast throws outside the try.
    val vbType = javaClass.genericSuperclass as ParameterizedType
    val vbClass = vbType.actualTypeArguments[0] as Class<*>
    try {
        val method: Method = vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        // A failing lookup or invoke is printed and null is returned rather than thrown.
        viewBinding = method.invoke(null, layoutInflater, parent,false) as VB
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return viewBinding
}
