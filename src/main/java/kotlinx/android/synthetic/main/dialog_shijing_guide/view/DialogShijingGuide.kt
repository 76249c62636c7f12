package kotlinx.android.synthetic.main.dialog_shijing_guide.view
