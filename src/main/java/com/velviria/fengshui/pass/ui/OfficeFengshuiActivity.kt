/*
 * Shows a single GongweiBuyFragment in the officeFragment container and passes every activity
 * result on to it.
 */
package com.velviria.fengshui.pass.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.ui.fragment.GongweiBuyFragment

/**
 * 办公室风水页面
 */
class OfficeFengshuiActivity : AppCompatActivity() {
    /**
     * Set in onCreate so onActivityResult can forward results; while it is null the safe call
     * skips the forward.
     */
    private var gongweiFragment: GongweiBuyFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        gongweiFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_office_fengshui)
        val gongweiBuyFragment = GongweiBuyFragment().also {
            gongweiFragment = it
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.officeFragment, gongweiBuyFragment)
            .commit()
    }
}
