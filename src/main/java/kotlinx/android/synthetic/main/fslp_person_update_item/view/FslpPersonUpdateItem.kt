package kotlinx.android.synthetic.main.fslp_person_update_item.view
