package kotlinx.android.synthetic.main.luopan_item_rec_buy.view
