package kotlinx.android.synthetic.main.fslp_dashijianyi_layout.view
