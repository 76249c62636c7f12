// Stand-in for Firebase (com.google.firebase; a host service, not rebuilt): a push message.
package com.google.firebase.messaging;

public class RemoteMessage {
}
