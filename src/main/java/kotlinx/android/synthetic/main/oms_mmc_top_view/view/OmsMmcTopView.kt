package kotlinx.android.synthetic.main.oms_mmc_top_view.view
