package kotlinx.android.synthetic.main.view_spinner
