package kotlinx.android.synthetic.main.fragment_order_sub
