package kotlinx.android.synthetic.main.view_house_ana_guide.view
