package kotlinx.android.synthetic.main.guide_new_answer_look.view
