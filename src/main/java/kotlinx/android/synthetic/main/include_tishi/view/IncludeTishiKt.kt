package kotlinx.android.synthetic.main.include_tishi.view
