package kotlinx.android.synthetic.main.dialog_use_compass_ad.view
