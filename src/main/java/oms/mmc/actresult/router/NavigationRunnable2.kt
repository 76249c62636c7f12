package oms.mmc.actresult.router

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import oms.mmc.actresult.core.getContract

/**
 * Same launch step as the interceptor's inline runnable; all three fields must be set before run.
 */
class NavigationRunnable2 : Runnable {
    override fun run() {
        // Both animations must be set; -1 on either side keeps the default transition.
        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
        }
        // When getContract gives null, nothing is launched.
        getContract(activity)?.launch(
            intent,
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    // The default result callback ignores the result.
                    result.resultCode
                    result.data
                }
            }
        )
    }

    lateinit var postcard: Postcard
    lateinit var activity: FragmentActivity
    lateinit var intent: Intent
}
