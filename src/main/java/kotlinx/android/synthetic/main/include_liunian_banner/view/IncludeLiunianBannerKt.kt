package kotlinx.android.synthetic.main.include_liunian_banner.view
