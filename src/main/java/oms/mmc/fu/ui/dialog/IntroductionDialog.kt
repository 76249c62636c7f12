/*
 * Shows a full-screen, nine-page introduction pager in a DialogFragment. The start page comes from
 * the "index" argument set by newInstance. The pager is built once, on the first onResume. Each
 * page change updates the done button, repaints the dot indicator and logs an analytics event. The
 * "done" and close buttons dismiss the dialog. The last page's go button also calls the optional
 * listener.
 */
package oms.mmc.fu.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import oms.mmc.fu.DadePlugin
import oms.mmc.fu.R
import oms.mmc.fu.databinding.FyLayoutDialogIntroductionsBinding
import oms.mmc.fu.databinding.FyLayoutItemIntroductionsBinding
import oms.mmc.tools.Umeng

class IntroductionDialog : DialogFragment() {
  companion object {
    @JvmStatic
    fun newInstance(index: Int): IntroductionDialog {
      val dialog = IntroductionDialog()

      val bundle = Bundle()
      bundle.putInt("index", index)
      dialog.arguments = bundle

      return dialog
    }
  }
  /**
   * Assigned in onCreateView, so it must not be read before the view exists.
   */
  private lateinit var viewBinding: FyLayoutDialogIntroductionsBinding
  // 声明传递的listener对象名
  var listener: OnQingFuListener? = null
  // 以类名作为resultKey值
  private val resultKey by lazy { this::class.java.name }

  // 每个页面对应的大图
  private val dialogDrawableIds = intArrayOf(
      R.drawable.fy_intro_dialog_1,
      R.drawable.fy_intro_dialog_2,
      R.drawable.fy_intro_dialog_5,
      R.drawable.fy_intro_dialog_8,
      R.drawable.fy_intro_dialog_3,
      R.drawable.fy_intro_dialog_7,
      R.drawable.fy_intro_dialog_9,
      R.drawable.fy_intro_dialog_6,
      R.drawable.fy_intro_dialog_4
  )

  // 每个页面对应的文字
  private val dialogTextIds = intArrayOf(
    R.string.introdiction_dialog_text1,
    R.string.introdiction_dialog_text2,
    R.string.introdiction_dialog_text3,
    R.string.introdiction_dialog_text7,
    R.string.introdiction_dialog_text8,
    R.string.introdiction_dialog_text9,
    R.string.introdiction_dialog_text10,
    R.string.introdiction_dialog_text5,
    R.string.introdiction_dialog_text6
  )

  fun show(fragmentManager: FragmentManager) {
    // showNow commits the transaction synchronously, using the class name as the fragment tag.
    showNow(fragmentManager, IntroductionDialog::class.java.name)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireActivity(), R.style.DadeIntroDialog)

    // 顶部不显示标题
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    // 1. 干掉系统默认的外边距：让窗口内容贴着屏幕本身
    dialog.window?.decorView?.setPadding(0, 0, 0, 0)

    // 2. 设置窗口宽度=match_parent，高度=match_parent
    dialog.window?.attributes?.apply {
      // 窗口铺满全屏
      width = ViewGroup.LayoutParams.MATCH_PARENT
      height = ViewGroup.LayoutParams.MATCH_PARENT

      // 放在底部
      gravity = Gravity.BOTTOM
    }?.also {
      // 放回去
      dialog.window?.attributes = it
    }

    // Taps outside the dialog don't dismiss it, so only the buttons close it.
    dialog.setCanceledOnTouchOutside(false)

    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    viewBinding = FyLayoutDialogIntroductionsBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  /**
   * This flag makes setupPager run on the first onResume only. Without it, each resume would set a
   * new adapter and register another page callback.
   */
  private var pendingInit = true // 是否延迟初始化

  override fun onResume() {
    super.onResume()

    if (pendingInit) {
      pendingInit = false

      val viewBinding = viewBinding

      setupPager(viewBinding)
    }
  }

  private fun setupPager(b: FyLayoutDialogIntroductionsBinding) {
    // With no arguments, or no "index" key, the start page is 0.
    val index = this.arguments?.getInt("index", 0) ?: 0

    b.content.adapter = IntroductionAdapter()
    b.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        // 最后一页
        if (position == dialogTextIds.size - 1) {
          b.done.isClickable = true
          b.done.setText(R.string.done2)
        } else {
          b.done.isClickable = false
          b.done.setText(R.string.done1)
        }

        // 更新小圆点指示器
        for (i in dialogTextIds.indices) {
          if (i == position) {
            (b.daohang.getChildAt(i) as ImageView).setImageResource(R.drawable.fy_introductions_putong)
          } else {
            (b.daohang.getChildAt(i) as ImageView).setImageResource(R.drawable.fy_introductions_mei)
          }
        }


        // Each position from 0 to 8 logs a label with the page number position + 1.
        when (position) {
          0 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第1页"
          )
          1 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第2页"
          )
          2 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第3页"
          )
          3 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第4页"
          )
          4 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第5页"
          )
          5 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第6页"
          )
          6 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第7页"
          )
          7 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第8页"
          )
          8 -> Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "第9页"
          )
        }
      }
    })

    // 【我已了解】：关闭弹窗
    b.done.setOnClickListener {
      Umeng.trackEventWithLabel(DadePlugin.getInstance().application, "dade_explain", "我已了解")
      dismissAllowingStateLoss()
    }

    // 【右上角X】：关闭弹窗
    b.close.setOnClickListener {
      Umeng.trackEventWithLabel(DadePlugin.getInstance().application, "dade_explain", "关闭")
      dismissAllowingStateLoss()
    }

    // 默认定位到某一页
    if (index in dialogDrawableIds.indices) {
      b.content.setCurrentItem(index, true)
    }
  }

  // 内部适配类（仅用于本dialog）
  inner class IntroductionAdapter : RecyclerView.Adapter<IntroductionAdapter.ItemHolder>() {

    inner class ItemHolder(val viewBinding: FyLayoutItemIntroductionsBinding) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * The page count comes from the drawable array. The text array must keep the same length,
     * nine, so each position indexes both arrays.
     */
    override fun getItemCount(): Int = dialogDrawableIds.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
      holder.viewBinding.image.setImageResource(dialogDrawableIds[position])
      holder.viewBinding.text.text = getString(dialogTextIds[position])

      // 仅最后一页显示“去请符”跳转按钮，点击后回调listener
      val isLast = position == dialogDrawableIds.size - 1
      holder.viewBinding.goButton.visibility = if (isLast) View.VISIBLE else View.GONE
      // The click listener is set on every page, but the button is GONE everywhere except the last
      // page.
      holder.viewBinding.goButton.setOnClickListener {
        Umeng.trackEventWithLabel(
            DadePlugin.getInstance().application,
            "dade_explain",
            "前往请符"
          )
        // With no listener set, the click still logs the event and closes the dialog.
        listener?.onRequestClicked()
        dismissAllowingStateLoss()
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
      val inflater = LayoutInflater.from(parent.context)
      val root = FyLayoutItemIntroductionsBinding.inflate(inflater, parent, false)
      return ItemHolder(root)
    }
  }

  // 允许外界注入的回调
  interface OnQingFuListener {
    fun onRequestClicked()
  }
}
