/*
 * Installs window-insets listeners that pad a view by the system bar insets. This happens only on
 * API 35 and above and only for non-null views; otherwise both setup calls do nothing. Each setup
 * call replaces the insets listener previously set on that view. setupPaddingWithBackground can
 * also paint a background, and it leaves the bottom padding at zero.
 */
package oms.mmc.fast.base.util

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 窗口边缘插入工具类
 */
object WindowEdgeInsetsUtil {

    /**
     * 设置适配系统栏的内边距
     * 仅在 Android 15+ 上生效
     *
     * @param view 需要设置内边距的视图
     */
    @JvmStatic
    fun setupSystemBarsPadding(view: View?) {
        if (Build.VERSION.SDK_INT >= 35 && view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applySystemBarsPadding(v, insets) }
        }
    }

    private fun applySystemBarsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The padding set here overwrites any padding the view already had, including padding from
        // XML.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 应用左、上、右、下内边距
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // 返回未修改的 WindowInsetsCompat 以分发到子视图
        return insets
    }

    /**
     * 设置适配系统栏的内边距，并可选地设置背景色
     * 仅在 Android 15+ 上生效
     *
     * @param view 需要设置内边距的视图
     * @param setBackground 是否设置背景色
     * @param backgroundColor 背景颜色
     */
    @JvmStatic
    fun setupPaddingWithBackground(view: View?, setBackground: Boolean, backgroundColor: Int) {
        if (Build.VERSION.SDK_INT >= 35 && view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyPaddingWithBackground(setBackground, backgroundColor, v, insets) }
        }
    }

    private fun applyPaddingWithBackground(setBackground: Boolean, backgroundColor: Int, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 设置背景色
        if (setBackground && backgroundColor != -1) {
            // A backgroundColor of -1 is treated as unset and paints nothing, even when
            // setBackground is true.
            v.setBackgroundColor(backgroundColor)
        }

        // The bottom inset is not applied; for example, a 48px navigation bar inset still gives a
        // bottom padding of 0.
        val bottomPadding = 0
        // 应用最终的内边距
        v.setPadding(bars.left, bars.top, bars.right, bottomPadding)

        return insets
    }
}
