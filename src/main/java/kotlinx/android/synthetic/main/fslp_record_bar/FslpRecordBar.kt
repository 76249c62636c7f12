package kotlinx.android.synthetic.main.fslp_record_bar
