package kotlinx.android.synthetic.main.guide_view_common
