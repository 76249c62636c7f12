/*
 * Starts Firebase and asks Firebase Messaging for the device token, logging either the token or
 * the failure. getInstance hands out one shared instance created on first use.
 */
package oms.mmc.gmad

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import oms.mmc.gmad.utils.GMLog

class FireBaseManager {
    private val tag = FireBaseManager::class.java.simpleName

    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    GMLog.e(tag, "getInstanceId failed$it")
                }

                // Returning here keeps a failed task from reaching result, which throws for an
                // unsuccessful task.
                return@addOnCompleteListener
            }

            // Get new Instance ID token
            task.result?.let {
                GMLog.e(tag, "token:$it")
            }
        }
    }

    companion object {
        /**
         * The empty array serves only as the monitor for the synchronized block.
         */
        private val lock = intArrayOf()
        private var instance: FireBaseManager? = null

        fun getInstance(): FireBaseManager {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = FireBaseManager()
                    }
                }
            }

            return instance!!
        }
    }
}
