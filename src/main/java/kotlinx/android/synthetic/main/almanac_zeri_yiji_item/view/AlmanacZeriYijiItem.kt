package kotlinx.android.synthetic.main.almanac_zeri_yiji_item.view
