package kotlinx.android.synthetic.main.image_viewstub_layout.view
