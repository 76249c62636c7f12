package kotlinx.android.synthetic.main.dialog_xuankong.view
