package kotlinx.android.synthetic.main.dialog_fenshui_guide.view
