package kotlinx.android.synthetic.main.fragment_choose_compass.view
