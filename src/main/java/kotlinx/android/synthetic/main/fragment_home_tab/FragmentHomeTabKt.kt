package kotlinx.android.synthetic.main.fragment_home_tab
