package kotlinx.android.synthetic.main.oms_mmc_webbrowser
