package kotlinx.android.synthetic.main.bazi_item_liunian_month.view
