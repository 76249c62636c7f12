package kotlinx.android.synthetic.main.layout_listview.view
