package kotlinx.android.synthetic.main.qifu_marquee_view
