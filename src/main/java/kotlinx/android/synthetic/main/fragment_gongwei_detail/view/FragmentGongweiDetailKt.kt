package kotlinx.android.synthetic.main.fragment_gongwei_detail.view
