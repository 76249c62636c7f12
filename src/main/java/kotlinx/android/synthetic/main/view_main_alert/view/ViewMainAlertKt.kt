package kotlinx.android.synthetic.main.view_main_alert.view
