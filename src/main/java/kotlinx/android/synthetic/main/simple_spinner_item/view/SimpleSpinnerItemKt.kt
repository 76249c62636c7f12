package kotlinx.android.synthetic.main.simple_spinner_item.view
