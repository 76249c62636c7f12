package kotlinx.android.synthetic.main.notify_dade_layout
