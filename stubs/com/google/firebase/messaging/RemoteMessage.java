// Stand-in for Firebase (com.google.firebase; a host service, not rebuilt): a push message; a test makes one and hands it to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

public class RemoteMessage {
}
