package kotlinx.android.synthetic.main.dialog_jiajv_guide
