package kotlinx.android.synthetic.main.calravio_our_img_item.view
