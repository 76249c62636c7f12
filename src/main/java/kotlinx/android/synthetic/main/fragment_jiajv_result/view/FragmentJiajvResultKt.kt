package kotlinx.android.synthetic.main.fragment_jiajv_result.view
