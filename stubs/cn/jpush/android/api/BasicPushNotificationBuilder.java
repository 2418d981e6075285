// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder of the JPush SDK (not served by
// Maven Central): builds the system notification of a push, with the app icon, title and alert.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class BasicPushNotificationBuilder {

    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    NotificationCompat.Builder newBuilder(String title, String alert, PendingIntent contentIntent) {
        return new NotificationCompat.Builder(context, JPushInterface.CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
    }

    Notification buildNotification(String title, String alert, PendingIntent contentIntent) {
        return newBuilder(title, alert, contentIntent).build();
    }
}
