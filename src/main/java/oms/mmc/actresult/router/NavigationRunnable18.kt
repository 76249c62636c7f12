package oms.mmc.actresult.router

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import oms.mmc.actresult.core.getContract

/**
 * Same as NavigationRunnable2; set all fields before run.
 */
class NavigationRunnable18 : Runnable {
    override fun run() {
        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
        }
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
