package kotlinx.android.synthetic.main.guide_new_layout2.view
