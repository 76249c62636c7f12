package kotlinx.android.synthetic.main.layout_no_luopan_dialog.view
