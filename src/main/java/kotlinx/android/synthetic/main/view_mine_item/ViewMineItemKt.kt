package kotlinx.android.synthetic.main.view_mine_item
