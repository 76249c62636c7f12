package kotlinx.android.synthetic.main.include_gongwei_unlock.view
