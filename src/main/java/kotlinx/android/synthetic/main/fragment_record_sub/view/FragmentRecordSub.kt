package kotlinx.android.synthetic.main.fragment_record_sub.view
