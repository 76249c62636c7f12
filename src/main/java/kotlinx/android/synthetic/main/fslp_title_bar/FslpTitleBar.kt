package kotlinx.android.synthetic.main.fslp_title_bar
