package dssl.client.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dssl.client.R;

/**
 * The app's notifications about device health, on their own channel.
 */
public class NotificationHelper {
    static final String HEALTHS_CHANNEL_ID = "healths";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void deleteHealthsChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.deleteNotificationChannel(HEALTHS_CHANNEL_ID);
        }
    }

    public void showHealthNotification(int id, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(HEALTHS_CHANNEL_ID,
                    context.getString(R.string.health_history), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(context, HEALTHS_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(context.getString(R.string.health_history))
                .setContentText(text)
                .build());
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
