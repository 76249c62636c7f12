package kotlinx.android.synthetic.main.include_gongwei_lock.view
