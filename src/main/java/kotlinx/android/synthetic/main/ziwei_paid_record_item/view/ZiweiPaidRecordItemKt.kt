package kotlinx.android.synthetic.main.ziwei_paid_record_item.view
