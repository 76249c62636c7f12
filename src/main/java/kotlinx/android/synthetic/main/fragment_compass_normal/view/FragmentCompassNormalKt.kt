package kotlinx.android.synthetic.main.fragment_compass_normal.view
