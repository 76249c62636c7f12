package kotlinx.android.synthetic.main.layout_jianzhu_items.view
