/*
 * Extensions that launch an intent for a result through an XActivityResultContract, found by the
 * "activityResultApi" string extra of the activity's own intent and looked up in a shared map.
 */
package oms.mmc.actresult.core

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity

/**
 * 启动另外一个Activity返回result
 */
@JvmOverloads
inline fun FragmentActivity.launch(
    intent: Intent,
    noinline onActivityResult: (resultCode: Int, data: Intent?) -> Unit = { _, _ -> }
) {
    // If no contract is found, nothing launches and the callback never runs.
    this.getContract()?.launch(intent, ActivityResultCallback<ActivityResult> {
        onActivityResult(it.resultCode, it.data)
    })
}

/**
 * 根据Intent中保存的key取出对应的XActivityResultContract
 */
fun FragmentActivity.getContract(): XActivityResultContract<Intent, ActivityResult>? {
    val key = this.intent.getStringExtra("activityResultApi")
    // A null or empty extra returns null before the map is read.
    if (TextUtils.isEmpty(key)) return null
    // A key absent from the map also gives null.
    return ActivityLifecycleCallbacks.getContractMap()[key] as XActivityResultContract<Intent, ActivityResult>?
}
