package kotlinx.android.synthetic.main.popwindow_photo_view.view
