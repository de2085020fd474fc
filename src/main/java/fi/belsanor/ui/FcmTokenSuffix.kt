package fi.belsanor.ui

import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

// The current FCM token's last 8 chars: identifies this installation's token without
// exposing the full token. Null if the token can't be fetched; callers treat that as
// "unknown".
internal suspend fun fetchFcmTokenSuffix(): String? = try {
    // Tokens shorter than 8 chars come back whole. A failure to fetch yields null rather than an
    // error.
    FirebaseMessaging.getInstance().token.await().takeLast(8)
} catch (e: CancellationException) {
    // Rethrown so that cancelling the caller's coroutine isn't swallowed and turned into an
    // "unknown" null.
    throw e
} catch (e: Throwable) {
    null
}
