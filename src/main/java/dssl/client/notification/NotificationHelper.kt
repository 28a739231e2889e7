/*
 * Wraps a Context to build notifications with NotificationCompat and to post or cancel them
 * through NotificationManagerCompat. Each builder goes through newNotification. On Android O and
 * later, that method first registers the channel under its fixed id and localized name, then
 * builds an auto-cancelling notification with the cloud icon. The text appears in both the
 * collapsed line and the expanded big-text style. The health channel can also be deleted.
 */
package dssl.client.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import dssl.client.R

/**
 * Builds and posts the app's notifications, each kind in its own channel.
 */
class NotificationHelper(context: Context) : ContextWrapper(context) {

    private val manager = NotificationManagerCompat.from(this)

    fun newAddCameraNotification(title: String, text: String, intent: PendingIntent): Notification =
        newNotification(CHANNEL_ADD_CAMERA, R.string.add_camera_notification_channel, title, text, intent)

    fun newSurveyNotification(title: String, text: String, intent: PendingIntent): Notification =
        newNotification(CHANNEL_SURVEY, R.string.survey_notification_channel, title, text, intent)

    fun notify(tag: String?, id: Int, notification: Notification) {
        manager.notify(tag, id, notification)
    }

    fun deleteHealthsChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, so on older systems there is nothing to delete.
            getSystemService(NotificationManager::class.java)?.deleteNotificationChannel(CHANNEL_HEALTHS)
        }
    }

    fun showHealthNotification(id: Int, text: String) {
        // Posted without a tag, so cancel(id) with the same id removes it. The null intent gives
        // it no tap action.
        manager.notify(id, newNotification(CHANNEL_HEALTHS, R.string.health_history, getString(R.string.health_history), text, null))
    }

    fun cancel(id: Int) {
        manager.cancel(id)
    }

    private fun newNotification(channel: String, @StringRes channelName: Int, title: String, text: String,
                                intent: PendingIntent?): Notification {
        // Registering a channel id that already exists is allowed by the platform and leaves the
        // user's settings for it in place, so this runs on every build. Before O the channel id
        // passed to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(channel, getString(channelName), NotificationManager.IMPORTANCE_DEFAULT))
        }
        return NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_cloud)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        /**
         * These ids are fixed, so a renamed channel keeps its user settings; only the display name
         * comes from resources.
         */
        const val CHANNEL_HEALTHS = "healths"
        const val CHANNEL_ADD_CAMERA = "add_camera"
        const val CHANNEL_SURVEY = "survey"
    }
}
