package kotlinx.android.synthetic.main.almanac_zeri_main_tab.view
