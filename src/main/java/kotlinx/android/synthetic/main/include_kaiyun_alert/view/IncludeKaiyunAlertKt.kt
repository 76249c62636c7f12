package kotlinx.android.synthetic.main.include_kaiyun_alert.view
