package kotlinx.android.synthetic.main.view_gongwei_img.view
