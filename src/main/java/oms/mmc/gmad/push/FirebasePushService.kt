/*
 * Receives Firebase Cloud Messaging callbacks as a messaging service. Each override first runs the
 * superclass handler and then logs only the callback's name under the class's simple name.
 */
package oms.mmc.gmad.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import oms.mmc.gmad.utils.GMLog

class FirebasePushService : FirebaseMessagingService() {

    private val tag: String = FirebasePushService::class.java.simpleName

    override fun onDeletedMessages() {
        super.onDeletedMessages()

        GMLog.i(tag, "onDeletedMessages")
    }

    /**
     * Neither the message payload nor a new token is read or stored here.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        GMLog.i(tag, "onMessageReceived")
    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)

        GMLog.i(tag, "onMessageSent")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        GMLog.i(tag, "onNewToken")
    }

    override fun onSendError(msgId: String, error: Exception) {
        super.onSendError(msgId, error)

        GMLog.i(tag, "onSendError")
    }
}
