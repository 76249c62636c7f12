package kotlinx.android.synthetic.main.ziwei_main_layout.view
