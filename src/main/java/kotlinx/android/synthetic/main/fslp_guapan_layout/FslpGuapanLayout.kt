package kotlinx.android.synthetic.main.fslp_guapan_layout
