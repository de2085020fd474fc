package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Stand-in for FCM's service: the app overrides the two callbacks; nothing delivers on its own. */
open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}
}

/** A received push: its data payload. */
class RemoteMessage(val data: Map<String, String>)
