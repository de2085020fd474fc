package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/** Stand-in for Firebase Cloud Messaging: this installation's token, made up once per process. */
class FirebaseMessaging private constructor() {
    val token: Task<String> get() = Tasks.forResult(currentToken)

    companion object {
        /** The token [getToken] gives; a test may change it as FCM would on a refresh. */
        @Volatile
        var currentToken: String = "fcm-" + UUID.randomUUID()

        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
