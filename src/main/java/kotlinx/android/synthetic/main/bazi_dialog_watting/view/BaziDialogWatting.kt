package kotlinx.android.synthetic.main.bazi_dialog_watting.view
