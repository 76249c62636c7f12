package kotlinx.android.synthetic.main.include_bazhai_product.view
