package kotlinx.android.synthetic.main.notify_layout.view
