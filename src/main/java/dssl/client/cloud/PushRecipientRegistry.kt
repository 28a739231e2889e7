package dssl.client.cloud

import android.content.SharedPreferences
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The push recipient of this device: its push token, kept in the shared preferences, and the cloud
 * told of each change (UpdatePushRecipientWorker) or of the logout (RevokePushRecipientWorker).
 */
@Singleton
class PushRecipientRegistry @Inject constructor(
    private val preferences: SharedPreferences,
    private val workManager: WorkManager,
) {
    val token: String
        get() = preferences.getString(KEY_TOKEN, "") ?: ""

    /** A new token from the push service: stored and sent to the cloud with the previous one. */
    fun updateToken(token: String) {
        val previous = this.token
        preferences.edit().putString(KEY_TOKEN, token).apply()
        enqueue(OneTimeWorkRequest.Builder(UpdatePushRecipientWorker::class.java)
            .setInputData(UpdatePushRecipientWorker.createInputData(token, previous)))
    }

    /** The user leaves the cloud: the node stops pushing to this device. */
    fun revoke(node: String, sid: String) {
        val token = this.token
        if (token.isEmpty()) return
        enqueue(OneTimeWorkRequest.Builder(RevokePushRecipientWorker::class.java)
            .setInputData(RevokePushRecipientWorker.createInputData(node, sid, token)))
    }

    private fun enqueue(builder: OneTimeWorkRequest.Builder) {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        workManager.enqueue(builder.setConstraints(constraints).build())
    }

    private companion object {
        const val KEY_TOKEN = "push_recipient_token"
    }
}
