package kotlinx.android.synthetic.main.bazi_activity_main.view
