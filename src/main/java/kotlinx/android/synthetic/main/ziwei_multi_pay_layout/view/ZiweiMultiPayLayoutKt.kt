package kotlinx.android.synthetic.main.ziwei_multi_pay_layout.view
