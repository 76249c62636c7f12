package kotlinx.android.synthetic.main.fragment_house
