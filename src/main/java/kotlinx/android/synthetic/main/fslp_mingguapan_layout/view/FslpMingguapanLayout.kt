package kotlinx.android.synthetic.main.fslp_mingguapan_layout.view
