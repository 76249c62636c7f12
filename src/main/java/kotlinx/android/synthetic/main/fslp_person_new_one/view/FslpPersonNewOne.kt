package kotlinx.android.synthetic.main.fslp_person_new_one.view
