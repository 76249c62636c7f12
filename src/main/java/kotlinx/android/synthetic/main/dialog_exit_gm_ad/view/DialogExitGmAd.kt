package kotlinx.android.synthetic.main.dialog_exit_gm_ad.view
