package kotlinx.android.synthetic.main.item_fslp_bz_product.view
