package kotlinx.android.synthetic.main.dialog_bazhai_guide.view
