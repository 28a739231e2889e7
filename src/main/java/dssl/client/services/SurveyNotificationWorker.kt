package dssl.client.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.firebase.settings.config.SurveyConfig
import dssl.client.notification.NotificationHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Posts the remote-config survey as a notification that opens the survey's url, unless the survey
 * is past its due date (yyyy-MM-dd). The work is unique by url, so it shows once per schedule.
 * The graph hands it the WorkManager (DaggerApplicationComponent); it needs nothing more of it.
 */
class SurveyNotificationWorker(
    context: Context,
    workerParams: WorkerParameters,
    workManager: WorkManager,
) : CoroutineWorker(context, workerParams) {

    interface Factory : ChildWorkerFactory

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        if (isOverdue(inputData.getString(KEY_DUE_DATE))) {
            return Result.success()
        }

        val helper = NotificationHelper(applicationContext)
        val intent = PendingIntent.getActivity(helper, url.hashCode(),
            Intent(Intent.ACTION_VIEW, Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = helper.newSurveyNotification(inputData.getString(KEY_TITLE).orEmpty(),
            inputData.getString(KEY_TEXT).orEmpty(), intent)
        helper.notify(url, NOTIFICATION_ID, notification)
        return Result.success()
    }

    private fun isOverdue(dueDate: String?): Boolean {
        if (dueDate.isNullOrEmpty()) return false
        return try {
            val due = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dueDate) ?: return false
            // The due date itself still counts
            Date().time >= due.time + 24 * 60 * 60 * 1000L
        } catch (e: ParseException) {
            false
        }
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        private const val KEY_TEXT = "text"
        private const val KEY_DUE_DATE = "due_date"
        private const val NOTIFICATION_ID = 0

        fun createInputData(config: SurveyConfig): Data = workDataOf(
            KEY_URL to config.url,
            KEY_TITLE to config.title,
            KEY_TEXT to config.text,
            KEY_DUE_DATE to config.dueDate,
        )
    }
}
