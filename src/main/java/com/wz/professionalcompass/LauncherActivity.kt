/*
 * Shows the launcher layout and registers its YueLiView as a lifecycle observer, so resume, pause
 * and destroy events reach the embedded Flutter view.
 */
package com.wz.professionalcompass

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velviria.fengshui.pass.R

class LauncherActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_launcher)

        val flutterView = findViewById<YueLiView>(R.id.yue_li_view)
        lifecycle.addObserver(flutterView)
    }


}
