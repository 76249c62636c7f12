package kotlinx.android.synthetic.main.luopan_loadstatus_view.view
