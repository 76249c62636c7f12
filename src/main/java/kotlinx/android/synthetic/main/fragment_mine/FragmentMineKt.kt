package kotlinx.android.synthetic.main.fragment_mine
